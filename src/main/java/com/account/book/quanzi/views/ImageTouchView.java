package com.account.book.quanzi.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览
 * Image view that grows the image out of a rectangle on screen (the thumbnail it was opened from)
 * to its fitted place, and shrinks it back on exit. During a transform the image is cropped to
 * the moving rectangle; otherwise it draws as a normal ImageView.
 */
public class ImageTouchView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    private static final int TRANSFORM_DURATION = 300;

    public interface TransformListener {
        /**
         * transform is STATE_TRANSFORM_IN after the enter transform, STATE_TRANSFORM_OUT after
         * the exit transform.
         */
        public void onTransformComplete(int transform);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;

    /**
     * 0 when no transform runs.
     */
    private int transformState = 0;
    /**
     * 0 is the original rectangle, 1 the fitted place.
     */
    private float progress = 1f;
    private TransformListener transformListener;
    private ValueAnimator transformAnimator;

    private final int[] location = new int[2];
    private final RectF startRect = new RectF();
    private final RectF endRect = new RectF();
    private final RectF drawRect = new RectF();

    public ImageTouchView(Context context) {
        super(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTransformListener(TransformListener listener) {
        this.transformListener = listener;
    }

    /**
     * The rectangle to grow from and shrink to, in screen coordinates.
     */
    public void setOriginalRect(int width, int height, int locationX, int locationY) {
        this.originalWidth = width;
        this.originalHeight = height;
        this.originalLocationX = locationX;
        this.originalLocationY = locationY;
    }

    public void startEnterTransform() {
        startTransform(STATE_TRANSFORM_IN, 0f, 1f);
    }

    public void startExitTransform() {
        startTransform(STATE_TRANSFORM_OUT, 1f, 0f);
    }

    private void startTransform(final int state, float from, float to) {
        ValueAnimator running = transformAnimator;
        transformAnimator = null;
        if (running != null) {
            running.cancel();
        }
        transformState = state;
        progress = from;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        transformAnimator = animator;
        animator.setDuration(TRANSFORM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != transformAnimator) {
                    return;
                }
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != transformAnimator) {
                    return;
                }
                // After the exit transform the image stays at the original rectangle until the
                // listener closes the screen.
                if (state == STATE_TRANSFORM_IN) {
                    transformState = 0;
                }
                invalidate();
                if (transformListener != null) {
                    transformListener.onTransformComplete(state);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (transformState == 0 || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            super.onDraw(canvas);
            return;
        }

        getLocationOnScreen(location);
        startRect.set(originalLocationX - location[0], originalLocationY - location[1],
                originalLocationX - location[0] + originalWidth, originalLocationY - location[1] + originalHeight);

        // The fitted place is where FIT_CENTER puts the image.
        float fitScale = Math.min((float) getWidth() / drawableWidth, (float) getHeight() / drawableHeight);
        float fitWidth = drawableWidth * fitScale;
        float fitHeight = drawableHeight * fitScale;
        endRect.set((getWidth() - fitWidth) / 2f, (getHeight() - fitHeight) / 2f,
                (getWidth() + fitWidth) / 2f, (getHeight() + fitHeight) / 2f);

        drawRect.set(startRect.left + (endRect.left - startRect.left) * progress,
                startRect.top + (endRect.top - startRect.top) * progress,
                startRect.right + (endRect.right - startRect.right) * progress,
                startRect.bottom + (endRect.bottom - startRect.bottom) * progress);

        // The image fills the moving rectangle and is cropped to it, centred.
        float scale = Math.max(drawRect.width() / drawableWidth, drawRect.height() / drawableHeight);
        canvas.save();
        canvas.clipRect(drawRect);
        canvas.translate(drawRect.centerX() - drawableWidth * scale / 2f, drawRect.centerY() - drawableHeight * scale / 2f);
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        drawable.draw(canvas);
        canvas.restore();
    }
}
