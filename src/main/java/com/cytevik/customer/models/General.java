/*
 * Holds the general settings object that Gson fills from JSON, matching each field to its
 * snake_case key through @SerializedName. Fields are marked @Expose, which matters only when Gson
 * is set to exclude fields without that annotation. Boolean keys missing from the JSON leave their
 * fields at false, while allowSelfCheckinBefore is a boxed Integer and stays null. The class
 * offers plain getters and setters, with two getter and setter pairs each for self check-in and
 * self pay.
 */
package com.cytevik.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class General {

    @SerializedName(value = "enable_self_checkin")
    @Expose
    private boolean enableSelfCheckin;

    @SerializedName(value = "enable_self_pay")
    @Expose
    private boolean enableSelfPay;

    /**
     * This is the one numeric setting; because it is boxed, callers must handle null when the key
     * is absent.
     */
    @SerializedName(value = "allow_self_checkin_before")
    @Expose
    private Integer allowSelfCheckinBefore;

    @SerializedName(value = "has_multiple_centers")
    @Expose
    private boolean hasMultipleCenters;

    /**
     * Declared as Object, so Gson fills it with whatever structure it parses from the JSON, such
     * as maps, lists, strings, numbers or booleans, and callers must cast it themselves.
     */
    @SerializedName(value = "single_center_detail")
    @Expose
    private Object singleCenterDetail;

    @SerializedName(value = "enable_auto_pay")
    @Expose
    private boolean enableAutoPay;

    @SerializedName(value = "auto_pay_terms_and_conditions")
    @Expose
    private String autoPayTermsAndConditions;

    @SerializedName(value = "self_checkin_descriptions")
    @Expose
    private String selfCheckinDescriptions;

    @SerializedName(value = "self_pay_descriptions")
    @Expose
    private String selfPayDescriptions;


    @SerializedName(value = "restrict_cytevik_go_for_members")
    @Expose
    private boolean restrictZenotigoForMember;

    @SerializedName(value = "is_comments_mandatory_for_cancellation")
    @Expose
    private boolean isCommentMandatory;


    public boolean getEnableSelfCheckin() {
        return enableSelfCheckin;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws a
     * NullPointerException; a plain boolean argument picks the other overload.
     */
    public void setEnableSelfCheckin(Boolean enableSelfCheckin) {
        this.enableSelfCheckin = enableSelfCheckin;
    }

    public boolean isHasMultipleCenters() {
        return hasMultipleCenters;
    }

    public void setHasMultipleCenters(boolean hasMultipleCenters) {
        this.hasMultipleCenters = hasMultipleCenters;
    }

    public boolean getEnableSelfPay() {
        return enableSelfPay;
    }

    /**
     * Same unboxing rule as the self check-in setter: a null argument throws, and a plain boolean
     * argument picks the primitive overload.
     */
    public void setEnableSelfPay(Boolean enableSelfPay) {
        this.enableSelfPay = enableSelfPay;
    }

    public Integer getAllowSelfCheckinBefore() {
        return allowSelfCheckinBefore;
    }

    public void setAllowSelfCheckinBefore(Integer allowSelfCheckinBefore) {
        this.allowSelfCheckinBefore = allowSelfCheckinBefore;
    }

    @Override
    public String toString() {
        // Lists every field except restrictZenotigoForMember, and prints isCommentMandatory inside
        // quotes even though it is a boolean.
        return "General{" +
                "enableSelfCheckin=" + enableSelfCheckin +
                ", enableSelfPay=" + enableSelfPay +
                ", allowSelfCheckinBefore=" + allowSelfCheckinBefore +
                ", hasMultipleCenters=" + hasMultipleCenters +
                ", singleCenterDetail=" + singleCenterDetail +
                ", enableAutoPay=" + enableAutoPay +
                ", autoPayTermsAndConditions='" + autoPayTermsAndConditions + '\'' +
                ", selfCheckinDescriptions='" + selfCheckinDescriptions + '\'' +
                ", selfPayDescriptions='" + selfPayDescriptions + '\'' +
                ", isCommentMandatory='" + isCommentMandatory + '\'' +
                '}';
    }

    /**
     * Returns the same field as getEnableSelfCheckin; the two getters are interchangeable.
     */
    public boolean isEnableSelfCheckin() {
        return enableSelfCheckin;
    }

    public void setEnableSelfCheckin(boolean enableSelfCheckin) {
        this.enableSelfCheckin = enableSelfCheckin;
    }

    /**
     * Returns the same field as getEnableSelfPay.
     */
    public boolean isEnableSelfPay() {
        return enableSelfPay;
    }

    public void setEnableSelfPay(boolean enableSelfPay) {
        this.enableSelfPay = enableSelfPay;
    }

    public Object getSingleCenterDetail() {
        return singleCenterDetail;
    }

    public void setSingleCenterDetail(Object singleCenterDetail) {
        this.singleCenterDetail = singleCenterDetail;
    }

    public boolean isEnableAutoPay() {
        return enableAutoPay;
    }

    public void setEnableAutoPay(boolean enableAutoPay) {
        this.enableAutoPay = enableAutoPay;
    }

    public String getAutoPayTermsAndConditions() {
        return autoPayTermsAndConditions;
    }

    public void setAutoPayTermsAndConditions(String autoPayTermsAndConditions) {
        this.autoPayTermsAndConditions = autoPayTermsAndConditions;
    }

    public String getSelfCheckinDescriptions() {
        return selfCheckinDescriptions;
    }

    public void setSelfCheckinDescriptions(String selfCheckinDescriptions) {
        this.selfCheckinDescriptions = selfCheckinDescriptions;
    }

    public String getSelfPayDescriptions() {
        return selfPayDescriptions;
    }

    public void setSelfPayDescriptions(String selfPayDescriptions) {
        this.selfPayDescriptions = selfPayDescriptions;
    }


    public boolean isRestrictZenotigoForMember() {
        return restrictZenotigoForMember;
    }

    public void setRestrictZenotigoForMember(boolean restrictZenotigoForMember) {
        this.restrictZenotigoForMember = restrictZenotigoForMember;
    }

    /**
     * Reads the is_comments_mandatory_for_cancellation flag, which stays false when the key is
     * absent from the JSON.
     */
    public boolean isCommentMandatory() {
        return isCommentMandatory;
    }

    public void setCommentMandatory(boolean commentMandatory) {
        isCommentMandatory = commentMandatory;
    }


}
