/* Stand-in for the channel SDK's OnInitSdkListener (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
