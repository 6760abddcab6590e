/*
 * A TextView that can draw a filled red circle centered on the view after its normal text. The
 * circle appears only when the tipStyle attribute is 1, and its radius comes from tipRadius in
 * pixels. Both attributes are read once in the constructor, default to 0 and are recycled right
 * after.
 */
package com.account.book.quanzi.personal.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.account.book.quanzi.R;

public class RedTipTextView extends TextView {

  private int tipStyle;

  private int radius;

  public RedTipTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedTipTextView);
    // Any value other than 1, including the default 0, leaves the view as plain text.
    tipStyle = typedArray.getInt(R.styleable.RedTipTextView_tipStyle, 0);
    radius = typedArray.getDimensionPixelSize(R.styleable.RedTipTextView_tipRadius, 0);
    typedArray.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With a radius of 0 the circle has no size even when tipStyle is 1.
    if (tipStyle == 1) {
      int width = getWidth();
      int height = getHeight();
      Paint p = new Paint();
      p.setColor(Color.RED);  //红色
      p.setAntiAlias(true);
      p.setDither(true);
      p.setStyle(Paint.Style.FILL_AND_STROKE);
      canvas.drawCircle(width / 2, height / 2, radius, p);
    }
  }

}
