/*
 * Shows a balance trend chart and a breakdown of assets and liabilities for the user's account
 * groups. Data flows in from PropertyAnalyzePresenter. onCreate attaches this activity as the
 * presenter's view and asks it to load the trend. The presenter then calls back drawLine,
 * showTotal, showAssetsAndLiabilities and setHasUncountedGroups. The radio group's left and right
 * choices ask the presenter for counted or uncounted groups. A touch on the chart places a
 * floating info box, filled from the presenter's month, value and change text for the touched
 * index. leftTextWidth and rightTextWidth are shared by both lists so every row lines up.
 */
package com.account.book.quanzi.personal.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.entity.PropertyAnalyzeEntity;
import com.account.book.quanzi.personal.presenter.PropertyAnalyzePresenter;
import com.account.book.quanzi.personal.presenter.contract.PropertyAnalyzeContract;
import com.account.book.quanzi.personal.views.LineViewNew;
import com.account.book.quanzi.personal.views.PropertyAnalyzeItemView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.views.CustomRadioGroup;

import java.util.List;

public class PropertyAnalyzeActivityNew extends BaseActivity implements PropertyAnalyzeContract.View, LineViewNew.ShowInfoListener, CustomRadioGroup.CustomRadioGroupListener {
    @InjectView(R.id.lineView)
    LineViewNew mLineView;
    @InjectView(R.id.tv_total_balance)
    TextView tvTotalBalance;
    @InjectView(R.id.infoLayout)
    LinearLayout infoLayout;
    @InjectView(R.id.tv_info_month)
    TextView tvInfoMonth;
    @InjectView(R.id.tv_info_balance)
    TextView tvInfoBalance;
    @InjectView(R.id.custom_ratio_group)
    CustomRadioGroup mRadioGroup;
    @InjectView(R.id.property_plus_layout)
    LinearLayout mPropertyPlusLayout;
    @InjectView(R.id.split_line)
    View mSplitLine;
    @InjectView(R.id.property_minus_layout)
    LinearLayout mPropertyMinusLayout;
    @InjectView(R.id.tv_info_contrast)
    TextView tvInfoContrast;
    private PropertyAnalyzePresenter presenter;
    //资产和负债条目共用的最大左右文字宽度，用于对齐
    private int leftTextWidth;
    /**
     * Like leftTextWidth, this is only ever raised and never reset, so it keeps the widest value
     * seen across all calls to showAssetsAndLiabilities.
     */
    private int rightTextWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_analyze_new);
        ButterKnife.inject(this);
        presenter = new PropertyAnalyzePresenter(this);
        // The view is attached before loadData, so results from loadTrend have a view to call back
        // into.
        presenter.attachView(this);
        loadData();
        initListeners();
    }

    private void initListeners(){
        mLineView.setShowInfoListener(this);
        // The left option is selected before this activity is registered as the group's listener.
        mRadioGroup.selectLeft();
        mRadioGroup.setCustomRadioGroupListener(this);
    }

    private void loadData() {
        presenter.loadTrend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachView from onCreate.
        presenter.detachView();
    }

    @Override
    public void onLeftSelected() {
        MyLog.verbose("PropertyAnalyzeActivity","checkedLeftButton");
        presenter.showCountedGroups();
    }

    @Override
    public void showTotal(double total) {
        MyLog.verbose("PropertyAnalyzeActivity",total+"");
        tvTotalBalance.setText("总资产："+ DecimalFormatUtil.formatAmount(total));
    }

    @Override
    public void onMiddleSelected() {
        MyLog.verbose("PropertyAnalyzeActivity","checkoutMiddleButton");
    }

    @Override
    public void onMiddle2Selected() {

    }

    @Override
    public void onRightSelected() {
        MyLog.verbose("PropertyAnalyzeActivity","checkedRightButton");
        presenter.showUncountedGroups();
    }

    @Override
    public void onItemSelected(int index, int x) {
        // Touches that arrive before the presenter has response data are ignored, and the info box
        // stays hidden.
        if (presenter.hasResponseData()){

            infoLayout.setVisibility(View.VISIBLE);
            // Centres the box on the touch x, then shifts it right by 15dp. For example, with
            // x=300px, a box 200px wide and 15dp equal to 30px, the box's left edge is
            // 300-100+30=230px.
            infoLayout.setX(x-(infoLayout.getWidth()/2)+ DisplayUtil.dipToPx(this, 15.0F));
            infoLayout.setY(mLineView.getY()+ DisplayUtil.dipToPx(this, 10.0F));
            tvInfoMonth.setText(presenter.getMonth(index)+"月");
            tvInfoBalance.setText(DecimalFormatUtil.formatBalance(presenter.getValue(index).doubleValue()));
            // An empty change text means there is nothing to compare. In that case the contrast
            // row is hidden and the smaller background is used; otherwise the larger background is
            // used.
            if (presenter.getChangePercentText(index).equals("")){
                tvInfoContrast.setVisibility(View.GONE);
                infoLayout.setBackgroundResource(R.drawable.map_info_window_one);
            }else {
                tvInfoContrast.setVisibility(View.VISIBLE);
                tvInfoContrast.setText(presenter.getChangePercentText(index));
                infoLayout.setBackgroundResource(R.drawable.line_info_big);
            }
            // Padding is set after the background, because setting a background drawable can
            // replace the view's padding with the drawable's own.
            infoLayout.setPadding(DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 5.0F), DisplayUtil.dipToPx(this, 10.0F));
            mLineView.selectPoint(index);
        }
    }

    @Override
    public void onTouchReleased() {
        // INVISIBLE rather than GONE keeps the box laid out, so getWidth still returns its
        // measured width when the next touch positions it.
        infoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void drawLine(LineViewNew.Line line, double scaledMax, double max, long[] times) {
        mLineView.addLine(line);
        // The casts to int truncate. For example, a scaledMax of 1234.9 becomes 1234.
        mLineView.setmMaxValue((int) scaledMax);
        mLineView.setmOldMaxValue((int) max);
        mLineView.setDates(times);
        mLineView.showLine(0);
    }

    @Override
    public void showAssetsAndLiabilities(List<PropertyAnalyzeEntity> plusList, double plusTotal, List<PropertyAnalyzeEntity> minusList, double minusTotal) {
        //添加资产的数据
        mPropertyPlusLayout.removeAllViews();
        // Each asset gets a row bound against the asset total, and the widest text widths are
        // recorded. A total row is appended last, and only when the list is non-empty.
        if (plusList.size()>0){
            for (PropertyAnalyzeEntity entity : plusList){
                PropertyAnalyzeItemView itemView = new PropertyAnalyzeItemView(this);
                itemView.bind(entity,plusTotal);
                mPropertyPlusLayout.addView(itemView);
                if (itemView.getLeftTextWidth() > leftTextWidth){
                    leftTextWidth = itemView.getLeftTextWidth();
                }
                if (itemView.getRightTextWidth() > rightTextWidth){
                    rightTextWidth = itemView.getRightTextWidth();
                }
            }
            //添加总资产
            PropertyAnalyzeItemView rootView = new PropertyAnalyzeItemView(this);
            rootView.setData(plusTotal);
            mPropertyPlusLayout.addView(rootView);
        }

        //添加负债的数据
        mSplitLine.setVisibility(View.GONE);
        mPropertyMinusLayout.removeAllViews();
        if (minusList.size()>0){
            if (plusList.size()>0){
                mSplitLine.setVisibility(View.VISIBLE);
            }
            for (PropertyAnalyzeEntity entity : minusList){
                PropertyAnalyzeItemView itemView = new PropertyAnalyzeItemView(this);
                itemView.bind(entity,minusTotal);
                mPropertyMinusLayout.addView(itemView);
                if (itemView.getLeftTextWidth() > leftTextWidth){
                    leftTextWidth = itemView.getLeftTextWidth();
                }
                if (itemView.getRightTextWidth() > rightTextWidth){
                    rightTextWidth = itemView.getRightTextWidth();
                }
            }
            //添加总负债
            PropertyAnalyzeItemView rootView = new PropertyAnalyzeItemView(this);
            rootView.setData(minusTotal);
            mPropertyMinusLayout.addView(rootView);
        }

        //添加占比的进度
        if (plusList.size()>0){
            // The loop stops before the last child to skip the total row. This pass runs only
            // after both lists are built, so the shared widths already include every row. Every
            // row gets the net amount; for example, assets of 5000 and liabilities of 2000 pass
            // 3000.
            for (int i = 0 ; i < mPropertyPlusLayout.getChildCount() - 1 ; i++ ) {
                PropertyAnalyzeItemView itemView = (PropertyAnalyzeItemView) mPropertyPlusLayout.getChildAt(i);
                itemView.updateProgress(leftTextWidth,rightTextWidth,plusTotal-minusTotal);
            }
        }
        if (minusList.size()>0) {
            // The same pass for liabilities, also skipping the trailing total row and using the
            // same net amount.
            for (int i = 0;i<mPropertyMinusLayout.getChildCount()-1; i++) {
                PropertyAnalyzeItemView itemView = (PropertyAnalyzeItemView) mPropertyMinusLayout.getChildAt(i);
                itemView.updateProgress(leftTextWidth,rightTextWidth,plusTotal-minusTotal);
            }
        }
    }

    @Override
    public void setHasUncountedGroups(boolean hasUncounted) {
        // Only false changes anything: the radio group is then hidden.
        if (!hasUncounted){
            mRadioGroup.setVisibility(View.GONE);
        }
    }
}
