/*
 * Connects the HuosdkManager channel SDK to the AbsSdkPlugin base. login initialises the SDK
 * lazily, and the SDK's login callback verifies the token on a new thread before the base is
 * notified. pay builds a CustomPayParam from server-side JSON. Role submissions go through
 * initTestRoleInfo, which caches the last non-empty role values in fields that pay also reads.
 * exit asks for confirmation, then releases the SDK and kills the process. mIsInited, set only by
 * a successful init, decides whether login reinitialises and whether exit recycles the manager.
 */
package com.obvadex.union.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class EGameK57SDKPlugin extends AbsSdkPlugin {

    /**
     * Only initSuccess sets this, so after an init error the next login tries to initialise again.
     */
    private boolean mIsInited = false;
    private HuosdkManager mSdkManager;

    public EGameK57SDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // 检查权限
        boolean readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
        boolean sdWritePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        boolean sdReadPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        // All three permissions are requested together if any is missing, with request code 1. The
        // request is asynchronous and this method doesn't wait for the answer.
        if (!readPermission || !sdReadPermission || !sdWritePermission) { // 请求权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    1);
        }
    }

    @Override
    public void login(Activity activity) {
        if (!mIsInited){ // 没有初始化过
            Log.i("egsdk", "login");
            // Once init succeeds, its callback shows the login screen, so this path needs no
            // separate showLogin call.
            doInitSDK(activity);
        }else{
            mSdkManager.showLogin(true);
        }

    }

    private void doInitSDK(Activity activity) {
        // Every attempt inits again, but the login and logout listeners go on a manager only once.
        boolean listenersAdded = mSdkManager == HuosdkManager.getInstance();
        mSdkManager = HuosdkManager.getInstance();
        mSdkManager.setDirectLogin(false);
        mSdkManager.setFloatInitXY(500,200);
        mSdkManager.initSdk(activity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                mIsInited = true;
                Log.i("egsdk", "初始化成功：" + msg);
                mSdkManager.showLogin(true);
            }

            @Override
            public void initError(String code, String msg) {
                Log.i("egsdk", "初始化失败：" + msg);
            }
        });
        if (listenersAdded) {
            return;
        }

        mSdkManager.addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincBack) {
                final String mem_id = logincBack.mem_id;
                final String user_token = logincBack.user_token;
                // Verification runs on a new thread. Only the float view is posted back with
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // This local key is the fallback identity when the verify response
                            // carries no uSdkUniqueKey.
                            final String userid = createUniqueKey(String.valueOf(mem_id));
                            Hashtable<String, Object> params = new Hashtable<>();
                            params.put("mem_id", mem_id);
                            params.put("user_token", user_token);
                            Activity activity = getCurrentActivity();
                            TokenVerifyResponse resp = tokenVerify(activity, userid, params);
                            if (resp != null) {
                                if (resp.isSuccess()) {
                                    UserInfo userInfo;
                                    // The server's unique key takes precedence over the locally
                                    // built one, and the user is stored before listeners are
                                    // notified.
                                    if (TextUtils.isEmpty(resp.uSdkUniqueKey)) {
                                        userInfo = new UserInfo(userid, resp.uSdkToken);
                                    } else {
                                        userInfo = new UserInfo(resp.uSdkUniqueKey, resp.uSdkToken);
                                    }
                                    setCurrentUser(userInfo);
                                    notifyLoginSuccess(userInfo);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSdkManager.showFloatView();
                                        }
                                    });
                                }else {
                                    notifyLoginFailed(resp.getRespMsg());
                                }
                            } else {
                                notifyLoginFailed("登录失败.");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            notifyLoginFailed("登录失败.");
                        }
                    }
                }).start();
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                notifyLoginFailed(loginErrorMsg.msg);
            }
        });

        mSdkManager.addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                // Logout types 1, 2 and 3 all restart the app, and any other type is ignored.
                if (type ==1)
                {
                    restartApp(getContext());
                }
                if (type == 2)
                {
                    restartApp(getContext());
                }
                if (type == 3)
                {
                    restartApp(getContext());
                }
            }

            @Override
            public void logoutError(int type, String code, String msg) {

            }
        });
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        mSdkManager.logout();
    }

    @Override
    public void pay(Activity activity, PayInfo payParams) {
        String serverPayData = payParams.getServerPayData();
        // Empty server pay data returns without starting a payment and without any pay callback.
        if (!TextUtils.isEmpty(serverPayData)) {
            try {
                // Missing keys fall back to org.json defaults: "" from optString, NaN from
                // optDouble and 0 from optInt.
                JSONObject job = new JSONObject(serverPayData);
                CustomPayParam payParam = new CustomPayParam();
                payParam.setCp_order_id(job.optString("cp_order_id"));
                payParam.setProduct_price((float)job.optDouble("product_price"));
                payParam.setProduct_count(job.optInt("product_count"));
                payParam.setProduct_id(job.optString("product_id"));
                payParam.setProduct_name(job.optString("product_name"));
                payParam.setProduct_desc(job.optString("product_desc"));
                payParam.setExchange_rate(job.optInt("exchange_rate"));
                payParam.setCurrency_name(job.optString("currency_name"));
                payParam.setExt(job.optString("ext"));
                String server_id = job.optString("server_id", "");
                String role_name = job.optString("role_name", "");
                RoleInfo info = new RoleInfo();
                // Creation and modification times are both the current epoch time in whole
                // seconds, as a string.
                info.setRolelevel_ctime(""+(System.currentTimeMillis() / 1000));
                info.setRolelevel_mtime(""+(System.currentTimeMillis() / 1000));
                info.setParty_name("");
                info.setRole_balence(1f);
                // Values from payParams take precedence over the JSON. Role id falls back to "1",
                // and role name falls back to the JSON role_name.
                info.setRole_id(isNull(payParams.getRoleId(),"1"));
                info.setRole_level(1);
                info.setRole_name(isNull(payParams.getRoleName(), role_name));
                info.setRole_vip(0);
                info.setServer_id(isNull(server_id,"1"));
                // serverName is the field cached by initTestRoleInfo, so payment uses the server
                // name from the latest role submission.
                info.setServer_name(isNull(serverName, "servername1"));
                payParam.setRoleinfo(info);
                mSdkManager.showPay(payParam, new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo paymentcallbackinfo) {
                        notifyPaySuccess();
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg paymenterrormsg) {
                        String msg=paymenterrormsg.msg;
                        Log.i("egsdk","支付失败" + msg);
                        notifyPayFailed(msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                notifyPayFailed("支付失败.");
            }
        }
    }
    /**
     * Returns src unless it is null or empty. For example, isNull("", "1") gives "1" and
     * isNull("7", "1") gives "7".
     */
    private String isNull(String src, String def){
        return !TextUtils.isEmpty(src) ? src : def;
    }

    @Override
    public void onEnterGame(com.obvadex.union.api.RoleInfo gameInfo) {
        // Submitted with role type 1. onRoleInfoChange uses 3.
        onSubmitGameInfo(gameInfo, 1);
    }

    @Override
    public void onRoleInfoChange(com.obvadex.union.api.RoleInfo gameInfo) {
        onSubmitGameInfo(gameInfo, 3);
    }

    public void onSubmitGameInfo(com.obvadex.union.api.RoleInfo gameInfo, int type){
        com.game.sdk.domain.RoleInfo roleInfo = initTestRoleInfo(gameInfo, type);
        // The submission result is ignored either way.
        mSdkManager.setRoleInfo(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
            }
            @Override
            public void submitFail(String msg) {

            }
        });
    }

    /**
     * Last non-empty role values, kept across calls. A later submission or payment with blank
     * fields reuses them instead of the defaults.
     */
    private String roleLevel = "1";
    private String serverId = "1";
    private String roleId = "1";
    private String roleName = "角色1";
    private String serverName = "区服1";

    private com.game.sdk.domain.RoleInfo initTestRoleInfo(com.obvadex.union.api.RoleInfo gameInfo, int type){
        com.game.sdk.domain.RoleInfo info = new com.game.sdk.domain.RoleInfo();
        info.setRolelevel_ctime(""+(System.currentTimeMillis() / 1000));
        info.setRolelevel_mtime(""+(System.currentTimeMillis() / 1000));
        info.setParty_name("");
        info.setRole_balence(1f);
        // Each field takes the incoming value when non-empty and otherwise keeps its cached value.
        // A name is replaced by its id only if both the incoming and cached names are empty.
        roleLevel = TextUtils.isEmpty(gameInfo.getRoleLevel()) ? roleLevel :gameInfo.getRoleLevel();

        serverId = TextUtils.isEmpty(gameInfo.getServerId()) ? serverId :gameInfo.getServerId();
        roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? roleId:gameInfo.getRoleId();
        roleName = TextUtils.isEmpty(gameInfo.getRoleName()) ? (TextUtils.isEmpty(roleName) ? roleId : roleName) :gameInfo.getRoleName();
        serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? (TextUtils.isEmpty(serverName) ? serverId : serverName) :gameInfo.getServerName();

        info.setRole_id(roleId);
        try{
            // A non-numeric level such as "abc" throws, the exception is caught, and the level is
            // not set. Because roleLevel keeps the bad string, later calls fail the same way until
            // a new non-empty level arrives.
            info.setRole_level(Integer.parseInt(roleLevel));
        }catch (Exception e){
            e.printStackTrace();
        }
        info.setRole_name(roleName);
        info.setRole_vip(0);
        info.setServer_id(serverId);
        Log.i("egsdk","serverName=" + serverName);
        info.setServer_name(serverName);
        // Carries the caller's type, 1 on entering the game or 3 on a role change.
        info.setRole_type(type);
        return info;
    }

    @Override
    public void exit(final Activity activity, final com.obvadex.union.api.RoleInfo roleInfo, final OnExitListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("是否确定退出游戏？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is told before the process is killed, because nothing runs after
                // killProcess.
                if (listener != null) {
                    listener.onSdkExit();
                }
                // recycle is called only after a successful init, since mSdkManager may be unset
                // or uninitialised otherwise.
                if (mIsInited){
                    mSdkManager.recycle();
                }
                finishAllActivitys();
                Process.killProcess(Process.myPid());
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and leaves the game running.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
