/*
 * A form row with a title and an editable field. The constructor reads the detailTitle,
 * detailHint, detailInputType and detailMaxLength XML attributes into fields, inflates
 * view_detail_edit_text into itself and binds mText and mEdit with ButterKnife. applyAttributes
 * then copies those values onto the views. Callers read the raw text with getEditText and write it
 * with setContent.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.account.book.quanzi.R;

/**
 * 个人选项条目框+输入
 *
 * */
public class DetailEditText extends RelativeLayout {

    @InjectView(R.id.text)
    TextView mText;
    @InjectView(R.id.edit)
    public EditText mEdit;

    private String titleStr = null;
    private String hintStr = null;
    private String contentStr = null;
    private int maxLength = 0;

    int inputType;

    public DetailEditText(Context context) {
        // Null attributes leave every setting at its field default.
        this(context, null);

    }

    public DetailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载配置参数
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailKeyBoardEditText);
        // Only attributes set in XML are listed, so inputType stays 0 when detailInputType is
        // absent; the getInt default is consulted only inside the loop.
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
        // Values were copied into fields above, so the TypedArray can be recycled before
        // inflating.
        ta.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_detail_edit_text, this, true);

        // Must follow the inflate so the text and edit ids exist, and precede applyAttributes,
        // which uses the bound views.
        ButterKnife.inject(this);
        applyAttributes();
    }

    void applyAttributes() {
        mText.setText(titleStr);
        mEdit.setHint(hintStr);
        mEdit.setHintTextColor(getResources().getColor(R.color.color_959595));
        mEdit.setInputType(inputType);
        contentStr = mEdit.getText().toString();
        if (null != contentStr && contentStr.length() > 0) {//设置了默认值
        }
        // A length of 0 or less adds no filter; a positive value replaces any filters already on
        // mEdit.
        if (maxLength > 0) {//设置了长度限制
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Returns the typed characters as they are, possibly empty.
     */
    public String getEditText() {
        return mEdit.getText().toString();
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
