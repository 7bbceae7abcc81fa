/* Stand-in for the channel SDK's payment result (a sign-in and billing service, not rebuilt here). */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
