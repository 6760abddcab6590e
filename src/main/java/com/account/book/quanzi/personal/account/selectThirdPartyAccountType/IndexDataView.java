/*
 * Draws a vertical column of index letters in fixed-height rows and reports which row a finger is
 * over. setCharsData stores the letters, installs the touch listener, and triggers relayout and
 * redraw. onMeasure sizes the height to the row count, and onDraw places one letter per row. The
 * touch listener maps a y coordinate to a row using the same itemHeight and forwards valid rows to
 * the registered TouchListenerBack.
 */
package com.account.book.quanzi.personal.account.selectThirdPartyAccountType;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.utils.DisplayUtil;
import com.account.book.quanzi.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class IndexDataView extends View {
    private final String logTag = "IndexDataView";
    private List<CharsData> charsData = new ArrayList<>();
    private float itemHeight;
    private TouchListenerBack touchListener;

    /**
     * Called with the index of the row under the finger for every touch event, whether down, move
     * or up.
     */
    public interface TouchListenerBack {
        void onIndexSelected(int position);
    }

    public IndexDataView(Context context) {
        super(context);
        initItemHeight();
    }

    public IndexDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initItemHeight();
    }

    public IndexDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItemHeight();
    }

    /**
     * Row height comes from DisplayUtil.dipToPx for 15. Drawing, measuring and hit-testing all rely
     * on it.
     */
    public void initItemHeight() {
        itemHeight = DisplayUtil.dipToPx(getContext(), 15);
    }

    /**
     * Touches are reported only after this has run, which setCharsData does each time it is
     * called.
     */
    public void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Truncating the quotient picks the row. With itemHeight 45 px, y = 100 gives
                // 2.22, so row 2. A y just above the top, such as -10, gives -0.22, which also
                // truncates to 0.
                int selectIndex = (int) ((double) event.getY() / (double) (itemHeight));

                // Rows at or past the letter count, such as a touch below the last row, are
                // dropped, as are all touches while no listener is set.
                if (touchListener != null && selectIndex < charsData.size() && selectIndex > -1) {
                    touchListener.onIndexSelected(selectIndex);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 14));
        paint.setColor(Color.parseColor("#F6A623"));
        for (int i = 0; i < charsData.size(); i++) {
            // Row i's baseline sits at (i + 1) * itemHeight, the bottom of the band that the touch
            // mapping assigns to row i.
            canvas.drawText(charsData.get(i).getLetter() + "", 0, (i + 1) * itemHeight, paint);
        }
        MyLog.verbose(logTag, "onDraw-----");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the row count times itemHeight; for example, 27 letters at 45 px gives 1215
        // px, and empty data gives a height of 0.
        setMeasuredDimension(widthMeasureSpec, (int) (itemHeight * charsData.size()));
        MyLog.verbose(logTag, "onMeasure-----");
    }

    public void setCharsData(List<CharsData> charsData) {
        this.charsData = charsData;
        initTouchListener();
        // requestLayout is needed because the height depends on the letter count, and invalidate
        // redraws the new letters.
        requestLayout();
        invalidate();
    }

    public void setTouchListenerBack(TouchListenerBack touchListenerBack) {
        this.touchListener = touchListenerBack;
    }

}
