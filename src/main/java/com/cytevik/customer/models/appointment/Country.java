/*
 * A country that Gson reads, carried as a Parcelable and tied to a flag image by loadFlagByCode.
 * The flag resource id is not part of the JSON. It must be looked up after parsing and is then
 * kept through parcels.
 */
package com.cytevik.customer.models.appointment;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of assets/countries.json; its flag is the drawable "flag_<code>".
 */
public class Country implements Parcelable {
    @SerializedName("Id") @Expose private Integer id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("Code") @Expose private String code;
    @SerializedName("PhoneCode") @Expose private String phoneCode;
    /**
     * Has no Gson annotations; stays 0 until loadFlagByCode runs or a parcel supplies a value.
     */
    private int flag;

    public Country() {
    }

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getCode() { return code; }
    public String getPhoneCode() { return phoneCode; }
    public int getFlag() { return flag; }

    /**
     * Looks up the drawable "flag_" + the lower-case code; 0 (no image) when the resources have none.
     */
    public void loadFlagByCode(Context context) {
        // Locale.ROOT keeps lower-casing the same under every device locale, so code "US" always
        // gives "flag_us". A null code skips the lookup and sets 0.
        flag = code != null ? context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT), "drawable", context.getPackageName()) : 0;
    }

    protected Country(Parcel in) {
        // readValue keeps a null id null rather than turning it into 0.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.code = in.readString();
        this.phoneCode = in.readString();
        // The resource id is parceled as it is, so loadFlagByCode need not run again on the
        // receiving side.
        this.flag = in.readInt();
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override public Country createFromParcel(Parcel source) { return new Country(source); }
        @Override public Country[] newArray(int size) { return new Country[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.phoneCode);
        dest.writeInt(this.flag);
    }
}
