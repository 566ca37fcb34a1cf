/*
 * Holds the message and numeric status code of a failed answer, mapped from the JSON keys Message
 * and StatusCode and passed between Android components as a Parcelable. Inside this package the
 * simple name Error refers to this class, not to java.lang.Error.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error of an answer: a message and a status code.
 */
public class Error implements Parcelable {
    @SerializedName("Message") @Expose private String message;
    @SerializedName("StatusCode") @Expose private Integer statusCode;

    public Error() {
    }

    public String getMessage() { return message; }
    public Integer getStatusCode() { return statusCode; }

    protected Error(Parcel in) {
        this.message = in.readString();
        // readValue restores the boxed Integer that writeValue wrote, so a missing status code
        // stays null instead of becoming 0.
        this.statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override public Error createFromParcel(Parcel source) { return new Error(source); }
        @Override public Error[] newArray(int size) { return new Error[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeValue(this.statusCode);
    }
}
