/*
 * Builds the body that applies a campaign code to an invoice at a center. Each setter fills one
 * key, and keys left unset stay null.
 */
package com.cytevik.customer.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyCampaignRequest {
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    @Expose
    @SerializedName("Code")
    private String code;
    @Expose
    @SerializedName("InvoiceId")
    private String invoiceId;

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }
}
