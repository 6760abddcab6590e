/*
 * A row with a name label and an info label, inflated from skip_layout_view. The label comes from
 * the layoutName attribute. Info text is shown on request, optionally recolored; setText changes
 * the label, and setContent shows the info highlighted in gray2.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class SkipLayoutView extends RelativeLayout {

	public SkipLayoutView(Context context) {
		super(context);
		initView();
	}

	public SkipLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray textArray = context.obtainStyledAttributes(attrs,  R.styleable.TextView);
		// The layoutName attribute becomes the row label.
		content = textArray.getString(R.styleable.TextView_layoutName);
		textArray.recycle();
		initView();
	}
	
    public void initView(){
        View.inflate(getContext(),R.layout.skip_layout_view, this);
        itemInfoView = (TextView)findViewById(R.id.item_info);
        nameView = (TextView)findViewById(R.id.textName);
        // Null content leaves the layout's own label text.
        if(content!=null)
            nameView.setText(content);
    }

    public void showInfo(String text, boolean highlight) {
    	showInfoWithColor(text, highlight, R.color.gray2);
    }

    /**
     * color is a color resource id resolved through getResources. Null text leaves the info
     * label's visibility and text unchanged, yet the color still changes when highlight is true.
     * With highlight false the previous color stays.
     */
    public void showInfoWithColor(String text, boolean highlight, int color) {
        if (text != null) {
	        itemInfoView.setVisibility(View.VISIBLE);
	        itemInfoView.setText(text);
        }

        if (highlight)
        	itemInfoView.setTextColor(getResources().getColor(color));
    }
    
    public void setContent(String text) {
    	// Always highlights, so the info appears in gray2.
    	showInfo(text, true);
    }
    
    /**
     * Only the name label changes; null is ignored.
     */
    public void setText(String text) {
    	if(text!=null)
            nameView.setText(text);
    }

    private TextView nameView;
    private TextView itemInfoView = null;
    private String content = null;

}
