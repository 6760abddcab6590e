/*
 * A titled row with a KeyboardEditText, inflated from view_detail_key_board_edit_text_high. It is
 * set up like DetailKeyBoardEditText: the constructor reads the DetailKeyBoardEditText attributes,
 * binds the views with ButterKnife and has applyAttributes copy the values on. It differs by
 * keeping whatever hint color the layout gives and by offering only the getNumber-based getter.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.views.KeyboardEditText;

public class DetailKeyBoardEditTextHigh extends RelativeLayout {

    @InjectView(R.id.text)
    TextView mText;
    @InjectView(R.id.edit)
    public KeyboardEditText mEdit;

    private String titleStr = null;
    private String hintStr = null;
    private String contentStr = null;
    private int maxLength = 0;

    int inputType;

    /**
     * Only the attribute constructor inflates and injects; this one leaves mText and mEdit null,
     * so the row must come from XML before its methods are used.
     */
    public DetailKeyBoardEditTextHigh(Context context) {
        super(context);
    }

    public DetailKeyBoardEditTextHigh(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载配置参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailKeyBoardEditText);
        // Unset attributes are not visited, so inputType stays 0 and maxLength 0 without them.
        for (int i = 0, N = ta.getIndexCount(); i < N; ++i) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case R.styleable.DetailKeyBoardEditText_detailTitle:
                    titleStr = ta.getString(attr);
                    break;
                case R.styleable.DetailKeyBoardEditText_detailHint:
                    hintStr = ta.getString(attr);
                    break;
                case R.styleable.DetailKeyBoardEditText_detailInputType:
                    inputType = ta.getInt(attr, getResources().getInteger(R.integer.edit_type_string));
                    break;
                case R.styleable.DetailKeyBoardEditText_detailMaxLength:
                    maxLength = ta.getInt(attr, 0);
                    break;
            }
        }
        // Recycled once every value has been copied into a field.
        ta.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_detail_key_board_edit_text_high, this, true);

        // The views exist only after the inflate above; applyAttributes needs them bound.
        ButterKnife.inject(this);
        applyAttributes();
    }

    void applyAttributes() {
        mText.setText(titleStr);

        mEdit.setHint(hintStr);
        mEdit.setInputType(inputType);

        contentStr = mEdit.getText().toString();
        if (null != contentStr && contentStr.length() > 0) {//设置了默认值
        }
        // A positive length installs a single LengthFilter in place of existing filters; 0 means
        // no limit.
        if (maxLength > 0) {//设置了长度限制
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Text of the getNumber value, not the characters typed.
     */
    public String getEditText() {
        return (mEdit.getNumber()) + "";
    }

    public void setContent(String content) {
        mEdit.setText(content);
    }

    public void setContentHint(String content) {
        mEdit.setHint(content);
    }

    public void setTitleStr(String titleStr) {
        mText.setText(titleStr);
    }
}
