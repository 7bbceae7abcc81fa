/* Stand-in for the channel SDK's OnLogoutListener (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
