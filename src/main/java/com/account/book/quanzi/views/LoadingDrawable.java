/*
 * A drawable that wraps another drawable loaded from a resource and draws it rotated about the
 * centre of its bounds, animated by a main-looper handler. start() queues message 1; each time it
 * is handled, the handler applies the carried angle if running and requeues itself 2 ms later with
 * the angle lowered by step, while setRotation asks the callback to redraw. pause() removes
 * pending messages and clears running, so a later start() begins again from angle 0.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.account.book.quanzi.utils.MyLog;

public class LoadingDrawable extends Drawable {
    private Drawable drawable = null;
    private int rotation = 0;
    private boolean running = false;
    private int step = 5;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(running)
                        setRotation(msg.arg1);
                    // Traced from start(): the first message carries arg1 0, then -5, -10 and so
                    // on; setRotation keeps Java's signed remainder, so -360 becomes 0 and the
                    // angle stays within -355..0.
                    sendMessageDelayed(Message.obtain(this, 1, rotation - step, 0), 2);
                    break;
            }
        }
    };

    public LoadingDrawable(Context context, int resId) {
        drawable = context.getResources().getDrawable(resId);
    }

    public void start() {
        if (!running) {
            handler.sendEmptyMessage(1);
            running = true;
        }
    }

    public void setRotation(int value) {
        if (rotation != value) {
            rotation = (value%360);
            if (getCallback() != null)
                getCallback().invalidateDrawable(this);
        }
    }

    public void stop() {
        handler.removeMessages(1);
    }

    public void restart() {
        if (running) {
            stop();
            handler.sendEmptyMessage(1);
        }
    }

    public void pause() {
        if (running) {
            handler.removeMessages(1);
            running = false;
        }
    }

    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        drawable.setBounds(bounds);
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        int saveCount = canvas.save();
        // Rotating by the negated angle turns a stored rotation of -5 into a 5-degree canvas turn.
        canvas.rotate(-rotation, centerX, centerY);
        MyLog.verbose("LoadingDrawable", "degress: " + rotation);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public boolean isRunning() {
        return running;
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {

    }

    public void setColorFilter(ColorFilter cf) {
    }
}
