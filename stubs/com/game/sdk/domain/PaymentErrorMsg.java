/* Stand-in for the channel SDK's payment error (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public double money;
    public String msg;

    public PaymentErrorMsg(int code, double money, String msg) {
        this.code = code;
        this.money = money;
        this.msg = msg;
    }
}
