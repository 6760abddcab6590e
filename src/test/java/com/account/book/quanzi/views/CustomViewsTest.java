/*
 * Builds each custom view in code, with a null or hand-built attribute set, and drives it as a
 * user would, through clicks, touches, measure and layout. Each test then checks the text, scroll
 * position, pixels, callback counts or invalidation that result. After actions that post work, the
 * main looper is idled so dialogs appear and animations finish before the assertions. Native
 * graphics mode lets drawing reach real bitmap pixels, which the red-dot case reads.
 */
package com.account.book.quanzi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.views.BalanceTextView;
import com.account.book.quanzi.personal.views.DetailTextView;
import com.account.book.quanzi.personal.views.RedTipTextView;
import com.account.book.quanzi.utils.DecimalFormatUtil;
import com.account.book.quanzi.utils.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The remark, date, text-row, balance, red-dot, sliding-menu, pull-down, amount, label-strip and
 * oval views, made as a layout makes them: each shows and answers what it is for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * A fresh activity, created, started and resumed, for each test, since JUnit makes a new
     * instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void remarkAndDateRowsOpenTheirDialogsAndShowWhatIsChosen() {
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        AddRemarkView remark = new AddRemarkView(activity, null);
        screen.addView(remark);
        remark.findViewById(R.id.remark).performClick();
        // The click's dialog only shows once posted work on the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AddRemarkDialog dialog = (AddRemarkDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Calls the commit callback directly, as if the user had typed the remark in the dialog
        // and confirmed.
        remark.onCommit("午饭");
        assertEquals("午饭", ((TextView) remark.findViewById(R.id.remark)).getText().toString());
        assertEquals("午饭", remark.getRemarkStr());

        // A one-element array so the anonymous listener can write the chosen time.
        final long[] picked = new long[1];
        SelectDataView date = new SelectDataView(activity, null);
        screen.addView(date);
        date.setSelectDataListener(new SelectDataView.SelectDataListener() {
            @Override
            public void onDateSelected(long time) {
                picked[0] = time;
            }
        });
        date.findViewById(R.id.data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecordDataSelectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The month is zero-based, so 11 gives December and the "2026-12-17" prefix; the time must
        // also reach the listener as a positive millisecond value.
        date.onDateTimeSet(2026, 11, 17, 9, 30);
        assertTrue(picked[0] > 0);
        assertTrue(((TextView) date.findViewById(R.id.data)).getText().toString().startsWith("2026-12-17"));
    }

    @Test
    public void textRowBalanceAndRedDotShowTheirValues() {
        DetailTextView row = new DetailTextView(activity, null);
        row.setTextNameStr("账户");
        row.setContentStr("现金");
        assertEquals("账户", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("现金", ((TextView) row.findViewById(R.id.content)).getText().toString());

        BalanceTextView balance = new BalanceTextView(activity, null);
        balance.setBalance(-12.5);
        // The sign is split from the amount by a space: -12.5 shows as "- 12.50".
        assertEquals("- 12.50", ((TextView) balance.getChildAt(0)).getText().toString());

        // tipStyle and tipRadius are given as if from XML, a 5px radius on a 20x20 view.
        RedTipTextView tip = new RedTipTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tipStyle, "1").addAttribute(R.attr.tipRadius, "5px").build());
        tip.layout(0, 0, 20, 20);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        tip.draw(new Canvas(bitmap));
        // The centre pixel is red, while (1,1), about 12.7px from (10,10) and so well beyond the
        // 5px radius, stays fully transparent.
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
        assertEquals(0, bitmap.getPixel(1, 1));
    }

    @Test
    public void slidingMenuOpensOnTheContent() {
        SlidingMenu menu = new SlidingMenu(activity, null);
        LinearLayout outer = new LinearLayout(activity);
        // Both children ask for zero width; the menu sizes them itself during measure.
        outer.addView(new LinearLayout(activity), new LinearLayout.LayoutParams(0, 100));
        outer.addView(new LinearLayout(activity), new LinearLayout.LayoutParams(0, 100));
        menu.addView(outer);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        menu.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, width, 100);
        // After layout the second child spans the whole screen width, and the menu starts scrolled
        // by that width, so the second child is what shows.
        assertEquals(width, outer.getChildAt(1).getWidth());
        assertEquals(width, menu.getScrollX());
    }

    @Test
    public void pullDownShowsTheHeaderAndRefreshesPastIt() {
        final int[] refreshes = new int[1];
        PullDownLayout pull = new PullDownLayout(activity, null);
        pull.setContent(new LinearLayout(activity));
        pull.setIsTopEdge(true);
        pull.setOnPullListener(new PullDownLayout.OnPullListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onReset() {
            }
        });
        activity.setContentView(pull);
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 800);
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        // The 30px move to y 40 starts the drag, so the pull is counted from here rather than from
        // the touch-down at y 10.
        touch(pull, MotionEvent.ACTION_MOVE, 40);
        touch(pull, MotionEvent.ACTION_MOVE, 400);
        // Half the 360px pulled after the slop.
        assertEquals(-180, pull.getScrollY());
        // Releasing past the header triggers one refresh. Idling a simulated second lets the
        // scroll settle at minus 60dp, holding the header in view above the content.
        touch(pull, MotionEvent.ACTION_UP, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes[0]);
        assertEquals(-DisplayUtil.dipToPx(activity, 60), pull.getScrollY());

        // resetHeader scrolls back to 0, but only after the looper runs its pending frames.
        pull.resetHeader();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pull.getScrollY());
    }

    @Test
    public void amountLabelStripAndOvalShowEachChange() {
        CastTextView amount = new CastTextView(activity, null);
        // The typed string "12" is set first, yet setCast(30) decides the shown text: "+ "
        // followed by the formatted 30.
        amount.setEditing(true);
        amount.setCastStr("12");
        amount.setCast(30);
        assertEquals("+ " + DecimalFormatUtil.format(30), amount.getText().toString());

        final int[] taps = new int[1];
        LabelIndexLayout strip = new LabelIndexLayout(activity, null);
        strip.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"A", "B"}));
        strip.setLabelIndexListener(new LabelIndexLayout.LabelIndexListener() {
            @Override
            public void onIndexSelected(int index) {
                taps[0]++;
            }
        });
        strip.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 100, 400);
        // One pixel below the first label's top, so each tap lands on that label.
        int y = strip.getChildAt(0).getTop() + 1;
        // Tapping the same label twice must report twice, not once.
        for (int i = 0; i < 2; i++) {
            touch(strip, MotionEvent.ACTION_DOWN, y);
            touch(strip, MotionEvent.ACTION_UP, y);
        }
        assertEquals(2, taps[0]);

        CircleBackgroundView oval = new CircleBackgroundView(activity);
        activity.setContentView(oval);
        // Idle so the first layout and draw are done, then clear the flag so only the colour
        // change can set it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(oval).clearWasInvalidated();
        oval.setOvalColor(Color.RED);
        assertTrue(shadowOf(oval).wasInvalidated());
    }

    /**
     * Sends one event at x 20 and the given y, with zero times and meta state; recycle returns the
     * event to the pool after dispatch.
     */
    private static void touch(View view, int action, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
