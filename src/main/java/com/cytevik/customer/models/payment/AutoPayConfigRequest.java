/*
 * Holds AutoPay settings to send. All three values are fixed in the constructor, because there are
 * no setters.
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the AutoPay configuration save, in the keys AutoPayGetResponse reads back.
 */
public class AutoPayConfigRequest {
    @Expose
    @SerializedName("PreferedPaymentAccount")
    private String preferedPaymentAccount;
    /**
     * Primitives are always serialized, so a tip of 0 goes out as 0.0 and a disabled flag goes out
     * as false rather than being dropped.
     */
    @Expose
    @SerializedName("DefaultTipRatio")
    private double defaultTipRatio;
    @Expose
    @SerializedName("IsAutopayEnabled")
    private boolean isAutopayEnabled;

    public AutoPayConfigRequest(String preferedPaymentAccount, double defaultTipRatio, boolean isAutopayEnabled) {
        this.preferedPaymentAccount = preferedPaymentAccount;
        this.defaultTipRatio = defaultTipRatio;
        this.isAutopayEnabled = isAutopayEnabled;
    }
}
