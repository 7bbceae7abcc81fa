/*
 * Channel plugins build on this. It tracks created activities and the resumed one, holds the
 * current user and the login, logout and pay listeners, and posts JSON to the union server. Every
 * listener callback goes through runOnUiThread. Subclasses implement login, pay, exit and role
 * reports. tokenVerify and requestServer block on HTTP, so subclasses call them off the main
 * thread, then report through the notify methods. Each notify dereferences its listener, so the
 * matching setter must run first.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.briberen.tools.web.Utils.ConfigureUtils;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 渠道插件的基类：记录 Activity 和当前用户，访问联运服务器，在 UI 线程回调游戏
 */
public abstract class AbsSdkPlugin {
    private final Context mContext;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Activities passed to onCreate and not yet destroyed; finishAllActivitys works from this
     * list.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    /**
     * Follows the latest onCreate or onResume and becomes null when that activity is destroyed.
     */
    private Activity mCurrentActivity;
    /**
     * Set by subclasses through setCurrentUser and cleared by logout.
     */
    private UserInfo mCurrentUser;
    private OnLoginListener mLoginListener;
    private OnLogoutListener mLogoutListener;
    private OnPayListener mPayListener;
    private PayInfo mPayInfo;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void onApplicationCreate(Application application);

    public void onCreate(Activity activity) {
        // A list, not a set: an activity created twice is held twice, and each onDestroy removes a
        // single entry.
        mActivities.add(activity);
        mCurrentActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onRestart(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        mActivities.remove(activity);
        // Destroying a background activity leaves the current one in place.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract void login(Activity activity);

    /**
     * 结束当前用户并通知游戏
     */
    public void logout(Activity activity) {
        // The user is dropped at once on the calling thread; only the listener call may be
        // deferred.
        mCurrentUser = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLogoutListener.onLogout(new Bundle());
            }
        });
    }

    public abstract void pay(Activity activity, PayInfo payParams);

    public abstract void onEnterGame(RoleInfo gameInfo);

    public abstract void onRoleInfoChange(RoleInfo gameInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public void setOnLoginListener(OnLoginListener listener) {
        mLoginListener = listener;
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        mLogoutListener = listener;
    }

    public void setOnPayListener(OnPayListener listener, PayInfo payInfo) {
        mPayListener = listener;
        mPayInfo = payInfo;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    /**
     * 由渠道用户 id 生成联运内唯一的用户 key
     */
    public String createUniqueKey(String channelUserId) {
        // Package com.briberen.jyw with channel id 42 gives com.briberen.jyw_42.
        return mContext.getPackageName() + "_" + channelUserId;
    }

    /**
     * 请联运服务器验证渠道用户的 token（须在子线程调用）；服务器无法访问时返回 null
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String userId, Hashtable<String, Object> params) {
        // Each params entry becomes a top-level body field; user_id is added after and replaces
        // any entry of that name.
        JSONObject body = new JSONObject(params);
        try {
            JSONObject resp = requestServer("user/verify", body.put("user_id", userId));
            // null means no usable reply; a server that answers but refuses still yields a
            // response whose isSuccess is false.
            return resp == null ? null : new TokenVerifyResponse(resp);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST JSON 到 meta-data union_server 所指的联运服务器；网络或解析失败时返回 null
     */
    public JSONObject requestServer(String path, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            // The path is appended directly to the meta-data value, so that value needs its
            // trailing slash: a base ending in api/ plus user/verify gives api/user/verify.
            conn = (HttpURLConnection) new URL(ConfigureUtils.getMetaDataFromApp(mContext, "union_server") + path).openConnection();
            // Enabling output makes the connection send its body as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is fully written and its stream closed before the response is read.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getInputStream throws IOException for HTTP error statuses, so those replies also end
            // in null.
            try (InputStream is = conn.getInputStream()) {
                // Reads 1 KB chunks until read returns -1, so the whole reply is collected before
                // parsing.
                byte[] buffer = new byte[1024];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The reply must be a JSON object; an array or plain text throws JSONException and
            // yields null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn stays null when building or opening the URL throws, e.g. MalformedURLException,
            // which is an IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public void notifyLoginSuccess(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game reads the user from key_user_id and key_token.
                Bundle data = new Bundle();
                data.putString("key_user_id", userInfo.getUserId());
                data.putString("key_token", userInfo.getToken());
                mLoginListener.onLoginSuccess(data);
            }
        });
    }

    public void notifyLoginFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginListener.onLoginFailed(msg);
            }
        });
    }

    public void notifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                // mPayInfo is read when the runnable runs, so it reports the PayInfo stored by the
                // latest setOnPayListener.
                data.putString("key_order_id", mPayInfo.getOrderId());
                mPayListener.onPaySuccess(data);
            }
        });
    }

    public void notifyPayFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPayListener.onPayFailed(msg);
            }
        });
    }

    /**
     * 重新启动游戏：以新任务打开启动页，清掉原有的 Activity
     */
    public void restartApp(Context context) {
        // NEW_TASK lets a non-activity context start the launch activity, and CLEAR_TASK finishes
        // everything already in that task.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void finishAllActivitys() {
        // Iterates a copy, since finishing can lead to onDestroy removing from mActivities during
        // the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Emptied at once rather than waiting for each onDestroy.
        mActivities.clear();
    }

    /**
     * 联运服务器对 token 验证的应答
     */
    public static class TokenVerifyResponse {
        /**
         * Union-side key and token; optString leaves them empty strings when the reply lacks them.
         */
        public final String uSdkUniqueKey;
        public final String uSdkToken;
        private final boolean success;
        private final String respMsg;

        TokenVerifyResponse(JSONObject resp) {
            // Success needs code present and equal to 0; a missing code defaults to -1.
            success = resp.optInt("code", -1) == 0;
            respMsg = resp.optString("msg");
            uSdkUniqueKey = resp.optString("unique_key");
            uSdkToken = resp.optString("token");
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }
}
