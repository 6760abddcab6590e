/*
 * Exercises the expense map screens under Robolectric. Expense records inserted straight into the
 * database are drawn as markers on the map screen. A place's detail screen opens a share screen,
 * and its time tab orders the place's records. Each screen is built from an intent that carries
 * the extras it reads. The map test counts markers by reading the map's marker list through
 * reflection, and the database is reset after every test so no test's records reach another.
 */
package com.account.book.quanzi.personal.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.database.BookDBHelper;
import com.account.book.quanzi.personal.database.daoImpl.AccountExpenseDAOImpl;
import com.account.book.quanzi.personal.database.entity.AccountExpenseEntity;
import com.account.book.quanzi.utils.map.RegionItem;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The map of expenses: records that carry a place are gathered into clusters on the map, and a
 * place's detail is shared as a picture of the map.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMapTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears every record inserted through record, so each test starts from an empty expense
        // table.
        BookDBHelper.getInstance(context).resetDatabase();
    }

    /**
     * Inserts one expense with a fixed type 0 and cost 10, stamped with the current time; only the
     * uuid, coordinates and place name differ between calls.
     */
    private void record(String uuid, double latitude, double longitude, String location) {
        AccountExpenseEntity entity = new AccountExpenseEntity();
        entity.setUuid(uuid);
        entity.setType(0);
        entity.setCost(10);
        entity.setLatitude(latitude);
        entity.setLongitude(longitude);
        entity.setLocation(location);
        entity.setCreateTime(System.currentTimeMillis());
        new AccountExpenseDAOImpl(context).insert(entity);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> shown(AMap map) throws Exception {
        // The markers come from the map's private field named markers; if that field is renamed,
        // this lookup throws NoSuchFieldException.
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : (List<Marker>) field.get(map)) {
            // Removed markers may still sit in the list, so only those not removed count as shown.
            if (!marker.isRemoved()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    @Test
    public void recordsAtOnePlaceMakeOneClusterAndOthersTheirOwn() throws Exception {
        record("a", 39.9087, 116.3975, "天安门");
        record("b", 39.9087, 116.3975, "天安门");
        record("c", 31.2304, 121.4737, "外滩");
        // A record without a place stays off the map.
        record("d", 0, 0, null);

        AccountMapActivity activity = Robolectric.buildActivity(AccountMapActivity.class).setup().visible().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        List<Marker> markers = shown(map);
        // Markers appear only after a delay, so each round idles the main looper and sleeps 50 ms,
        // for at most 100 rounds (about 5 seconds), stopping once two show; a wrong count then
        // fails the assertion below instead of hanging.
        for (int i = 0; i < 100 && markers.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            markers = shown(map);
        }
        // Records a and b share coordinates and form one cluster, c forms its own, and d (at 0,0
        // with no place) adds none: two markers.
        assertEquals(2, markers.size());
    }

    @Test
    public void aPlacesDetailOpensItsShareScreen() {
        // The place name, the total and the place's records all travel as extras; the empty region
        // list leaves the detail screen without rows.
        Intent intent = new Intent(context, AccountMapDetailActivity.class)
                .putExtra("extra_location", "天安门")
                .putExtra("extra_expense", 20.5)
                .putParcelableArrayListExtra("extra_regions", new ArrayList<RegionItem>());
        AccountMapDetailActivity detail = Robolectric.buildActivity(AccountMapDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.tv_share).performClick();

        // The share screen is built from the intent that the share tap started, so the place and
        // total arrive exactly as the detail screen passed them.
        AccountMapShareActivity share = Robolectric.buildActivity(AccountMapShareActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        assertEquals("天安门", ((TextView) share.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("20.5", ((TextView) share.findViewById(R.id.tv_expense)).getText().toString());
        // The picture is taken without the close button and the share bar, which then come back.
        share.findViewById(R.id.rl_weixin_share).performClick();
        // Idling runs what the share tap posted, after which the share bar must be visible again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_share).getVisibility());
        share.findViewById(R.id.iv_close).performClick();
        assertEquals(true, share.isFinishing());
    }

    /**
     * Builds a region record from a category name, a cost and a creation time; the time tab orders
     * records by the creation time.
     */
    private static RegionItem region(String category, double cost, long createTime) {
        RegionItem item = new RegionItem();
        item.setCategoryName(category);
        item.setCost(cost);
        item.setCreateTime(createTime);
        return item;
    }

    @Test
    public void thePlacesRecordsAreListedNewestFirstOnTheTimeTab() {
        ArrayList<RegionItem> regions = new ArrayList<>();
        // Creation times go in as 3000, 1000 and 2000, out of order, so a list that merely kept
        // insertion order would fail.
        regions.add(region("早饭", 10, 3000));
        regions.add(region("房租", 30, 1000));
        regions.add(region("午饭", 20, 2000));
        Intent intent = new Intent(context, AccountMapDetailActivity.class)
                .putExtra("extra_location", "天安门").putParcelableArrayListExtra("extra_regions", regions);
        AccountMapDetailActivity detail = Robolectric.buildActivity(AccountMapDetailActivity.class, intent).setup().get();
        // ButterKnife's click debouncing may still hold an earlier test's tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        detail.findViewById(R.id.tv_by_time).performClick();

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // A RecyclerView has no view holders until it is measured and laid out, so the list is
        // given an exact size of 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_categoryName)).getText().toString();
        }
        // Newest first: 早饭 at 3000, 午饭 at 2000, 房租 at 1000.
        assertArrayEquals(new String[]{"早饭", "午饭", "房租"}, shown);
    }
}
