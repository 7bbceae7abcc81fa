/* Stand-in for the channel SDK's manager (a sign-in and billing service, not rebuilt here):
 * init and sign-in answer later on the main thread, as the real SDK does after its own network and
 * screens; billing answers unpaid unless a test's own call has set it to pay. */
package com.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HuosdkManager {
    private static HuosdkManager sInstance;
    private static int sLastMemId;

    private final List<OnLoginListener> mLoginListeners = new ArrayList<>();
    private final List<OnLogoutListener> mLogoutListeners = new ArrayList<>();
    private boolean mDirectLogin;
    private int mFloatX;
    private int mFloatY;
    private boolean mFloatViewShown;
    private RoleInfo mRoleInfo;
    private boolean mTestPaid;
    private String mTestUserToken;

    public static synchronized HuosdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new HuosdkManager();
        }
        return sInstance;
    }

    public void setDirectLogin(boolean directLogin) {
        mDirectLogin = directLogin;
    }

    public void setFloatInitXY(int x, int y) {
        mFloatX = x;
        mFloatY = y;
    }

    public void initSdk(Context context, final OnInitSdkListener listener) {
        later(new Runnable() {
            @Override
            public void run() {
                listener.initSuccess("200", "初始化成功");
            }
        });
    }

    public void addLoginListener(OnLoginListener listener) {
        mLoginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        mLogoutListeners.add(listener);
    }

    /** Signs a new member in; the token is fresh unless a test's own call set it. */
    public void showLogin(boolean isShow) {
        final LogincallBack member = new LogincallBack(String.valueOf(++sLastMemId),
                mTestUserToken != null ? mTestUserToken : UUID.randomUUID().toString());
        later(new Runnable() {
            @Override
            public void run() {
                for (OnLoginListener listener : new ArrayList<>(mLoginListeners)) {
                    listener.loginSuccess(member);
                }
            }
        });
    }

    /** For tests only: the token that the next member signs in with. */
    public void setTestUserToken(String token) {
        mTestUserToken = token;
    }

    public void showFloatView() {
        mFloatViewShown = true;
    }

    public boolean isFloatViewShown() {
        return mFloatViewShown;
    }

    public void logout() {
        mFloatViewShown = false;
        for (OnLogoutListener listener : new ArrayList<>(mLogoutListeners)) {
            listener.logoutSuccess(1, "200", "注销成功");
        }
    }

    public void setRoleInfo(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        mRoleInfo = roleInfo;
        callBack.submitSuccess();
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        if (mTestPaid) {
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            listener.paymentError(new PaymentErrorMsg("未支付"));
        }
    }

    /** For tests only: whether the next payments are paid. */
    public void setTestPaid(boolean paid) {
        mTestPaid = paid;
    }

    /** Ends the session: the next getInstance gives a new manager. */
    public void recycle() {
        synchronized (HuosdkManager.class) {
            sInstance = null;
        }
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
