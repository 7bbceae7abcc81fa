/*
 * Robolectric tests that drive JywMainActivity as its page would: messages go in through the
 * WebView's app bridge, and answers are read from the last appToJs call the WebView evaluated.
 * Each test starts the local UnionServer at the manifest's union_server address before creating
 * the activity, so login and pay reach it. Each test also recycles the HuosdkManager singleton at
 * the end. The webView and send helpers are public static and reused by other test classes.
 */
package com.briberen.jyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.briberen.tools.web.Utils.ConfigureUtils;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.RoleInfo;
import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.server.UnionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JywMainActivityTest {
    private JywMainActivity activity;

    /**
     * setContentView put the WebView as the first child of android.R.id.content.
     */
    public static WebView webView(android.app.Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page's message, through the JavascriptInterface as the page sends it. */
    public static void send(android.app.Activity activity, String type, String json) throws Exception {
        // The bridge is an anonymous class, so its method is looked up on the runtime class and
        // made accessible before invoking, since that class is not public.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("app");
        Method method = bridge.getClass().getMethod("jsToApp", String.class, String.class);
        method.setAccessible(true);
        method.invoke(bridge, type, json);
    }

    /** The page's callback of that type, once the SDK's threads have answered. */
    private JSONObject await(String type, boolean success) throws Exception {
        // Only a callback with this exact type and success flag matches; any other is skipped
        // while waiting.
        String prefix = "appToJs('" + type + "'," + success + ",";
        // Up to 500 tries 10 ms apart, about five seconds, idling the main looper each time so
        // posted callbacks run while the SDK's worker threads answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                // The third argument is a JSON-quoted string: cutting the prefix and the closing
                // parenthesis leaves it, using it as the value of v lets JSONObject unquote it,
                // and the result is parsed again, so appToJs('LOGIN',true,"{\"a\":1}") yields
                // {"a":1}.
                return new JSONObject(new JSONObject("{\"v\":" + js.substring(prefix.length(), js.length() - 1) + "}").getString("v"));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " but " + shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the activity so its login and pay requests find a server.
        UnionServer.start(ConfigureUtils.getMetaDataFromApp(app, "union_server"));
        activity = Robolectric.setupActivity(JywMainActivity.class);
    }

    @After
    public void tearDown() {
        // Recycled so state set in one test does not carry into the next.
        HuosdkManager.getInstance().recycle();
    }

    private JSONObject login() throws Exception {
        send(activity, "LOGIN", "{}");
        return await("LOGIN", true);
    }

    @Test
    public void startLoadsTheGameAndAsksForMissingPermissions() {
        // With no permissions granted, the activity loads the game URL with init in its path and
        // asks for three permissions under request code 1.
        assertEquals("http://sdk.webgame.example/jianyiwan/init/game/jyw", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With all three granted beforehand, a fresh activity requests nothing.
        JywMainActivity granted = Robolectric.setupActivity(JywMainActivity.class);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void loginVerifiesTheMemberWithTheUnionServer() throws Exception {
        // The page gets a userId of package name plus underscore, the form createUniqueKey
        // produces, a non-empty token and gameType jyw, and the floating view is shown.
        JSONObject user = login();
        assertTrue(user.getString("userId").startsWith("com.briberen.jyw_"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals("jyw", user.getString("gameType"));
        assertTrue(HuosdkManager.getInstance().isFloatViewShown());

        // An empty test token makes the next login fail with token 不能为空.
        HuosdkManager.getInstance().setTestUserToken("");
        send(activity, "LOGIN", "{}");
        assertEquals("token 不能为空", await("LOGIN", false).getString("errorMsg"));
    }

    @Test
    public void loginAgainBeforeInitReportsEachMemberOnce() throws Exception {
        // Records success ids and failure messages alike, so a doubled report shows as a repeated
        // entry.
        final List<String> users = new ArrayList<>();
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onLoginSuccess(Bundle loginData) {
                users.add(loginData.getString("key_user_id"));
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                users.add(errorMsg);
            }
        };
        // Two back-to-back logins, the second issued before the first has answered.
        EgSDK.invokeLogin(activity, listener);
        EgSDK.invokeLogin(activity, listener);
        // About a second of idling and sleeping lets both answers arrive.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly two reports, both different: neither login is reported twice or lost.
        assertEquals(2, new HashSet<>(users).size());
        assertEquals(2, users.size());
    }

    @Test
    public void logoutTellsThePageAndRestartsTheApp() throws Exception {
        login();
        // Logout answers the page with msg 用户注销, shows the 账号已注销 toast and relaunches the main
        // activity with CLEAR_TASK set.
        send(activity, "LOGOUT", "{}");
        assertEquals("用户注销", await("LOGOUT", true).getString("msg"));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(JywMainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void payIsRefusedUnpaidAndAnsweredPaid() throws Exception {
        login();
        // Shared order fields; the two PAY messages differ only in money.
        String order = "\"orderid\":\"o1\",\"serverid\":\"s1\",\"servername\":\"一区\",\"roleid\":\"r1\","
                + "\"rolename\":\"甲\",\"level\":\"3\",\"ext1\":\"\",\"ext2\":\"\"}";
        // Empty money while the test SDK is unpaid is refused as 未支付.
        send(activity, "PAY", "{\"money\":\"\"," + order);
        assertEquals("未支付", await("PAY", false).getString("errorMsg"));

        // Once the test SDK reports payment, success echoes the order id o1 back to the page.
        HuosdkManager.getInstance().setTestPaid(true);
        send(activity, "PAY", "{\"money\":\"6\"," + order);
        assertEquals("o1", await("PAY", true).getString("orderid"));
    }

    @Test
    public void rolesAreSubmittedAndEmptyFieldsKeepTheirValue() throws Exception {
        login();
        // ENTERGAME submits the role with role type 1.
        send(activity, "ENTERGAME", "{\"roleid\":\"r1\",\"rolename\":\"甲\",\"rolelevel\":\"3\",\"serverid\":\"s1\",\"servername\":\"一区\"}");
        RoleInfo role = HuosdkManager.getInstance().getRoleInfo();
        assertEquals(1, role.getRole_type());
        assertEquals("甲", role.getRole_name());

        // ROLEUPGRADE sends only a new level: type becomes 3 and level 4, while the empty fields
        // keep the earlier name and server.
        send(activity, "ROLEUPGRADE", "{\"roleid\":\"\",\"rolename\":\"\",\"rolelevel\":\"4\",\"serverid\":\"\",\"servername\":\"\"}");
        role = HuosdkManager.getInstance().getRoleInfo();
        assertEquals(3, role.getRole_type());
        assertEquals(4, role.getRole_level());
        assertEquals("甲", role.getRole_name());
        assertEquals("一区", role.getServer_name());
    }

    @Test
    public void exitAsksFirstAndEndsTheGameOnConfirm() throws Exception {
        login();
        HuosdkManager manager = HuosdkManager.getInstance();
        // The back key opens the exit dialog; its negative button closes it, leaving the activity
        // running and the process alive.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // An EXIT message asks 是否确定退出游戏？; confirming finishes the activity, kills the process and
        // replaces the HuosdkManager instance.
        send(activity, "EXIT", "{}");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出游戏？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNotSame(manager, HuosdkManager.getInstance());
    }
}
