/*
 * Checks the WebViewActivity shell through DemoActivity and NoSDKActivity, reusing send and
 * webView so messages enter just as a page's would. Results are read from Robolectric shadows:
 * error logs, the last evaluated JavaScript, the latest AlertDialog and the dialog window's
 * attributes. The dialog tests cover the SSL error prompt and DialogBase's dismiss guard and
 * full-screen layout, the latter in both orientations.
 */
package com.briberen.tools.web;

import static com.briberen.jyw.JywMainActivityTest.send;
import static com.briberen.jyw.JywMainActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;

import com.briberen.normal.NoSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {

    /**
     * True if any error-level entry ShadowLog has captured contains text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void demoPageHandsMessagesToJsToAppAndDropsBadOnes() throws Exception {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        assertEquals("http://sdk.webgame.example/sy57k/init/game/mhxj", shadowOf(webView(activity)).getLastLoadedUrl());

        // Robolectric runs the test on the main thread, so runOnUiThread calls DemoActivity's
        // jsToApp, which logs the message, before send returns.
        send(activity, "PAY", "{\"money\":\"6\"}");
        assertTrue(logged("receivetype: PAY  JSONObject:{\"money\":\"6\"}"));
        // BUY is no RECEIVETYPE and not json is no JSON object; both are logged as dropped and
        // never reach jsToApp.
        send(activity, "BUY", "{}");
        send(activity, "LOGIN", "not json");
        assertTrue(logged("丢弃页面消息 BUY"));
        assertFalse(logged("receivetype: BUY"));
        assertFalse(logged("receivetype: LOGIN"));
    }

    @Test
    public void appToJsCallsThePageFromAnyThread() throws Exception {
        final DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        // From a background thread appToJs only posts; idling the main looper afterwards runs the
        // evaluation.
        Thread thread = new Thread(() -> activity.appToJs(WebViewActivity.CALLTYPE.PAY, false, "{\"errorMsg\":\"x'y\"}"));
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Double quotes in the payload are backslash-escaped inside the double-quoted argument,
        // while the single quote stays as it is.
        assertEquals("appToJs('PAY',false,\"{\\\"errorMsg\\\":\\\"x'y\\\"}\")",
                shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageWithoutSdkLoadsNoappUrlAndIgnoresMessages() throws Exception {
        NoSDKActivity activity = Robolectric.setupActivity(NoSDKActivity.class);
        // NoSDKActivity loads the game URL without init and answers neither LOGIN nor EXIT: no
        // JavaScript and no dialog.
        assertEquals("http://sdk.webgame.example/jianyiwan/game/jyw", shadowOf(webView(activity)).getLastLoadedUrl());
        send(activity, "LOGIN", "{}");
        send(activity, "EXIT", "{}");
        assertNull(shadowOf(webView(activity)).getLastEvaluatedJavascript());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sslErrorIsCancelledWhicheverButtonIsTapped() {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        final List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Raises the SSL error twice, tapping positive and then negative; each tap must cancel the
        // handler and neither may proceed.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            shadowOf(webView(activity)).getWebViewClient().onReceivedSslError(webView(activity), handler, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否通过证书验证?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("cancel", "cancel"), answers);
    }

    @Test
    public void dialogBaseIgnoresDismissOnceItsActivityIsFinishing() {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        DialogBase dialog = new DialogBase(activity);
        dialog.show();
        // Once its activity is finishing, DialogBase ignores dismiss and stays showing.
        activity.finish();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void setFullScreenInPortrait() {
        // Portrait: 30 dp side and top padding, height wraps content.
        assertFullScreen(30, 30, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Test
    @Config(qualifiers = "land")
    public void setFullScreenInLandscape() {
        // Landscape through the land qualifier: 90 dp sides, 30 dp top, full height.
        assertFullScreen(90, 30, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Width must be MATCH_PARENT in both cases; padding is compared in pixels via dip2px so the
     * check holds at the test density.
     */
    private static void assertFullScreen(int sideDp, int topDp, int height) {
        DemoActivity activity = Robolectric.setupActivity(DemoActivity.class);
        DialogBase dialog = new DialogBase(activity);
        dialog.show();
        dialog.setFullScreen();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(height, lp.height);
        assertEquals(DensityUtils.dip2px(activity, sideDp), dialog.getWindow().getDecorView().getPaddingLeft());
        assertEquals(DensityUtils.dip2px(activity, topDp), dialog.getWindow().getDecorView().getPaddingTop());
    }
}
