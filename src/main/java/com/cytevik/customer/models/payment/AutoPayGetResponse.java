/*
 * Reads a guest's AutoPay configuration. Only the preferred payment account can be replaced after
 * reading.
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AutoPay configuration of a guest. DefaultTipRatio is a percentage (20 for 20 %) or, with
 * fixed tips, an amount.
 */
public class AutoPayGetResponse {
    /**
     * This value reads as 0.0 when absent. For example, with percentage tips 20 on a 50.0 bill
     * gives 10.0, while with fixed tips 20 stays 20.0.
     */
    @Expose
    @SerializedName("DefaultTipRatio")
    private double defaultTipRatio;
    @Expose
    @SerializedName("IsAutopayEnabled")
    private boolean isAutopayEnabled;
    @Expose
    @SerializedName("PreferedPaymentAccount")
    private String preferedPaymentAccount;

    public double getDefaultTipRatio() {
        return defaultTipRatio;
    }

    public boolean getIsAutopayEnabled() {
        return isAutopayEnabled;
    }

    public String getPreferedPaymentAccount() {
        return preferedPaymentAccount;
    }

    /**
     * This is the only setter, so the preferred account is the one value that can differ from what
     * was read.
     */
    public void setPreferedPaymentAccount(String preferedPaymentAccount) {
        this.preferedPaymentAccount = preferedPaymentAccount;
    }
}
