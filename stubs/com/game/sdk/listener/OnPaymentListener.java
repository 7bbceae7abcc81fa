/* Stand-in for the channel SDK's OnPaymentListener (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.listener;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentcallbackinfo);

    void paymentError(PaymentErrorMsg paymenterrormsg);
}
