/* Stand-in for the channel SDK's login error (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public String msg;
}
