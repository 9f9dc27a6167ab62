/*
 * Checks that starting AppActivity publishes it as ExtensionApi.appActivity and that the WX_APPID
 * meta-data can be read through that context.
 */
package com.evveto.syphz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.csyn.extension.ExtensionApi;
import com.csyn.ynlib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsTheAppActivityAndReadsTheAppId() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, ExtensionApi.appActivity);
        // Goes through ExtensionApi.appActivity rather than the local activity, so the context
        // other code reads is the one tested.
        assertEquals("wx_your_app_id", Utils.getMetaData(ExtensionApi.appActivity, "WX_APPID"));
    }
}
