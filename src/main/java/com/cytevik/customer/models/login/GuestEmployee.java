/*
 * Represents the logged-in guest as read from JSON: profile, contact, address, consent flags,
 * memberships and an AutoPay flag. Profile fields (names, email, gender, birth date, mobile phone,
 * consents) have setters. Id, user name, phone number, address and memberships have none, so only
 * deserialization fills them. clone returns a shallow copy: assigning a field on the copy leaves
 * the original unchanged, but changes made inside the shared MobilePhoneModel or membership list
 * show in both objects.
 */
package com.cytevik.customer.models.login;

import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.MobilePhoneModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in guest. DateOfBirth reads as "yyyy-M-d'T'HH:mm" (e.g. "1990-4-7T00:00"), Gender is a
 * Gender value, the Receive* consents are "1" or "0".
 */
public class GuestEmployee implements Cloneable {
    /**
     * There is no setter for Id, so its value comes only from JSON reading or from clone.
     */
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("FirstName")
    private String guestFName;
    @Expose
    @SerializedName("LastName")
    private String guestLName;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("UserName")
    private String userName;
    /**
     * This is a boxed Integer, so a missing Gender stays null rather than 0. Callers must
     * null-check it before unboxing or comparing it with a Gender value.
     */
    @Expose
    @SerializedName("Gender")
    private Integer genderEnumType;
    /**
     * The birth date is kept as text and is never parsed here. Month and day can be single digits,
     * so a fixed-width parser would reject values like "1990-4-7T00:00".
     */
    @Expose
    @SerializedName("DateOfBirth")
    private String dOB;
    /**
     * This is a nested object, and clone shares this same instance with the copy, so calling its
     * setters on a copy also changes the original.
     */
    @Expose
    @SerializedName("MobilePhone")
    private MobilePhoneModel mobilePhoneModel;
    @Expose
    @SerializedName("PhoneNumber")
    private String guestPhone;
    @Expose
    @SerializedName("Address1")
    private String address1;
    @Expose
    @SerializedName("Address2")
    private String address2;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("ZipCode")
    private String zipCode;
    @Expose
    @SerializedName("StateName")
    private String stateName;
    @Expose
    @SerializedName("CountryName")
    private String countryName;
    /**
     * The consents are Strings, not booleans, so null (key absent) is a third state besides "1"
     * and "0". Compare the text rather than parsing it as a boolean.
     */
    @Expose
    @SerializedName("ReceiveMarketingEmail")
    private String receiveMarketingEMail;
    @Expose
    @SerializedName("ReceiveMarketingSms")
    private String receiveMarketingSMS;
    @Expose
    @SerializedName("ReceiveTransactionalSms")
    private String receiveTransactionalSMS;
    /**
     * This is null when the JSON has no Memberships key. getMemberships returns this list object
     * itself, so edits to it change the guest and any clone of it.
     */
    @Expose
    @SerializedName("Memberships")
    private List<Membership> memberships;
    /**
     * This is a primitive, so an absent key reads as false.
     */
    @Expose
    @SerializedName("IsGuestWithMembershipForAutoPay")
    private boolean guestWithMembershipForAutoPay;

    public String getId() {
        return id;
    }

    public String getGuestFName() {
        return guestFName;
    }

    public void setGuestFName(String guestFName) {
        this.guestFName = guestFName;
    }

    public String getGuestLName() {
        return guestLName;
    }

    public void setGuestLName(String guestLName) {
        this.guestLName = guestLName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getGenderEnumType() {
        return genderEnumType;
    }

    public void setGenderEnumType(Integer genderEnumType) {
        this.genderEnumType = genderEnumType;
    }

    public String getdOB() {
        return dOB;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public MobilePhoneModel getMobilePhoneModel() {
        return mobilePhoneModel;
    }

    public void setMobilePhoneModel(MobilePhoneModel mobilePhoneModel) {
        this.mobilePhoneModel = mobilePhoneModel;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getReceiveMarketingEMail() {
        return receiveMarketingEMail;
    }

    public void setReceiveMarketingEMail(String receiveMarketingEMail) {
        this.receiveMarketingEMail = receiveMarketingEMail;
    }

    public String getReceiveMarketingSMS() {
        return receiveMarketingSMS;
    }

    public void setReceiveMarketingSMS(String receiveMarketingSMS) {
        this.receiveMarketingSMS = receiveMarketingSMS;
    }

    public String getReceiveTransactionalSMS() {
        return receiveTransactionalSMS;
    }

    public void setReceiveTransactionalSMS(String receiveTransactionalSMS) {
        this.receiveTransactionalSMS = receiveTransactionalSMS;
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    public boolean isGuestWithMembershipForAutoPay() {
        return guestWithMembershipForAutoPay;
    }

    /**
     * A shallow copy: the phone and the membership list are shared with the original.
     */
    @Override
    public Object clone() {
        // super.clone copies each field reference as is. Sharing the Strings and the Integer this
        // way is harmless because they are immutable.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable. Wrapping the
            // exception keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }
}
