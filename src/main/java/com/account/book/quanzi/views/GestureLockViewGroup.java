package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格
 * Nine GestureLockViews in a 3x3 grid, numbered 1 to 9 row by row. The points the finger passes
 * over are chosen in order, each at most once, and the list of their numbers is reported when the
 * finger lifts. No point is 0, so the zero padding in Sha1Utils never stands for a point.
 */
public class GestureLockViewGroup extends ViewGroup {

    private static final int COUNT = 3;

    // 普通圆、选中圆和出错时的颜色
    private int normalColor = 0xFFD8D8D8;
    private int selectedColor = 0xFFF49B13;
    private int errorColor = 0xFFEF1833;

    private GestureLockView[] lockViews = new GestureLockView[COUNT * COUNT];

    /**
     * Numbers of the chosen points, in drawing order.
     */
    private List<Integer> choosePoints = new ArrayList<Integer>();

    private Paint pathPaint;

    private float fingerX;
    private float fingerY;
    private boolean fingerDown = false;

    private OnGestureLockViewListener listener = null;

    public interface OnGestureLockViewListener {
        /**
         * Called once per gesture, when the finger lifts with at least one point chosen.
         */
        public void onGestureComplete(List<Integer> selectedPoints);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(8);
        pathPaint.setColor(selectedColor);
        for (int i = 0; i < lockViews.length; i++) {
            lockViews[i] = new GestureLockView(context, normalColor, selectedColor, errorColor);
            lockViews[i].setId(i + 1);
            addView(lockViews[i]);
        }
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /**
     * True when both gestures chose the same points in the same order.
     */
    public boolean gesturesMatch(List<Integer> first, List<Integer> second) {
        return first.equals(second);
    }

    /**
     * Colours the chosen points and the path with the error colour until reset.
     */
    public void showErrorState() {
        pathPaint.setColor(errorColor);
        for (Integer id : choosePoints) {
            lockViews[id - 1].setMode(GestureLockView.Mode.STATUS_ERROR);
        }
        invalidate();
    }

    /**
     * Clears the chosen points and the path, so the next gesture starts from nothing.
     */
    public void reset() {
        choosePoints.clear();
        fingerDown = false;
        pathPaint.setColor(selectedColor);
        for (GestureLockView lockView : lockViews) {
            lockView.setMode(GestureLockView.Mode.STATUS_NO_FINGER);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The grid is square; an unspecified height follows the width.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height > width) {
            height = width;
        }
        int cellSize = Math.min(width, height) / COUNT;
        int childSpec = MeasureSpec.makeMeasureSpec(cellSize * 2 / 3, MeasureSpec.EXACTLY);
        for (GestureLockView lockView : lockViews) {
            lockView.measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellSize = Math.min(r - l, b - t) / COUNT;
        int left0 = ((r - l) - cellSize * COUNT) / 2;
        int top0 = ((b - t) - cellSize * COUNT) / 2;
        for (int i = 0; i < lockViews.length; i++) {
            GestureLockView lockView = lockViews[i];
            int size = lockView.getMeasuredWidth();
            int left = left0 + (i % COUNT) * cellSize + (cellSize - size) / 2;
            int top = top0 + (i / COUNT) * cellSize + (cellSize - size) / 2;
            lockView.layout(left, top, left + size, top + size);
        }
    }

    /**
     * The point whose circle holds (x, y), or null between points.
     */
    private GestureLockView findLockView(float x, float y) {
        for (GestureLockView lockView : lockViews) {
            float radius = lockView.getWidth() / 2f;
            float dx = x - (lockView.getLeft() + radius);
            float dy = y - (lockView.getTop() + radius);
            if (dx * dx + dy * dy <= radius * radius) {
                return lockView;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops whatever the last one left on screen.
                reset();
                fingerDown = true;
                chooseAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                chooseAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                for (Integer id : choosePoints) {
                    lockViews[id - 1].setMode(GestureLockView.Mode.STATUS_FINGER_UP);
                }
                // The listener gets its own copy; the drawing stays until reset.
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !choosePoints.isEmpty()) {
                    listener.onGestureComplete(new ArrayList<Integer>(choosePoints));
                }
                break;
        }
        invalidate();
        return true;
    }

    private void chooseAt(float x, float y) {
        GestureLockView lockView = findLockView(x, y);
        if (lockView != null && !choosePoints.contains(lockView.getId())) {
            choosePoints.add(lockView.getId());
            lockView.setMode(GestureLockView.Mode.STATUS_FINGER_ON);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path runs from centre to centre of the chosen points, then on to the finger while
        // it is down.
        for (int i = 1; i < choosePoints.size(); i++) {
            GestureLockView from = lockViews[choosePoints.get(i - 1) - 1];
            GestureLockView to = lockViews[choosePoints.get(i) - 1];
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), pathPaint);
        }
        if (fingerDown && !choosePoints.isEmpty()) {
            GestureLockView last = lockViews[choosePoints.get(choosePoints.size() - 1) - 1];
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, pathPaint);
        }
        super.dispatchDraw(canvas);
    }

    private float centerX(GestureLockView lockView) {
        return lockView.getLeft() + lockView.getWidth() / 2f;
    }

    private float centerY(GestureLockView lockView) {
        return lockView.getTop() + lockView.getHeight() / 2f;
    }
}
