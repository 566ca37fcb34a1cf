/*
 * Carries a guest's identity, login name and password, gender, birth date, mobile phone, three
 * messaging consent flags and attached forms. Setters fill an instance to be sent as JSON, getters
 * read one received, and the Parcelable methods carry it between Android components. The Parcel
 * constructor reads in the order writeToParcel writes: strings, gender, birth date, phone, the
 * three flags as bytes and finally the form list, so both must change together.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A guest as sent in a registration and as read in an appointment. DateOfBirth is "yyyy-MM-dd HH:mm:ss".
 */
public class Guest implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("FirstName") @Expose private String firstName;
    @SerializedName("LastName") @Expose private String lastName;
    @SerializedName("Email") @Expose private String email;
    @SerializedName("UserName") @Expose private String userName;
    @SerializedName("Password") @Expose private String password;
    /**
     * gender is a primitive int with no named values here; a guest built with the no-arg
     * constructor and no setGender call holds 0.
     */
    @SerializedName("Gender") @Expose private int gender;
    @SerializedName("DateOfBirth") @Expose private String dateOfBirth;
    /**
     * The phone is a nested object under the JSON key MobilePhone, holding a country id, a number
     * and a display number.
     */
    @SerializedName("MobilePhone") @Expose private MobilePhoneModel mobilePhoneModel;
    /**
     * The three consent flags are primitive booleans, so a guest whose setters are never called
     * sends and parcels false for each.
     */
    @SerializedName("ReceiveMarketingEmail") @Expose private boolean receiveMarketingEmail;
    @SerializedName("ReceiveMarketingSms") @Expose private boolean receiveMarketingSms;
    @SerializedName("ReceiveTransactionalSms") @Expose private boolean receiveTransactionalSms;
    @SerializedName("FormDetails") @Expose private List<FormDetail> formDetails;

    public Guest() {
    }

    /**
     * Only some fields have getters: userName, password, gender, date of birth, phone and the
     * consent flags can be set but not read back through this class, while id, centerId and
     * formDetails can only be read.
     */
    public String getId() { return id; }
    public String getCenterId() { return centerId; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setGender(int gender) { this.gender = gender; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public void setMobilePhoneModel(MobilePhoneModel mobilePhoneModel) { this.mobilePhoneModel = mobilePhoneModel; }
    public void setReceiveMarketingEmail(boolean receiveMarketingEmail) { this.receiveMarketingEmail = receiveMarketingEmail; }
    public void setReceiveMarketingSms(boolean receiveMarketingSms) { this.receiveMarketingSms = receiveMarketingSms; }
    public void setReceiveTransactionalSms(boolean receiveTransactionalSms) { this.receiveTransactionalSms = receiveTransactionalSms; }
    public List<FormDetail> getFormDetails() { return formDetails; }

    protected Guest(Parcel in) {
        this.id = in.readString();
        this.centerId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.gender = in.readInt();
        this.dateOfBirth = in.readString();
        this.mobilePhoneModel = in.readParcelable(MobilePhoneModel.class.getClassLoader());
        this.receiveMarketingEmail = in.readByte() != 0;
        this.receiveMarketingSms = in.readByte() != 0;
        this.receiveTransactionalSms = in.readByte() != 0;
        // createTypedArrayList rebuilds each FormDetail through its CREATOR and returns null when
        // writeTypedList wrote a null list, so a guest without forms keeps a null list rather than
        // an empty one.
        this.formDetails = in.createTypedArrayList(FormDetail.CREATOR);
    }

    public static final Creator<Guest> CREATOR = new Creator<Guest>() {
        @Override public Guest createFromParcel(Parcel source) { return new Guest(source); }
        @Override public Guest[] newArray(int size) { return new Guest[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.centerId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeInt(this.gender);
        dest.writeString(this.dateOfBirth);
        // A null phone is written as a null marker and read back as null by readParcelable.
        dest.writeParcelable(this.mobilePhoneModel, flags);
        dest.writeByte(this.receiveMarketingEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveMarketingSms ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveTransactionalSms ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.formDetails);
    }
}
