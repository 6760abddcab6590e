package com.account.book.quanzi.views;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.account.book.quanzi.utils.JsonFileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The address picker reads the province data shipped in the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceSelectDialogTest {

    @Test
    public void shippedProvinceDataParses() {
        Context context = RuntimeEnvironment.getApplication();
        String json = JsonFileReader.readAssetFile(context, "province_data.json");
        // Every province and city needs a "list", or parsing throws before returning.
        assertTrue(new ProvinceSelectDialog(context).parseProvinceJson(json));
    }
}
