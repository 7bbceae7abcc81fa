/*
 * Static entry point the game calls for lifecycle, login, logout, pay, exit and role reports. Each
 * call forwards to the single plugin in sPlugin, so onApplicationCreate must run before any other
 * method. Pay alone does work of its own: it orders from the union server on a new thread and, on
 * code 0, stores pay_data on the PayInfo and starts the channel payment on the UI thread. Any
 * other outcome goes to the pay listener as a failure.
 */
package com.obvadex.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvadex.union.impl.EGameK57SDKPlugin;
import com.obvadex.union.link.AbsSdkPlugin;

import org.json.JSONObject;

/**
 * 联运 SDK 入口：游戏的调用都交给渠道插件
 */
public final class EgSDK {
    /**
     * Assigned once by onApplicationCreate and shared by every caller.
     */
    static AbsSdkPlugin sPlugin;

    private EgSDK() {
    }

    static void onApplicationCreate(Application application) {
        sPlugin = new EGameK57SDKPlugin(application);
        sPlugin.onApplicationCreate(application);
    }

    public static void onActivityCreate(Activity activity) {
        sPlugin.onCreate(activity);
    }

    public static void onActivityStart(Activity activity) {
        sPlugin.onStart(activity);
    }

    public static void onActivityResume(Activity activity) {
        sPlugin.onResume(activity);
    }

    public static void onActivityRestart(Activity activity) {
        sPlugin.onRestart(activity);
    }

    public static void onActivityBackPressed(Activity activity) {
        sPlugin.onBackPressed(activity);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        sPlugin.onNewIntent(activity, intent);
    }

    public static void onActivityPause(Activity activity) {
        sPlugin.onPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        sPlugin.onStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        sPlugin.onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sPlugin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void setOnLogoutListener(OnLogoutListener listener) {
        sPlugin.setOnLogoutListener(listener);
    }

    public static void invokeLogin(Activity activity, OnLoginListener listener) {
        // Stored before login starts because the plugin's notifyLogin methods read this listener
        // when they report.
        sPlugin.setOnLoginListener(listener);
        sPlugin.login(activity);
    }

    public static void invokeLogout(Activity activity) {
        sPlugin.logout(activity);
    }

    /**
     * 先在子线程向联运服务器下单，取得渠道支付参数后回到 UI 线程调起渠道支付
     */
    public static void invokePay(final Activity activity, final PayInfo payInfo, OnPayListener listener) {
        // Held in a local so the worker thread and the UI runnable both use the plugin seen at
        // call time.
        final AbsSdkPlugin plugin = sPlugin;
        // Stored before the network call because notifyPayFailed, and later notifyPaySuccess, read
        // the listener and PayInfo.
        plugin.setOnPayListener(listener, payInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resp = null;
                try {
                    // requestServer returns null itself on network or parse failure; this catch
                    // covers the JSONException that toOrder can throw.
                    resp = plugin.requestServer("pay/order", payInfo.toOrder());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing code defaults to -1, so only an explicit 0 succeeds; with no response
                // at all the message is 下单失败., otherwise the server's msg.
                if (resp == null || resp.optInt("code", -1) != 0) {
                    plugin.notifyPayFailed(resp == null ? "下单失败." : resp.optString("msg"));
                    return;
                }
                // Kept on the PayInfo so the channel's pay can read it through getServerPayData.
                payInfo.setServerPayData(resp.optString("pay_data"));
                // The order request blocks on the network and so runs off the main thread; the
                // channel payment is started back on it.
                plugin.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        plugin.pay(activity, payInfo);
                    }
                });
            }
        }).start();
    }

    public static void invokeExit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        sPlugin.exit(activity, roleInfo, listener);
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        sPlugin.onEnterGame(roleInfo);
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        sPlugin.onRoleInfoChange(roleInfo);
    }
}
