/*
 * Draws a twelve-month chart of signed amounts: five grid lines labelled from +oldMaxValue down to
 * -oldMaxValue, month or year labels along the bottom, each visible Line as joined dots, and an
 * optional dashed highlight at one month. Callers add Lines and set dates and both scale values;
 * setmMaxValue requests a layout, onLayout derives the sizes and converts every line's values to y
 * coordinates, and onDraw draws from those. onDraw also fills xPositions, which touch handling
 * reads to report the nearest month to a ShowInfoListener.
 */
package com.account.book.quanzi.personal.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.account.book.quanzi.utils.DateUtils;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.MyLog;
import com.account.book.quanzi.utils.SysUtils;
import com.account.book.quanzi.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 月统计LineView自定义view
 * 
 */
public class LineView extends View {

	private Context context;
	
	private int viewHeight;// 控件高度
	private int viewWidth;// 控件宽度

	/**
	 * Horizontal inset in pixels, used at both edges and added again to each month's x when dots
	 * are drawn.
	 */
	private int paddingX = 25;
	
	/** label的最大宽度 */
	private int labelWidth = 0;

	/** 显示十二个月的收入支出线条的值 */
	private List<Line> lines;

	/**
	 * Point scale: +maxValue maps to y = verticalPadding and -maxValue to viewHeight -
	 * verticalPadding, which are the top and bottom grid lines.
	 */
	private int maxValue = 0;

	/** 上下留出距离 */
	private int verticalPadding;

	/** 上边纵向数量单位值 */
	private int oldMaxValue;

	private float textSizeDp = 8;

	private Paint gridPaint;
	private Paint zeroLinePaint;
	private Paint textPaint;
	private Paint highlightPaint;

	/** 
	 * 月份展示的x坐标
     */
	private int[] xPositions = new int[12];

	// 单位纵向的长度
	private float unitHeight = 0;
	private float bottomY;
	/**
	 * Per-month timestamps; when non-empty, onDraw reads indices 0 to 11, so the array needs at
	 * least twelve entries.
	 */
	private long[] dates;
	private int columnWidth = 0;

	private ShowInfoListener infoListener;

	private int selectedIndex;
	/**
	 * Every grid line, label, dot and highlight is drawn this many pixels higher than its computed
	 * y.
	 */
	private int offsetY = 50;

	private int defaultValue = -1;
	private int cachedValue = defaultValue;
	private boolean showHighlight = false;
	private int screenWidth;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The context must be an Activity; any other context makes this cast throw.
		Activity activity = (Activity) context;
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		initPaints();
	}

	/**
	 * 返回距离x最近的月份下标
	 * 
	 * @param x
	 * @return
	 */
	private int getNearestIndex(float x) {
		// With x = 90 and positions 25, 75, 125…, the loop stops at index 2; 125 - 90 = 35 exceeds
		// 90 - 75 = 15, so index 1 is returned. A tie goes to the right-hand month.
		int index = 0;
		if (x >= xPositions[xPositions.length - 1]) { // 右边超出
			index = xPositions.length - 1;
		} else if (x < xPositions[0]) {
			index = 0;
		} else {
			// The first branch ensures x is below the last position, so the loop stops before
			// index 12, and x ≥ xPositions[0] makes index at least 1 here.
			while (index < xPositions.length && !(x < xPositions[index])) {
				index++;
			}
			if (xPositions[index] - x > x - xPositions[index - 1]) {
				index--;
			}
		}
		return index;
	}

	private void initPaints() {
		lines = new ArrayList<Line>();
		gridPaint = new Paint();
		gridPaint.setColor(Color.parseColor("#f1f1f1"));
		zeroLinePaint = new Paint();
		zeroLinePaint.setColor(Color.parseColor("#f1f1f1"));
		textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(Color.parseColor("#888888"));
		textPaint.setTextSize(dpToPx(textSizeDp));
	}

	/**
	 * 计算每个月份点的y坐标
	 */
	private void calculatePoints() {
		if (maxValue != 0) {
			// With viewHeight 600, verticalPadding 100 and maxValue 1000, unit = 400 / 2000 = 0.2;
			// a value of 500 gives y = 300 - 100 = 200, and -500 gives 400.
			double unit = (double) (viewHeight - verticalPadding * 2)
					* 1.0 / (double) (maxValue * 2);// 单位高度
			MyLog.info("LineView", "unit:" + unit);
			for (Line line : lines) {
				for (int i = 0; i < 12; i++) {
					if (line.values[i] >= 0) {// 金额不小于0，画在中线上方
						line.yPositions[i] = (int) (viewHeight / 2 - line.values[i]
								* unit);
					} else {// 金额小于0，画在中线下方
						line.yPositions[i] = (int) (-line.values[i] * unit + viewHeight / 2);
					}
				}
			}
		} else {
			// Without a scale, each non-negative value is placed on the midline.
			MyLog.debug("LineView", "ERROR: mMaxValue is zero!");
			for (Line line : lines) {
				for (int i = 0; i < 12; i++) {
					if (line.values[i] >= 0) {
						line.yPositions[i] = viewHeight / 2;
					}
				}
			}
		}
	}

	public float dpToPx(float dp) {
		float density = getContext().getResources().getDisplayMetrics().densityDpi;
		// For example, 480 dpi over the default 160 with 8 dp gives 24 px.
		float px = density / DisplayMetrics.DENSITY_DEFAULT * dp;
		return px;
	}

	public void clearLines() {
		lines.clear();
		this.invalidate();
	}

	public void showLine(int position) {
		lines.get(position).setVisible(true);
		this.invalidate();
	}

	/** 添加收入or支出线条 */
	public void addLine(Line line) {
		lines.add(line);
	}

	public void hideLine(int position) {
		lines.get(position).setVisible(false);
		this.invalidate();
	}

	public void selectPoint(int position) {
		selectedIndex = position;
		showHighlight = true;
		this.invalidate();
	}
	
	public long[] getmDates() {
		return dates;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MyLog.info("LineView", "onDraw");

		// 绘制横轴及左边的刻度值
		for (int i = 0; i < 6; i++) {
			// Grid lines sit at 1 to 5 unitHeights; with unitHeight = viewHeight / 6 these match
			// the top, midline and bottom of the point scale.
			float lineY = (i + 1) * unitHeight;

			String text = "";
			switch (i) {
			case 0:
				text = DecimalFormatUtil.formatAmount(oldMaxValue);
				break;
			case 1:
				text = DecimalFormatUtil.formatAmount(oldMaxValue / 2);
				break;
			case 2:
				text = "" + 0;
				break;
			case 3:
				text = "-" + DecimalFormatUtil.formatAmount(oldMaxValue / 2);
				break;
			case 4:
				text = "-" + DecimalFormatUtil.formatAmount(oldMaxValue);
				break;
			default:
				text = "";
				break;
			}
			
			// onDraw recomputes columnWidth with four paddings, overriding the onLayout value, so
			// month spacing comes from here. With width 1080 and label width 80, (1080 - 100 - 80)
			// / 11 = 81.
			labelWidth = SysUtils.measureTextWidth(textPaint, "-" + DecimalFormatUtil.formatAmount(oldMaxValue));
			columnWidth = (viewWidth - paddingX*4 - labelWidth) / 11;
			
			textPaint.setTextAlign(Paint.Align.RIGHT);
			// 如果text不为空，则绘制横线及左边的label
			if (!TextUtils.isEmpty(text)) {
				if (i == 2 || i == 4) {
					canvas.drawLine(paddingX + labelWidth, lineY - offsetY, viewWidth - paddingX,
							lineY - offsetY, zeroLinePaint);
				} else {
					canvas.drawLine(paddingX + labelWidth, lineY - offsetY,
							viewWidth - paddingX, lineY - offsetY, gridPaint);
				}
				// Labels are right-aligned 10 dp to the left of where the grid lines begin.
				canvas.drawText(text, paddingX + labelWidth - DisplayUtil.dipToPx(context, 10),
						lineY - offsetY + textPaint.getTextSize() / 2, textPaint);
			}
		}

		// 绘制底部的月份
		for (int j = 0; j < 12; j++) {
			int printValue = paddingX + labelWidth + columnWidth * j;
			xPositions[j] = printValue;
			textPaint.setTextAlign(Paint.Align.RIGHT);
			if (dates != null && dates.length > 0) {
				int month = DateUtils.getMonth(dates[j]);
				long mDate = dates[j];
				// January shows the year in black instead of a month name. Adding the text width
				// to a right-aligned draw makes each label start at printValue.
				if (DateUtils.getMonth(mDate) == 1) {
					textPaint.setColor(Color.parseColor("#000000"));
					canvas.drawText("" + DateUtils.getYear(mDate), printValue
							+ SysUtils.measureTextWidth(textPaint, "" + DateUtils.getYear(mDate)), bottomY - offsetY - DisplayUtil.dipToPx(context, 10), textPaint);
					textPaint.setColor(Color.parseColor("#888888"));
				} else {
					canvas.drawText(
							month + "月",
							printValue
									+ SysUtils.measureTextWidth(textPaint,
											month + "月"), bottomY - offsetY - DisplayUtil.dipToPx(context, 10), textPaint);
				}
			} else {
				canvas.drawText(
						(j + 1) + "月",
						printValue
								+ SysUtils.measureTextWidth(textPaint, (j + 1)
										+ "月"), bottomY - offsetY - DisplayUtil.dipToPx(context, 10), textPaint);
			}
		}

		// Splits the span from the top grid line to the bottom one into 15 segments, each
		// shortened by 2 dp, forming a dashed vertical line at the selected month.
		if (showHighlight) {
			highlightPaint = new Paint();
			highlightPaint.setColor(Color.parseColor("#f1f1f1"));
			highlightPaint.setStrokeWidth(DisplayUtil.dipToPx(context, 1));
			float baseHeight = unitHeight * 4;
			for (int i = 0; i < 15; i++) {
				float printY = unitHeight - offsetY + (baseHeight) * i / 15f;
				float nextY = unitHeight - offsetY + (baseHeight) * (i + 1)
						/ 15f;
				canvas.drawLine(xPositions[selectedIndex] + paddingX, printY,
						xPositions[selectedIndex] + paddingX, nextY
								- DisplayUtil.dipToPx(context,2), highlightPaint);

			}
		}

		if (lines.size() == 0)
			return;

		// Drawn in reverse, so the line added first ends up on top.
		for (int i = lines.size() - 1; i >= 0; i--) {
			Line line = lines.get(i);
			if (line.visible) {
				for (int j = 0; j < 12; j++) {
					if (j < 11) {
						canvas.drawLine(xPositions[j] - 1 + paddingX,
								line.yPositions[j] - offsetY, xPositions[j + 1]
										+ paddingX,
								line.yPositions[j + 1] - offsetY, line.paint);
					}
					// The white ring is drawn before the month's dot so the dot's own circle sits
					// inside it.
					if (showHighlight && selectedIndex == j) {
						highlightPaint = new Paint();
						highlightPaint.setColor(Color.parseColor("#ffffff"));
						highlightPaint.setStyle(Paint.Style.STROKE);
						highlightPaint.setStrokeWidth(DisplayUtil.dipToPx(context,2));
						canvas.drawCircle(xPositions[selectedIndex] + paddingX,
								line.yPositions[selectedIndex] - offsetY,
								DisplayUtil.dipToPx(context,4.5f), highlightPaint);

					}
					canvas.drawCircle(xPositions[j] + paddingX,
							line.yPositions[j] - offsetY, DisplayUtil.dipToPx(context,3.5f), line.paint);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		MyLog.info("LineView", "onLayout");

		viewHeight = this.getMeasuredHeight();// 控件总高度
		viewWidth = this.getMeasuredWidth();// 控件总宽度
		// For viewHeight 600: verticalPadding = 100, and unitHeight = 500 / 5 = 100 after integer
		// division.
		verticalPadding = viewHeight/6;
		// labelWidth comes from the previous onDraw, so it is 0 on the first layout.
		columnWidth = (viewWidth - paddingX*2 - labelWidth) / 11;

		unitHeight = (viewHeight - verticalPadding)/5;// 单位高度

		bottomY = 60+unitHeight*5;

		// Point positions depend on viewHeight, so they can only be computed once the size is
		// known.
		calculatePoints();// 初始化各月份值
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MyLog.info("LineView", "onMeasure");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the parent from taking the gesture over so moves keep reaching this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			//$FALL-THROUGH$
		case MotionEvent.ACTION_MOVE:
			if (infoListener != null) {
				int nearestIndex = getNearestIndex(event.getX());
				if (nearestIndex >= xPositions.length)
					break;
				// Same x as the month's dot, since dots are drawn at xPositions plus paddingX.
				int cx = xPositions[getNearestIndex(event.getX())] + paddingX;
				infoListener.onInfoShow(nearestIndex, cx);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling hides the highlight until selectPoint is called again; every
			// event is consumed.
			showHighlight = false;
			this.invalidate();
			if (infoListener != null) {
				infoListener.onInfoHide();
			}
			break;
		}
		return true;
	}

	public void setDates(long[] dates) {
		this.dates = dates;
	}

	public void setShowInfoListener(ShowInfoListener listener) {
		this.infoListener = listener;
	}

	/**
	 * values needs at least twelve entries; yPositions is filled by calculatePoints.
	 */
	public static class Line {

		private Paint paint;
		private int[] values = null;// 支出和收入各自的金额
		private int[] yPositions = new int[12];
		private boolean visible = true;

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public Line(Paint paint, int[] values) {
			this.paint = paint;
			this.values = values;
		}

	}

	/**
	 * The layout this requests recomputes every line's y coordinates.
	 */
	public void setmMaxValue(int mMaxValue) {
		this.maxValue = mMaxValue;
		requestLayout();
	}
	
	/**
	 * Affects only the axis labels, starting from the next draw.
	 */
	public void setmOldMaxValue(int mOldMaxValue) {
		this.oldMaxValue = mOldMaxValue;
	}

	/**
	 * onInfoShow receives a month index from 0 to 11 and its dot's x; onInfoHide is called when a
	 * touch ends or is cancelled.
	 */
	public interface ShowInfoListener {
		// takes the month index and its x coordinate
		void onInfoShow(int position, int xPosition);

		void onInfoHide();
	}
}
