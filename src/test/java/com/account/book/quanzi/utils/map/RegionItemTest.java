/*
 * Checks that a map item keeps every field after a Bundle holding it is written to a Parcel and
 * read back, the path an Intent extra takes between screens. It also checks that equality tells
 * two items apart.
 */
package com.account.book.quanzi.utils.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The expense map hands its clustered items to the detail screen as parcelables, and merges the
 * two tables' items by uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionItemTest {

    @Test
    public void itemsSurviveTheIntentAndMatchByUuid() {
        RegionItem item = new RegionItem();
        item.setUuid("e1");
        item.setLatLng(new LatLng(39.9, 116.4));
        item.setType(1);
        item.setCost(12.5);
        item.setAction(4);
        item.setAssociateAccountName("Alice");
        item.setLocation("东城区");

        Bundle bundle = new Bundle();
        // The list is put under the same key it is read from below.
        bundle.putParcelableArrayList("extra_regions", new ArrayList<>(Collections.singletonList(item)));
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 after writing, or reading would start past the data.
        parcel.setDataPosition(0);
        // Reading with RegionItem's class loader lets the bundle rebuild the RegionItem entries;
        // recycle afterwards returns the parcel to the pool.
        Bundle read = parcel.readBundle(RegionItem.class.getClassLoader());
        parcel.recycle();
        RegionItem back = read.<RegionItem>getParcelableArrayList("extra_regions").get(0);

        assertEquals(new LatLng(39.9, 116.4), back.getLatLng());
        assertEquals(12.5, back.getCost(), 0);
        assertEquals(1, back.getType());
        assertEquals(4, back.getAction());
        assertEquals("Alice", back.getAssociateAccountName());
        assertEquals("东城区", back.getLocation());
        // The rebuilt copy must equal the original; the item below with uuid "e2" must not.
        assertEquals(item, back);

        RegionItem other = new RegionItem();
        other.setUuid("e2");
        assertNotEquals(item, other);
    }
}
