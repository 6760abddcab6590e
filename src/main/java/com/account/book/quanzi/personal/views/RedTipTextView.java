package com.account.book.quanzi.personal.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class RedTipTextView extends TextView {

  private int tipStyle;

  private int radius;

  protected RedTipTextView() {
    super(null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Only tipStyle 1 paints the dot: a filled red circle of the given radius, centred in the
    // view. It is drawn after the text so it sits on top.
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
