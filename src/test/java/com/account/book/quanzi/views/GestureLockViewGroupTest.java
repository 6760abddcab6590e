/*
 * Checks the list of points that a finger path over the 3x3 grid reports when the finger lifts.
 * Measure and layout at 300x300 give 100px cells, with points numbered from 1 row by row from the
 * top left. Each point is taken when the finger reaches it, in that order, and a point passed
 * again is not added.
 */
package com.account.book.quanzi.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture screens store and compare the list a drawn path gives.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {

    @Test
    public void drawnPathGivesChosenPointsInOrderOnceEach() {
        GestureLockViewGroup group = new GestureLockViewGroup(RuntimeEnvironment.getApplication(), null);
        group.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 300, 300);
        // Collects every report, so the assertion also checks that exactly one comes.
        final List<List<Integer>> reported = new ArrayList<List<Integer>>();
        group.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onGestureComplete(List<Integer> selectedPoints) {
                reported.add(selectedPoints);
            }
        });

        // Cells are 100px: top row centres at y 50, right column at x 250. The finger crosses the
        // gap between points and passes point 2 a second time.
        touch(group, MotionEvent.ACTION_DOWN, 50, 50);
        touch(group, MotionEvent.ACTION_MOVE, 150, 50);
        // x 200 lies between points 2 and 3 and selects nothing.
        touch(group, MotionEvent.ACTION_MOVE, 200, 50);
        touch(group, MotionEvent.ACTION_MOVE, 250, 50);
        // Back over point 2, already chosen, so it is not added again.
        touch(group, MotionEvent.ACTION_MOVE, 150, 50);
        // (250,150) is the centre of the right column's middle row, point 6.
        touch(group, MotionEvent.ACTION_MOVE, 250, 150);
        touch(group, MotionEvent.ACTION_UP, 250, 150);

        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 6)), reported);
    }

    /**
     * Sends one event at the given point with zero times; recycle returns it to the pool.
     */
    private void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
