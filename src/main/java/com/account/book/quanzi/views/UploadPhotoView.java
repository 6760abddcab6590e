/*
 * Shows a background image from the uploadDrawable attribute and a foreground image that can slide
 * up over it as an upload animation. The background's width and height are captured once after its
 * first layout and then drive both the animation distance and the size used to decode a foreground
 * file. Until that layout has run, both sizes are 0.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.BitmapUtils;
import com.nineoldandroids.animation.ObjectAnimator;

public class UploadPhotoView extends RelativeLayout  {
	private ImageView backgroundImage;
	private ImageView foregroundImage;
	private Context context = null;
	private Drawable drawable;
	float foregroundStartY = 0;
	float backgroundStartY = 0;
	float backgroundHeight = 0;
	float backgroundWidth = 0;
	/**
	 * pendingCount and visibleFlag are not read by any method in this class.
	 */
	int pendingCount = 0;
	boolean visibleFlag = false;

	public UploadPhotoView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public UploadPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs before initViews so the drawable is ready when initViews applies it; the
		// one-argument constructor leaves it null.
		readStyledAttributes(context, attrs);
		this.context = context;
		initViews();
	}

	private void readStyledAttributes(Context context, AttributeSet attrs) {

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.UploadPhotoView);
		drawable = typedArray.getDrawable(R.styleable.UploadPhotoView_uploadDrawable);
		typedArray.recycle();
	}

	private void initViews() {
		inflate(getContext(), R.layout.uploadphotoview, this);
		backgroundImage = (ImageView) findViewById(R.id.image_background);
		foregroundImage = (ImageView) findViewById(R.id.image_foreground);
		// Start offsets are read at inflation time, before any animation has moved the views.
		foregroundStartY = foregroundImage.getTranslationY();
		backgroundStartY = backgroundImage.getTranslationY();
		// The listener records the background size once and then removes itself, so later size
		// changes are not tracked.
		backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 移除当前添加的监听器
				backgroundHeight = backgroundImage.getHeight();
				backgroundWidth = backgroundImage.getWidth();
				backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		backgroundImage.setImageDrawable(drawable);
	}

	public void startAnimation() {
		foregroundImage.setVisibility(View.VISIBLE);
		// set animation
		ObjectAnimator downAnimator = ObjectAnimator.ofFloat(foregroundImage, "translationY", backgroundStartY + backgroundHeight, backgroundStartY);
		downAnimator.setDuration(2000L);
		downAnimator.start();
	}

	public void hideForeground() {
		foregroundImage.setVisibility(View.GONE);
		
	}
	
	public void setForeVisible(boolean visible){
		if(visible){
			foregroundImage.setVisibility(View.VISIBLE);
		}else{
			foregroundImage.setVisibility(View.GONE);
		}
	}
	
	public void setForeground(String path){
		// Decodes the file sampled to the background's size recorded at its first layout.
		Bitmap iconBitmap = BitmapUtils.decodeSampledFile(path, (int)backgroundWidth, (int)backgroundHeight);
		foregroundImage.setImageBitmap(iconBitmap);
	}
}
