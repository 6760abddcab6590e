package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * The last circle in a row of member head images: a grey disc with the number of members.
 */
public class MemberRankView extends View {

    private int memberCount = 0;
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * Side of the square the disc fits in, and the gap kept on each side of it.
     */
    private int size;
    private int margin;

    public MemberRankView(Context context) {
        super(context);
        size = dpToPx(36);
        margin = dpToPx(5);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#E5E5E5"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#959595"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        invalidate();
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size + margin * 2, size + margin * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = margin + size / 2f;
        canvas.drawCircle(center, center, size / 2f, circlePaint);
        // Baseline placed so the digits sit in the middle of the disc.
        float baseline = center - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(memberCount), center, baseline, textPaint);
    }
}
