/*
 * Wraps the list of AutoPay authorizations. The list is null when the reply has no Authorizations
 * key.
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorizationResponseModel {
    @Expose
    @SerializedName("Authorizations")
    private List<Authorization> authorizations;

    public List<Authorization> getAuthorizations() {
        return authorizations;
    }
}
