/*
 * A layout row whose text shows a date. Tapping it opens a RecordDataSelectDialog; the date and
 * time picked there become epoch milliseconds, which go to the registered SelectDataListener and
 * are shown formatted in the row. ButterKnife binds mDataView and the click handler once the
 * layout is inflated.
 */
package com.account.book.quanzi.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DateUtils;

import java.util.Calendar;

public class SelectDataView extends RelativeLayout implements RecordDataSelectDialog.OnDateSetListener{

    private RecordDataSelectDialog dateDialog;

    public SelectDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_select_data, this);
        // Must follow inflate, since the injector looks up R.id.data among this view's children.
        ButterKnife.inject(this);
        dateDialog = new RecordDataSelectDialog(context, AlertDialog.THEME_HOLO_LIGHT, this);
    }

    @InjectView(R.id.data) TextView mDataView;

    public interface SelectDataListener{
        public void onDateSelected(long date);
    }

    private SelectDataListener dataListener;
    @OnClick(R.id.data)
    public void showDialog(){
        dateDialog.show();
    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int hour, int minute) {

        if(dataListener!=null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year,month,day,hour,minute);
            dataListener.onDateSelected(calendar.getTimeInMillis());
            mDataView.setText(DateUtils.formatDateTime(calendar.getTimeInMillis()));
        }

    }

    /**
     * Null or empty text leaves the current row text in place.
     */
    public void setDefaultData(String text){
        if(!TextUtils.isEmpty(text))
            mDataView.setText(text);
    }

    public void setSelectDataListener(SelectDataListener l){
        this.dataListener = l;
    }

}
