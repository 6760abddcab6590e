/*
 * A toggle switch drawn by hand as a pill-shaped track with a round white knob. When checked, the
 * knob sits at the right on a slid_button_select_bg track; otherwise it sits at the left on
 * slid_button_unselect_bg. A click flips the state, notifies the OnChangedListener and redraws,
 * while setNowChoose sets the state and redraws without notifying.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.account.book.quanzi.R;

public class SlidButton extends View implements OnClickListener{

	private boolean checked = false; 
	/**
	 * Measured sizes are 0 at construction; onDraw reads them again before use.
	 */
	private int height = getMeasuredHeight();
	private int width = getMeasuredWidth();
	public interface OnChangedListener{
		void onCheckedChanged(boolean checked);
	}
	private OnChangedListener listener;
	
	public SlidButton(Context context) {
		super(context);
	}
    public SlidButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        setOnClickListener(this);
    }

	@Override
	public  void onClick(View v) {
		toggle();
	}
	
	public void toggle(){
		// The listener sees the new state, and the redraw follows the change.
		checked = !checked;
		if(listener!=null)
			listener.onCheckedChanged(checked);
		invalidate();
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getMeasuredHeight();
		width = getMeasuredWidth();
		// The knob's diameter leaves a 2 px margin above and below. Example: an 80 by 40 view
		// gives w 36; checked, the knob spans x 42 to 78 and y 2 to 38, unchecked x 2 to 38.
		int w = height - 4;		
		Paint paint = new Paint();
        paint.setAntiAlias(true);  
        // In both branches the track's corner radius is half the height, so its ends are
        // semicircles.
        if(checked){
        	// 绘制滑动按钮的背景,圆角矩形
    		RectF buttonBackgroundRect = new RectF(0, 0, width, height);
    		paint.setColor(getResources().getColor(R.color.slid_button_select_bg));//设置一个颜色
    		// 绘制圆角矩形
    		canvas.drawRoundRect(buttonBackgroundRect, height / 2,  
                    height / 2, paint);
    		paint.setColor(getResources().getColor(R.color.white));
    		// 绘制滑动按钮
    		RectF buttonRect = new RectF(width-w-2, 2, width-2,
    				height-2);
    		// 绘制圆型表示的滑动按钮
    		canvas.drawOval(buttonRect, paint);
        }else{
        	// 绘制滑动按钮的背景,圆角矩形
    		RectF buttonBackgroundRect = new RectF(0, 0, width, height);
    		paint.setColor(getResources().getColor(R.color.slid_button_unselect_bg));//设置一个颜色
    		// 绘制圆角矩形
    		canvas.drawRoundRect(buttonBackgroundRect, height / 2,  
                    height / 2, paint);
    		paint.setColor(getResources().getColor(R.color.white));
    		// 绘制滑动按钮
    		RectF buttonRect = new RectF(2, 2, w+2,
    				height-2);
    		// 绘制圆型表示的滑动按钮
    		canvas.drawOval(buttonRect, paint);
        }
		
	}
	
	/**
	 * No listener call, so a state set from code is not reported as a change.
	 */
	public void setNowChoose(boolean checked){
		this.checked = checked;
		invalidate();
	}
	
	public void setOnChangedListener(OnChangedListener listener){
		this.listener = listener;
	}
}
