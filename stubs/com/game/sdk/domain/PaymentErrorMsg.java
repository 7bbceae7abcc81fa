/* Stand-in for the channel SDK's payment error (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public String msg;

    public PaymentErrorMsg(String msg) {
        this.msg = msg;
    }
}
