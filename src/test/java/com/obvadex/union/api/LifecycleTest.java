/*
 * Checks under Robolectric that the installed SDK plugin tracks activities. The activity set up
 * last becomes current. Destroying it leaves no current activity instead of falling back to the
 * earlier one. Finishing all activities reaches only the one still alive.
 */
package com.obvadex.union.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briberen.jyw.JywMainActivity;
import com.obvadex.union.impl.EGameK57SDKPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void pluginFollowsTheActivities() {
        assertTrue(EgSDK.sPlugin instanceof EGameK57SDKPlugin);
        JywMainActivity first = Robolectric.setupActivity(JywMainActivity.class);
        ActivityController<JywMainActivity> second = Robolectric.buildActivity(JywMainActivity.class).setup();
        // second is set up after first, so the later activity must be the one reported as current.
        assertSame(second.get(), EgSDK.sPlugin.getCurrentActivity());

        second.pause().stop().destroy();
        assertNull(EgSDK.sPlugin.getCurrentActivity());
        EgSDK.sPlugin.finishAllActivitys();
        assertTrue(first.isFinishing());
        // second was destroyed before finishAllActivitys ran, so it is expected to stay
        // unfinished.
        assertFalse(second.get().isFinishing());
    }
}
