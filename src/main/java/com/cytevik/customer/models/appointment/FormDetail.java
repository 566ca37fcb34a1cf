/*
 * Describes one form tied to an owner and an appointment, with flags for whether it was filled,
 * submitted or is view-only; it is mapped from JSON keys and carried across Android components as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so adding, removing or reordering a field in one without the other shifts every later
 * read.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A digital form of a guest or a service.
 */
public class FormDetail implements Parcelable {
    @SerializedName("FormId") @Expose private String formId;
    /**
     * formType is a plain int with no named values here; an absent key leaves 0.
     */
    @SerializedName("FormType") @Expose private int formType;
    @SerializedName("OwnerId") @Expose private String ownerId;
    @SerializedName("AppointmentId") @Expose private String appointmentId;
    @SerializedName("ServiceName") @Expose private String serviceName;
    @SerializedName("ServiceDisplayName") @Expose private String serviceDisplayName;
    /**
     * serviceForm is a primitive boolean, so an absent key leaves false, while the three Boolean
     * flags below stay null when absent.
     */
    @SerializedName("ServiceForm") @Expose private boolean serviceForm;
    @SerializedName("Filled") @Expose private Boolean filled;
    @SerializedName("Submitted") @Expose private Boolean submitted;
    @SerializedName("Viewonly") @Expose private Boolean viewonly;

    public FormDetail() {
    }

    public String getFormId() { return formId; }
    public int getFormType() { return formType; }
    public String getOwnerId() { return ownerId; }
    public String getAppointmentId() { return appointmentId; }
    public String getServiceName() { return serviceName; }
    public String getServiceDisplayName() { return serviceDisplayName; }
    public boolean getServiceForm() { return serviceForm; }
    public Boolean getFilled() { return filled; }
    public Boolean getSubmitted() { return submitted; }
    public Boolean getViewonly() { return viewonly; }

    protected FormDetail(Parcel in) {
        this.formId = in.readString();
        this.formType = in.readInt();
        this.ownerId = in.readString();
        this.appointmentId = in.readString();
        this.serviceName = in.readString();
        this.serviceDisplayName = in.readString();
        // A primitive boolean travels as one byte, 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        this.serviceForm = in.readByte() != 0;
        // readValue keeps the null case of these boxed flags: a null written by writeValue reads
        // back as null, not false.
        this.filled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.submitted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.viewonly = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<FormDetail> CREATOR = new Creator<FormDetail>() {
        @Override public FormDetail createFromParcel(Parcel source) { return new FormDetail(source); }
        @Override public FormDetail[] newArray(int size) { return new FormDetail[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.formId);
        dest.writeInt(this.formType);
        dest.writeString(this.ownerId);
        dest.writeString(this.appointmentId);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceDisplayName);
        dest.writeByte(this.serviceForm ? (byte) 1 : (byte) 0);
        dest.writeValue(this.filled);
        dest.writeValue(this.submitted);
        dest.writeValue(this.viewonly);
    }
}
