/*
 * Hosts the game page in a web view and bridges it to the EgSDK. initData builds the page URL,
 * registers the activity and sets a logout listener. jsToApp turns each message from the page into
 * an SDK call, and the login, pay and logout listeners send their outcomes back to the page
 * through appToJs as JSON text. The roleInfo field is shared state: ENTERGAME and ROLEUPGRADE fill
 * it, and exitGame hands it to the SDK. Each lifecycle override calls its superclass and then
 * forwards the same event to EgSDK.
 */
package com.briberen.jyw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.briberen.tools.web.Utils.ConfigureUtils;
import com.briberen.tools.web.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JywMainActivity extends WebViewActivity {
    /* SDK 接口 ----------------------------------------------------------------- */
    private RoleInfo roleInfo=new RoleInfo();
    /**
     * SDK 登录
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(Bundle loginData) {
            // 登录成功
            // 获取 SDK 的 userId
            // 获取 SDK 的 token
            try {
                // The page gets the SDK user id and token plus the fixed game type, e.g.
                // {"userId":…,"token":…,"gameType":"jyw"}, as a successful LOGIN.
                JSONObject jsonobj = new JSONObject();
                jsonobj.put("userId", loginData.getString("key_user_id"));
                jsonobj.put("token", loginData.getString("key_token"));
                jsonobj.put("gameType","jyw");
                appToJs(CALLTYPE.LOGIN, true, jsonobj.toString());
            } catch (JSONException e) {
                // On a JSON error the catch only logs, and no LOGIN reply reaches the page.
                e.printStackTrace();
            }
        }
        @Override
        public void onLoginFailed(String errorMsg) {
            // 登录失败
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("errorMsg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The failure is sent even when errorMsg is null; JSONObject.put with a null value
            // removes the key, so the page then receives an empty object.
            appToJs(CALLTYPE.LOGIN, false, jsonobj.toString());
        }
    };

    /**
     * SDK 支付
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(Bundle paymentData) {
            try {
                String orderId = paymentData.getString("key_order_id");
                JSONObject jsonobj = new JSONObject();
                // The order id goes back under the lowercase key orderid, the same key the page
                // uses in its PAY request.
                jsonobj.put("orderid", orderId);
                appToJs(CALLTYPE.PAY, true, jsonobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onPayFailed(String errorMsg) {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("errorMsg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appToJs(CALLTYPE.PAY, false, jsonobj.toString());
        }

        @Override
        public void onPayCancel() {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("msg", "用户取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A cancel is reported as a failed PAY, so the page can tell it from onPayFailed only
            // by the msg key instead of errorMsg.
            appToJs(CALLTYPE.PAY, false, jsonobj.toString());
        }
    };

    /**
     * SDK 注销用户
     */
    private OnLogoutListener mOnLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout(Bundle loginData) {
            //回调,调游戏注销页面
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("msg", "用户注销");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An SDK-side logout is reported as a successful LOGOUT so the page can show its own
            // logout screen.
            appToJs(CALLTYPE.LOGOUT, true, jsonobj.toString());
        }

    };

    @Override
    protected void initData() {
        // The page URL is a fixed base address followed by the value ConfigureUtils returns for
        // the app_url key.
        url="http://sdk.webgame.example/jianyiwan/init/game/"+ConfigureUtils.getMetaDataFromApp(this, "app_url");
        // The activity is registered with the SDK before the logout listener is set; that listener
        // receives logouts started on the SDK side.
        EgSDK.onActivityCreate(this);
        // 注册 SDK 注销用户监听器, 接收注销用户状态
        EgSDK.setOnLogoutListener(mOnLogoutListener);
    }

    @Override
    protected void jsToApp(RECEIVETYPE receiveType, JSONObject jsonObject) {
        // Every incoming message is logged in full at error level, PAY fields included.
        Log.e("查看参数：","receivetype: " + receiveType + "  JSONObject:" + jsonObject);
        switch (receiveType) {
            //登录
            case LOGIN:
                // The login outcome arrives later through mOnLoginListener, not as a result of
                // this call.
                EgSDK.invokeLogin(this,mOnLoginListener);
                break;
            //注销账号
            case LOGOUT:
                EgSDK.invokeLogout(this);
                // The toast appears right after the request without waiting for the SDK; the page
                // learns of the logout only if the SDK calls mOnLogoutListener.
                Toast.makeText(getBaseContext() , "账号已注销", Toast.LENGTH_SHORT).show();
                break;
            case PAY:
                try {
                    PayInfo info = new PayInfo();
                    String money=jsonObject.getString("money");
                    // An empty money string becomes "0"; the value is parsed as a double and cast
                    // to int, which truncates, so "12.9" gives a price of 12 and "" gives 0.
                    if (money.equals("")) {
                        money="0";
                    }
                    info.setPrice((int)Double.parseDouble(money));
                    info.setPriceUnit(0);
                    info.setOrderId(jsonObject.getString("orderid"));
                    info.setServerId(jsonObject.getString("serverid"));
                    info.setServerName(jsonObject.getString("servername"));
                    info.setRoleId(jsonObject.getString("roleid"));
                    info.setRoleName(jsonObject.getString("rolename"));
                    info.setRoleLevel(jsonObject.getString("level"));
                    info.setExt1(jsonObject.getString("ext1"));
                    info.setExt2(jsonObject.getString("ext2"));
                    EgSDK.invokePay(this, info,mOnPayListener);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mOnPayListener.onPayFailed(e1.getMessage());
                }
                break;
            case EXIT:
                exitGame();
                break;
            case ENTERGAME:
                try {
                    // The level key here is rolelevel, not level as in PAY; if a key is missing,
                    // the setters already run have changed roleInfo, so it can be left partly
                    // updated and the SDK is not told.
                    roleInfo.setRoleId(jsonObject.getString("roleid"));
                    roleInfo.setRoleName(jsonObject.getString("rolename"));
                    roleInfo.setRoleLevel(jsonObject.getString("rolelevel"));
                    roleInfo.setServerId(jsonObject.getString("serverid"));
                    roleInfo.setServerName(jsonObject.getString("servername"));
                    EgSDK.onEnterGame(roleInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ROLEUPGRADE:
                try {
                    roleInfo.setRoleId(jsonObject.getString("roleid"));
                    roleInfo.setRoleName(jsonObject.getString("rolename"));
                    roleInfo.setRoleLevel(jsonObject.getString("rolelevel"));
                    roleInfo.setServerId(jsonObject.getString("serverid"));
                    roleInfo.setServerName(jsonObject.getString("servername"));
                    // Same fields as ENTERGAME, but reported to the SDK as a role change rather
                    // than an entry into the game.
                    EgSDK.onRoleInfoChange(roleInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        Log.e("111","来到了这里"+roleInfo.toString());
        // The SDK runs its own exit flow with the current role; the process is killed only when it
        // calls onSdkExit, so if it never does, the app keeps running.
        EgSDK.invokeExit(this, roleInfo, new OnExitListener() {
            @Override
            public void onSdkExit() {
                Log.e("111","来到了这里aaa"+roleInfo.toString());
                // Killing the process ends the app at once, so the remaining lifecycle callbacks
                // such as onDestroy do not run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /* 点击返回键或者手机物理“返回”键 告知SDK */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed into the SDK exit flow; returning true marks it handled, so
        // super.onKeyDown never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* SDK 声明周期调用及优化 ----------------------------------------------------------------- */


    @Override
    protected void onStart() {
        // Each override below calls super before forwarding, so the SDK hears of every event after
        // the activity has handled it.
        super.onStart();
        EgSDK.onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EgSDK.onActivityResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EgSDK.onActivityRestart(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The SDK is notified only after the default back handling has already run.
        EgSDK.onActivityBackPressed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EgSDK.onActivityNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EgSDK.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EgSDK.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EgSDK.onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the SDK starts reach it only through this forwarding.
        EgSDK.onActivityResult(this, requestCode, resultCode, data);
    }

}
