/* Stand-in for the channel SDK's SubmitRoleInfoCallBack (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
