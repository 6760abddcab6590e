/*
 * Robolectric test of SearchAddressActivity, which hands the chosen address back as an
 * ExpenseAddressEntity posted on the default EventBus. A Picked subscriber records each post in
 * arrival order. The test registers it before building any screen, and tearDown unregisters it.
 * laidOut measures and lays out the result list so its view holders can be clicked. One screen
 * re-offers the address passed in, and a second runs a search that finds nothing.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.entity.ExpenseAddressEntity;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing the place of a record: the address chosen before is offered again and handed back when
 * picked; a search that finds no place leaves only the "no place" row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects posts in arrival order: index 0 is the first pick and index 1 is the second.
     */
    public static class Picked {
        final List<ExpenseAddressEntity> addresses = new ArrayList<>();

        @Subscribe
        public void onEvent(ExpenseAddressEntity address) {
            addresses.add(address);
        }
    }

    private final Picked picked = new Picked();

    @After
    public void tearDown() {
        // Unregistering keeps this subscriber from receiving posts made by later tests, and idling
        // drains any tasks still queued on the main looper.
        EventBus.getDefault().unregister(picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition only finds holders for laid-out children, so the list is
     * measured and laid out at a fixed 1080×1920 size before any row is looked up.
     */
    private static RecyclerView laidOut(SearchAddressActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theAddressChosenBeforeIsHandedBackAndASearchFindingNothingLeavesNoPlace() {
        // Registered before the screen is built so that the post sent on the click is captured.
        EventBus.getDefault().register(picked);
        ExpenseAddressEntity before = new ExpenseAddressEntity();
        before.setSelected(true);
        before.setDetail("公司");
        before.setPoint(new LatLonPoint(39.9, 116.4));
        Intent intent = new Intent(context, SearchAddressActivity.class);
        // The earlier choice is passed in under "entity", marked as selected.
        intent.putExtra("entity", before);

        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        RecyclerView list = laidOut(activity);
        // Position 1 holds the address passed in; clicking it posts that address and finishes the
        // screen.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_relativelayout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, picked.addresses.size());
        assertEquals("公司", picked.addresses.get(0).getDetail());
        // The selected flag comes back unchanged on the posted entity.
        assertTrue(picked.addresses.get(0).isSelected());

        activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        EditText keyword = (EditText) activity.findViewById(R.id.location_edittext);
        keyword.setText("咖啡");
        // Fires the keyboard's search action; the idle that follows lets the result reach the
        // screen on the main looper.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress_bar).getVisibility());
        // This is a new screen, so its list has to be laid out again before holders exist.
        list = laidOut(activity);
        // The "no place" row and the footer.
        assertEquals(2, list.getAdapter().getItemCount());
        // The "no place" row posts a second entity whose selected flag is false.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_dismiss).performClick();
        assertEquals(2, picked.addresses.size());
        assertFalse(picked.addresses.get(1).isSelected());
    }
}
