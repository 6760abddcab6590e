/*
 * Custom view that plots one or more twelve-point series as a line chart on a symmetric Y scale,
 * with grid lines at the maximum, zero and the negative maximum, month labels along the bottom and
 * a gradient fill under each segment. Callers add Line objects and set both maxima; setmMaxValue
 * requests a layout, and onLayout derives the vertical units and calls updateYPositions to turn
 * every line's values into pixel rows. onDraw recomputes the column width, fills xPositions and
 * draws the chart, so touch lookups only give real columns after a first draw. Touches are mapped
 * to the nearest column and reported to the ShowInfoListener, and selectPoint sets the column
 * whose dashed marker and ring stay drawn until the finger lifts.
 */
package com.account.book.quanzi.personal.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SysUtils;
import com.account.book.quanzi.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LineViewNew extends View {
    private static final String TAG = "LineView";
    private List<Line> lines;    //需要绘制的折线

    /**
     * Scales the points in updateYPositions; a value equal to it lands exactly on the top grid
     * line.
     */
    private int maxValue = 0;//折线图Y轴的最大值
    /**
     * Used only as label text for the top and bottom grid lines, so it can differ from maxValue
     * without moving any point.
     */
    private int oldMaxValue;//Y轴标签显示的最大值
    private float textSize = 8;//坐标轴字体的大小
    private int viewHeight;//View的高度
    private int viewWidth;//View的宽度
    /**
     * Set in onLayout; updateYPositions uses half the height minus two of these as the full span
     * of plus and minus maxValue.
     */
    private int quarterHeight;//View的1/4高度
    /**
     * Written in onDraw, without horizontalPadding added; drawing adds the padding, and
     * findNearestIndex reads the raw values.
     */
    private int[] xPositions = new int[12];//折线点的x坐标
    private float unitHeight = 0;//每一格的高度
    private int columnWidth = 0;//一个月所占据的x轴宽度
    private int horizontalPadding = 25;//View的左右padding
    private int labelWidth = 0;//y坐标轴label的宽度
    /**
     * Subtracted from every grid, label and point Y so the whole chart is lifted by this many
     * pixels.
     */
    private int bottomOffset = 50;//绘制时纵坐标向上的偏移量


    //用于绘制x和y坐标轴
    private Paint gridPaint;//坐标系的线
    private Paint dividerPaint;//分割线
    private Paint textPaint;//坐标上的文字

    //用于绘制选中状态
    private Paint highlightPaint;//竖线

    private long[] dates;//x轴显示的日期

    private ShowInfoListener listener;

    private float bottomTextY;
    private Context context;
    private int screenWidth;

    private int noSelection = -1;
    private int selectedPosition = noSelection;
    private boolean hasSelection = false;
    /**
     * Column index drawn as selected; only read while hasSelection is true.
     */
    private int selectedIndex;

    //绘制折线的类，一条折线包含了12个点和连接它们的线
    public static class Line {
        private Paint paint;//画笔
        /**
         * Pixel rows filled by updateYPositions; until a layout runs after the line is added they
         * stay 0.
         */
        private int[] yPositions = new int[12];//y坐标坐标
        /**
         * Must hold at least 12 entries, because both updateYPositions and onDraw index 0 to 11.
         */
        private int[] values;//原始数据

        private boolean visible = true;//默认显示

        //在构造函数里提供画笔和12个点的数据
        public Line(Paint paint, int[] values) {
            this.paint = paint;
            this.values = values;
        }

        //设置折线是否显示
        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }


    /**
     * Marks a column as selected and redraws; the selection is cleared again on ACTION_UP or
     * ACTION_CANCEL in onTouchEvent.
     */
    public void selectPoint(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        hasSelection = true;
        invalidate();
    }

    /**
     * onItemSelected gets the nearest column and its drawn X, including horizontalPadding;
     * onTouchReleased fires when the touch ends or is cancelled.
     */
    public interface ShowInfoListener {
        void onItemSelected(int index, int horizontal);

        void onTouchReleased();
    }


    public LineViewNew(Context context) {
        this(context, null);
    }

    public LineViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException during
        // inflation.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        initPaints();
    }

    // 画折线下面的渐变阴影
    private void drawFillArea(Canvas canvas, int firstX, int firstY, int secondX, int secondY, Paint fillPaint) {
        // Bottom of the fill is the bottom grid line (three units down, lifted by bottomOffset),
        // so the gradient runs from orange at the top of the canvas to white at that line.
        float height = unitHeight * 3 - bottomOffset;

        Shader shader = new LinearGradient(0, 0, 0, height,
                new int[]{Color.parseColor("#FFB544"), Color.parseColor("#ffffff")},
                null,
                Shader.TileMode.CLAMP);

        fillPaint.setShader(shader);

        Path path = new Path();
        // Starting 1dp below each point keeps the fill just under the line stroke instead of over
        // it.
        path.moveTo(firstX, firstY + DisplayUtil.dipToPx(context, 1f));
        path.lineTo(firstX, height);
        path.lineTo(secondX, height);
        path.lineTo(secondX, secondY + DisplayUtil.dipToPx(context, 1f));
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Returns the column whose raw xPositions entry is closest to touchX, clamping to the first or
     * last column outside the range.
     */
    private int findNearestIndex(float touchX) {
        if (touchX >= xPositions[xPositions.length - 1]) {
            return xPositions.length - 1;
        }

        if (touchX < xPositions[0]) {
            return 0;
        }

        int index = 0;
        while (index < xPositions.length) {
            if (touchX < xPositions[index]) {
                break;
            }
            index++;
        }

        // index is the first column right of the touch; e.g. columns at 85 and 168 with touchX 126
        // give 42 > 41, so column 0 wins, and a tie goes to the right-hand column.
        return xPositions[index] - touchX > touchX - xPositions[index - 1] ? index - 1 : index;
    }


    //初始化画笔和折线列表
    private void initPaints() {
        lines = new ArrayList<Line>();

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#f1f1f1"));  // gray

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#D3D3D3"));

        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor("#888888"));  // gray
        // Axis text size is 8dp converted by dpToPx, e.g. 24px on a 480dpi screen.
        textPaint.setTextSize(dpToPx(textSize));

    }

    private void updateYPositions() {
        if (maxValue != 0) {
            // Half the space left after two quarter heights, divided by maxValue; e.g. viewHeight
            // 400 and maxValue 1000 gives 200 / 2000 = 0.1 px per unit.
            double unit = (1.0d * (viewHeight - quarterHeight * 2)) / (maxValue * 2);
            MyLog.debug("LineView", "unit:" + unit);
            for (Line line : lines) {
                //对于每一条线中的十二个点
                for (int i = 0; i < 12; i++) {
                    if (line.values[i] >= 0) {
                        // Positive values rise above the centre: with the example above a value of
                        // 500 gives 200 - 50 = 150. The negative branch reduces to the same
                        // formula, placing -500 at 250.
                        line.yPositions[i] = (int) (viewHeight / 2 - line.values[i] * unit);
                    } else {
                        line.yPositions[i] = (int) (-line.values[i] * unit + viewHeight / 2);
                    }

                }
            }
        } else {
            MyLog.error("LineView", "ERROR: mMaxValue is zero!");
            // With no scale available only non-negative points are put on the centre line.
            for (Line line : lines) {
                //对于每一条线中的十二个点
                for (int i = 0; i < 12; i++) {
                    if (line.values[i] >= 0) {
                        line.yPositions[i] = viewHeight / 2;
                    }
                }
            }
        }

    }

    /**
     * 将文本的大小dp值转换为pixel值(像素值),以适应不同分辨率的手机
     *
     * @param dpValue the value in dp
     * @return the equivalent px value
     */
    public float dpToPx(float dpValue) {
        // Scale is densityDpi over 160, so 8dp becomes 8 * 3 = 24px at 480dpi.
        float scale = this.getContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return dpValue * scale;
    }


    public void clearLines() {
        lines.clear();
        invalidate();
    }

    public void showLine(int index) {
        lines.get(index).setVisible(true);
        invalidate();
    }

    public void addLine(Line line) {
        lines.add(line);
    }

    /**
     * Draw the graphical elements depending on the attributes that have been set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLog.debug(TAG, "onDraw");

        //画横线和y坐标轴上的文字
        for (int i = 0; i < 4; i++) {
            // Because unitHeight is a quarter of the height, rows 0 to 2 fall at the maximum, the
            // centre (zero) and the negative maximum, e.g. 100, 200 and 300 for a 400px view,
            // before bottomOffset.
            float lineY = (i + 1) * unitHeight;
            String str = "";
            switch (i) {
                case 0:
                    str = DecimalFormatUtil.formatInteger(oldMaxValue);
                    break;
                case 1:
                    str = "0";
                    break;
                case 2:
                    str = "-" + DecimalFormatUtil.formatInteger(oldMaxValue);
                    break;
                case 3:
                    break;
            }


            //label宽度按最长的负数label计算
            labelWidth = SysUtils.measureTextWidth(textPaint, "-" + DecimalFormatUtil.formatInteger(oldMaxValue));
            // Replaces the onLayout value using four paddings and the measured label; e.g. width
            // 1080, label 60 gives (1080 - 100 - 60) / 11 = 83.
            columnWidth = (viewWidth - horizontalPadding * 4 - labelWidth) / 11;

            textPaint.setTextAlign(Paint.Align.RIGHT);

            // The fourth row has an empty label, so no fourth grid line is drawn.
            if (!TextUtils.isEmpty(str)) {
                // 画横线
                canvas.drawLine(horizontalPadding + labelWidth, lineY - bottomOffset, viewWidth - horizontalPadding, lineY - bottomOffset, gridPaint);

                //画y方向的label(从上到下)
                canvas.drawText(str,
                        horizontalPadding + labelWidth - DisplayUtil.dipToPx(context, 10f),
                        lineY - bottomOffset + textPaint.getTextSize() / 2,
                        textPaint);
            }
        }

        //画x方向的label(从左到右)
        for (int i = 0; i < 12; i++) {
            // With the numbers above column 0 sits at 85 and column 11 at 85 + 913 = 998.
            int centerX = horizontalPadding + labelWidth + columnWidth * i;
            xPositions[i] = centerX;

            // Right-aligned text drawn at centerX plus its own width ends up left-aligned at
            // centerX.
            textPaint.setTextAlign(Paint.Align.RIGHT);

            // A non-empty dates array needs at least 12 entries, one per column.
            if (dates != null && dates.length > 0) {
                //获取当前所在的月份
                int month = DateUtils.getMonth(dates[i]);
                //往屏幕中绘制月份
                long date = dates[i];
                int dateMonth = DateUtils.getMonth(date);
                // January shows the year in black instead of a month name, then the grey colour is
                // restored for the other labels.
                if (dateMonth == 1) {   //一月时改用黑色绘制
                    textPaint.setColor(Color.parseColor("#000000"));
                    canvas.drawText("" + DateUtils.getYear(date),
                            centerX + SysUtils.measureTextWidth(textPaint, "" + DateUtils.getYear(date)),
                            bottomTextY - bottomOffset, textPaint);
                    textPaint.setColor(Color.parseColor("#888888"));  // gray
                } else {
                    canvas.drawText(month + "月",
                            centerX + SysUtils.measureTextWidth(textPaint, month + "月"),
                            bottomTextY - bottomOffset, textPaint);
                }
            } else {
                // Without dates the columns are labelled month 1 to 12 in order.
                canvas.drawText(i + 1 + "月",
                        centerX + SysUtils.measureTextWidth(textPaint, i + 1 + "月"),
                        bottomTextY - bottomOffset, textPaint);
            }
        }

        if (lines.size() == 0) {
            return;
        }

        //画折线
        for (int i = lines.size() - 1; i >= 0; i--) {
            Line line = lines.get(i);
            //跳过隐藏的折线
            if (!line.visible) {
                continue;
            }

            //画线（包括阴影）和点
            for (int j = 0; j < 12; j++) {
                // Eleven segments join twelve points; the last point only gets its dot.
                if (j < 11) {
                    canvas.drawLine(xPositions[j] - 1 + horizontalPadding, line.yPositions[j] - bottomOffset,
                            xPositions[j + 1] + horizontalPadding, line.yPositions[j + 1] - bottomOffset,
                            line.paint);

                    // 画线下面的阴影
                    Paint fillPaint = new Paint();
                    fillPaint.setColor(Color.parseColor("#f1f1f1"));
                    int startX = xPositions[j] - 1 + horizontalPadding;
                    int startY = line.yPositions[j] - bottomOffset;
                    int endX = xPositions[j + 1] + horizontalPadding;
                    int endY = line.yPositions[j + 1] - bottomOffset;
                    // Each segment gets its own gradient quad from its two points down to the
                    // bottom grid line.
                    drawFillArea(canvas, startX, startY, endX, endY, fillPaint);
                }

                // Drawn before this column's dot, so the dot covers the marker's centre.
                if (hasSelection && selectedIndex == j) {
                    highlightPaint = new Paint();
                    highlightPaint.setColor(Color.parseColor("#FFB544"));
                    highlightPaint.setStrokeWidth(DisplayUtil.dipToPx(context, 1f));

                    //画选中点的竖直虚线
                    int dashIndex = 0;
                    // The marker spans two units, from the top grid line to the bottom one.
                    float distance = unitHeight * 2;
                    int dashCount = 15;
                    while (dashIndex < dashCount) {
                        float dashStartY = dashIndex * distance / dashCount + (unitHeight - bottomOffset);
                        // Each of the 15 dashes is shortened by 2dp, which leaves the gaps between
                        // dashes.
                        float dashEndY = unitHeight - bottomOffset + (dashIndex + 1) * distance / dashCount - DisplayUtil.dipToPx(context, 2f);
                        canvas.drawLine(
                                xPositions[selectedIndex] + horizontalPadding, dashStartY,
                                xPositions[selectedIndex] + horizontalPadding, dashEndY,
                                highlightPaint);
                        dashIndex++;
                    }

                    // A 2dp white stroke at radius 4.5dp reaches past the 3.5dp dot drawn next, so
                    // a white ring shows around it.
                    highlightPaint = new Paint();
                    highlightPaint.setColor(Color.parseColor("#ffffff"));
                    highlightPaint.setStyle(Paint.Style.STROKE);
                    highlightPaint.setStrokeWidth(DisplayUtil.dipToPx(context, 2f));
                    canvas.drawCircle(
                            xPositions[selectedIndex] + horizontalPadding,
                            line.yPositions[selectedIndex] - bottomOffset,
                            DisplayUtil.dipToPx(context, 4.5f), highlightPaint);
                }

                canvas.drawCircle(xPositions[j] + horizontalPadding, line.yPositions[j] - bottomOffset, DisplayUtil.dipToPx(context, 3.5f), line.paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MyLog.debug(TAG, "onLayout");

        //1/4高度
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        // unitHeight below is (viewHeight - quarterHeight) / 3, about a quarter of the height,
        // e.g. 100 for 400px; month labels sit 60px below the third unit.
        quarterHeight = viewHeight / 4;
        // Temporary; onDraw recomputes the column width with the measured label width before any
        // column is placed.
        columnWidth = (viewWidth - horizontalPadding * 2 - labelWidth) / 11;//均分到12个点，只有11个间距

        //三等分
        unitHeight = (viewHeight - quarterHeight) / 3;

        bottomTextY = unitHeight * 3 + 60;


        // Recomputes the rows from the new height and maxValue; this is where lines added earlier
        // get their positions.
        updateYPositions();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MyLog.debug(TAG, "onMeasure");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents from taking over the gesture, then falls through so the press is
                // handled like a move.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    int index = findNearestIndex(event.getX());
                    // findNearestIndex never returns more than the last column, so the listener
                    // always gets a real X.
                    if (index < xPositions.length) {
                        listener.onItemSelected(index, xPositions[findNearestIndex(event.getX())] + horizontalPadding);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drawn selection and redraws before telling the listener the touch
                // ended.
                hasSelection = false;
                invalidate();
                if (listener != null) {
                    listener.onTouchReleased();
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Each entry gives the month or year label for one column.
     */
    public void setDates(long[] dates) {
        this.dates = dates;
    }

    public void setShowInfoListener(ShowInfoListener listener) {
        this.listener = listener;
    }

    public void setmMaxValue(int mMaxValue) {
        this.maxValue = mMaxValue;
        // Requesting layout makes onLayout rerun updateYPositions with the new scale.
        requestLayout();
    }

    public void setmOldMaxValue(int mOldMaxValue) {
        // Only changes label text, and takes effect on the next draw.
        this.oldMaxValue = mOldMaxValue;
    }
}
