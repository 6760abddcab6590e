/*
 * Draws a header row of seven weekday labels across its width, one per equal column. The text
 * colour is a fixed grey, and the size is 14 scaled pixels converted with the display's
 * scaledDensity. onMeasure takes the parent's size, except under AT_MOST, where values derived
 * from densityDpi cap it.
 */
package com.account.book.quanzi.personal.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.account.book.quanzi.utils.DisplayUtil;

public class WeekDayView extends View {
    private int textColor = Color.parseColor("#959595");
    private int textSize = 14;

    /**
     * Seven labels, drawn left to right in array order, one per column.
     */
    private String[] weekDayNames = new String[]{"\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u65e5"};

    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    private Paint paint = new Paint();

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = this.getWidth();
        int height = this.getHeight();

        paint.setColor(textColor);
        paint.setTextSize(textSize * displayMetrics.scaledDensity);
        // This is integer division: a width of 1080 gives 154-pixel columns, and the 2 pixels left
        // over stay unused.
        int dayWidth = width / 7;
        for (int i = 0; i < weekDayNames.length; i++) {
            String string = weekDayNames[i];
            // Each label is right-aligned in its column with a 7dp inset: x is the column's right
            // edge, dayWidth*(i+1), minus the text width and minus 7dp. For y, ascent is negative,
            // so subtracting half of ascent+descent from half the height puts the middle of the
            // glyph box on the centre line.
            canvas.drawText(string, dayWidth - (int) paint.measureText(string) + dayWidth * i - DisplayUtil.dipToPx(getContext(), 7),
                    (int) (height / 2 - (paint.ascent() + paint.descent()) / 2), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST the width and the height are capped at the parent's limit. UNSPECIFIED
        // takes the spec size as given.
        int width;
        int height;

        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = desiredWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(displayMetrics.densityDpi * 10 * 30, desiredWidth);
        } else {
            // Be whatever you want
            width = desiredWidth;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = desiredHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(displayMetrics.densityDpi * 30, desiredHeight);
        } else {
            // Be whatever you want
            height = desiredHeight;
        }

        // Setup view space
        setMeasuredDimension(width, height);
    }

}
