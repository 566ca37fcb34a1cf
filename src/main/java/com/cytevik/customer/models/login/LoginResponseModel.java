/*
 * Reads the Token call's answer: access and refresh tokens with their type, the user and account,
 * the center, its currency and time zone ids, or an Error. Every field is read-only, so values
 * come only from JSON.
 */
package com.cytevik.customer.models.login;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Token call, also stored as JSON under the "login_response" preference.
 * CurrencyId and TimeZoneId are ids as text.
 */
public class LoginResponseModel {
    @Expose
    @SerializedName("AccessToken")
    private String accessToken;
    @Expose
    @SerializedName("TokenType")
    private String tokenType;
    @Expose
    @SerializedName("RefreshToken")
    private String refreshToken;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("UserName")
    private String userName;
    @Expose
    @SerializedName("AccountName")
    private String accountName;
    /**
     * The center is given as an id and a name in text, not as a nested center object.
     */
    @Expose
    @SerializedName("CenterId")
    private String centerId;
    @Expose
    @SerializedName("CenterName")
    private String centerName;
    /**
     * These are numeric ids kept as text. Parse them where a number is needed, for example "5" to
     * 5, and guard against null or non-digit text, which makes parsing fail.
     */
    @Expose
    @SerializedName("CurrencyId")
    private String currencyId;
    @Expose
    @SerializedName("TimeZoneId")
    private String timeZoneId;
    /**
     * Error is filled independently of the token fields. Nothing here empties the tokens when
     * Error is set, so callers must check both.
     */
    @Expose
    @SerializedName("Error")
    private Error error;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCenterId() {
        return centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public Error getError() {
        return error;
    }
}
