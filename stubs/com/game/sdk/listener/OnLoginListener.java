/* Stand-in for the channel SDK's OnLoginListener (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.listener;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
