/*
 * Holds the password login values as a mutable bean with getters and setters. It has no Gson
 * annotations, so no JSON key is fixed for any field here.
 */
package com.cytevik.customer.models.login;

/**
 * The form fields of the password login.
 */
public class LoginReqModel {
    /**
     * No field has a default value. Each stays null until its setter is called, so a caller must
     * set every value it sends.
     */
    private String grantType;
    private String username;
    private String password;
    private String clientId;
    private String appId;
    /**
     * appSecret, like password, is a plain String that stays in memory for as long as this object
     * is referenced.
     */
    private String appSecret;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
