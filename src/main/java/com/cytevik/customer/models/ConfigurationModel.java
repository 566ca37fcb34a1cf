/*
 * Gson model of one backend configuration: endpoint, client and organisation ids, and app
 * credentials, each filled from its JSON key. Every field but the name has a setter, so a loaded
 * configuration can be rewritten field by field before it is stored.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One backend configuration of config.json (the hidden configuration switch) or the stored one.
 */
public class ConfigurationModel {
    /**
     * Has no setter, so it keeps whatever the JSON gave.
     */
    @SerializedName("Name") @Expose private String name;
    @SerializedName("EndPoint") @Expose private String endPoint;
    @SerializedName("ClientId") @Expose private String clientId;
    @SerializedName("AccessKey") @Expose private String accessKey;
    @SerializedName("OrganisationId") @Expose private String organisationId;
    @SerializedName("AppId") @Expose private String appId;
    @SerializedName("AppSecret") @Expose private String appSecret;
    /**
     * Has no Expose or SerializedName annotation, so a Gson built to exclude fields without Expose
     * neither reads nor writes it; it then lives only in memory and starts as false.
     */
    private boolean selected;

    public String getName() { return name; }
    public String getEndPoint() { return endPoint; }
    public void setEndPoint(String endPoint) { this.endPoint = endPoint; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getAccessKey() { return accessKey; }
    public void setAccessKey(String accessKey) { this.accessKey = accessKey; }
    public String getOrganisationId() { return organisationId; }
    public void setOrganisationId(String organisationId) { this.organisationId = organisationId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppSecret() { return appSecret; }
    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
