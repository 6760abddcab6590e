/*
 * The same titled row as DetailEditText, but its field is a KeyboardEditText inflated from
 * view_detail_key_board_edit_text. It reads the same DetailKeyBoardEditText attributes in the
 * constructor, binds the views with ButterKnife and applies the attributes to them. Reading goes
 * through the field's getNumber and getNumberInt rather than its raw text, while setContent still
 * writes raw text.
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

/**
 * 个人选项条目框+输入
 */
public class DetailKeyBoardEditText extends RelativeLayout {

    @InjectView(R.id.text)
    TextView mText;
    @InjectView(R.id.edit)
    public KeyboardEditText mEdit;

    private String titleStr = null;
    private String hintStr = null;
    private String contentStr = null;
    private int maxLength = 0;

    int inputType;

    public DetailKeyBoardEditText(Context context) {
        // Null attributes leave title, hint and length unset and inputType at 0.
        this(context, null);

    }

    public DetailKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载配置参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailKeyBoardEditText);
        // Only attributes present in XML are visited; missing ones keep their field defaults.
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
        ta.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_detail_key_board_edit_text, this, true);

        // Needs the inflated layout above, and applyAttributes below needs the bound views.
        ButterKnife.inject(this);
        applyAttributes();
    }

    void applyAttributes() {
        mText.setText(titleStr);
        // The hint color is fixed here to color_959595, whatever the layout sets.
        mEdit.setHintTextColor(getResources().getColor(R.color.color_959595));
        mEdit.setHint(hintStr);
        mEdit.setInputType(inputType);

        contentStr = mEdit.getText().toString();
        if (null != contentStr && contentStr.length() > 0) {//设置了默认值
        }
        // Zero or a negative length means no limit; a positive one replaces mEdit's existing
        // filters.
        if (maxLength > 0) {//设置了长度限制
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Returns the getNumber value turned into text, not mEdit's raw characters.
     */
    public String getEditText() {
        return (mEdit.getNumber()) + "";
    }

    /**
     * Integer counterpart of getEditText, built with String.valueOf from getNumberInt.
     */
    public String getEditTextInt() {
        return String.valueOf(mEdit.getNumberInt());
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
