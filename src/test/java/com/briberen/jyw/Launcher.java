/*
 * Launches the app under Robolectric for manual use: it starts the UnionServer at the manifest
 * address, creates JywMainActivity and prints the URL its WebView loaded.
 */
package com.briberen.jyw;

import static org.robolectric.Shadows.shadowOf;

import com.briberen.tools.web.Utils.ConfigureUtils;
import com.obvadex.union.server.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in Robolectric, its host here: mvn -q test -Dtest=Launcher (see README). */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Must come before setupActivity so the activity's SDK requests find the server.
        UnionServer.start(ConfigureUtils.getMetaDataFromApp(RuntimeEnvironment.getApplication(), "union_server"));
        JywMainActivity activity = Robolectric.setupActivity(JywMainActivity.class);
        System.out.println(shadowOf(JywMainActivityTest.webView(activity)).getLastLoadedUrl());
    }
}
