package com.obvadex.union.api;

import android.os.Bundle;

/**
 * Login result callback; success data carries key_user_id and key_token strings.
 */
public interface OnLoginListener {
    void onLoginSuccess(Bundle loginData);

    void onLoginFailed(String errorMsg);
}
