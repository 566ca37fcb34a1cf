/*
 * Gson model of one currency with an id, code and symbol, each null when its key is absent. It has
 * getters only.
 */
package com.cytevik.customer.models.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A currency of assets/currency.json and of the organization.
 */
public class CurrencyModel {
    @SerializedName("Id") @Expose private Integer id;
    @SerializedName("Code") @Expose private String code;
    @SerializedName("Symbol") @Expose private String symbol;

    public Integer getId() { return id; }
    public String getCode() { return code; }
    public String getSymbol() { return symbol; }
}
