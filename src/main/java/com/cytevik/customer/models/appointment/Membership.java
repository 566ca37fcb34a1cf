/*
 * Holds one membership: ids and names, a numeric status, four balance and credit amounts kept as
 * strings, an end date, the selling center and a cross-center redemption flag, plus a Price.
 * Fields map to JSON keys and are exposed only through getters, and the Parcelable methods carry a
 * membership between Android components. The Parcel constructor reads exactly the order
 * writeToParcel writes, strings, the status int, more strings, a flag byte and the nested Price,
 * so both must change together.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A guest's membership. Balances are decimal strings; MembershipEndD is "yyyy-MM-dd HH:mm:ss".
 */
public class Membership implements Parcelable {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("MembershipName") @Expose private String membershipName;
    /**
     * The status is a plain int with no named values here; an absent key leaves 0.
     */
    @SerializedName("MembershipStatus") @Expose private int membershipStatus;
    /**
     * Amounts are strings, so any arithmetic must parse them first; null stays null through the
     * Parcel because writeString and readString carry null.
     */
    @SerializedName("MembershipBalance") @Expose private String membershipBalance;
    @SerializedName("MembershipTotalCredits") @Expose private String membershipTotalCredits;
    @SerializedName("MembershipServiceCreditAmtBalance") @Expose private String membershipServiceCreditAmtBalance;
    @SerializedName("MembershipOtherCreditAmtBalance") @Expose private String membershipOtherCreditAmtBalance;
    /**
     * The JSON key is spelled MembershipEndD exactly; the field is filled only when the incoming
     * JSON uses that key.
     */
    @SerializedName("MembershipEndD") @Expose private String membershipEndD;
    @SerializedName("SaleCenterId") @Expose private String saleCenterId;
    @SerializedName("SaleCenterName") @Expose private String saleCenterName;
    /**
     * The key carries an Is prefix while the getter is isCrossCenterRedemption; as a primitive
     * boolean an absent key means false.
     */
    @SerializedName("IsCrossCenterRedemption") @Expose private boolean crossCenterRedemption;
    @SerializedName("Price") @Expose private Price price;

    public Membership() {
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getMembershipName() { return membershipName; }
    public int getMembershipStatus() { return membershipStatus; }
    public String getMembershipBalance() { return membershipBalance; }
    public String getMembershipTotalCredits() { return membershipTotalCredits; }
    public String getMembershipServiceCreditAmtBalance() { return membershipServiceCreditAmtBalance; }
    public String getMembershipOtherCreditAmtBalance() { return membershipOtherCreditAmtBalance; }
    public String getMembershipEndD() { return membershipEndD; }
    public String getSaleCenterId() { return saleCenterId; }
    public String getSaleCenterName() { return saleCenterName; }
    public boolean isCrossCenterRedemption() { return crossCenterRedemption; }
    public Price getPrice() { return price; }

    protected Membership(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.membershipName = in.readString();
        this.membershipStatus = in.readInt();
        this.membershipBalance = in.readString();
        this.membershipTotalCredits = in.readString();
        this.membershipServiceCreditAmtBalance = in.readString();
        this.membershipOtherCreditAmtBalance = in.readString();
        this.membershipEndD = in.readString();
        this.saleCenterId = in.readString();
        this.saleCenterName = in.readString();
        // Written as byte 1 or 0; reading treats any non-zero byte as true.
        this.crossCenterRedemption = in.readByte() != 0;
        // Price is read last because writeToParcel writes it last; a null price comes back null.
        this.price = in.readParcelable(Price.class.getClassLoader());
    }

    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override public Membership createFromParcel(Parcel source) { return new Membership(source); }
        @Override public Membership[] newArray(int size) { return new Membership[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.membershipName);
        dest.writeInt(this.membershipStatus);
        dest.writeString(this.membershipBalance);
        dest.writeString(this.membershipTotalCredits);
        dest.writeString(this.membershipServiceCreditAmtBalance);
        dest.writeString(this.membershipOtherCreditAmtBalance);
        dest.writeString(this.membershipEndD);
        dest.writeString(this.saleCenterId);
        dest.writeString(this.saleCenterName);
        dest.writeByte(this.crossCenterRedemption ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.price, flags);
    }
}
