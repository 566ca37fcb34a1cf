/*
 * Holds the state of one intake form as the app builds it and as it moves between components in an
 * Android Parcel. Setters fill it from form details or from a service's flags. writeToParcel and
 * the parcel constructor carry all eleven fields in one shared order, and the same fields are
 * mapped to JSON keys for Gson.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A digital intake form of an appointment, built by the app from the guest's form details or a service's sCD flags.
 */
public class DigitalFormModel implements Parcelable {
    @SerializedName("FormDetail") @Expose private FormDetail formDetail;
    /**
     * formFilled, formSubmitted and serviceForm are primitives, so each is false until set or read
     * in.
     */
    @SerializedName("FormFilled") @Expose private boolean formFilled;
    @SerializedName("FormSubmitted") @Expose private boolean formSubmitted;
    @SerializedName("ServiceForm") @Expose private boolean serviceForm;
    @SerializedName("AppointmentGroupId") @Expose private String appointmentGrpIdId;
    @SerializedName("AppointmentId") @Expose private String appointmentId;
    @SerializedName("CenterId") @Expose private String centerId;
    @SerializedName("Service") @Expose private Service service;
    @SerializedName("FormId") @Expose private String formId;
    @SerializedName("ServiceCustomData") @Expose private String serviceCustomData;
    /**
     * Set only through setScdValue or from a parcel; this class has no getter for it.
     */
    @SerializedName("ScdValue") @Expose private List<Integer> scdValue;

    public DigitalFormModel() {
    }

    public FormDetail getFormDetail() { return formDetail; }
    public void setFormDetail(FormDetail formDetail) { this.formDetail = formDetail; }
    public boolean isFormFilled() { return formFilled; }
    public void setFormFilled(boolean formFilled) { this.formFilled = formFilled; }
    /**
     * Set-only here: the value still travels through the parcel and the JSON.
     */
    public void setFormSubmitted(boolean formSubmitted) { this.formSubmitted = formSubmitted; }
    public boolean isServiceForm() { return serviceForm; }
    public void setServiceForm(boolean serviceForm) { this.serviceForm = serviceForm; }
    public String getAppointmentGrpIdId() { return appointmentGrpIdId; }
    public void setAppointmentGrpIdId(String appointmentGrpIdId) { this.appointmentGrpIdId = appointmentGrpIdId; }
    public void setAppointmentId(String appointmentId) { this.appointmentId = appointmentId; }
    public String getCenterId() { return centerId; }
    public void setCenterId(String centerId) { this.centerId = centerId; }
    public void setService(Service service) { this.service = service; }
    public void setFormId(String formId) { this.formId = formId; }
    public void setServiceCustomData(String serviceCustomData) { this.serviceCustomData = serviceCustomData; }
    public void setScdValue(List<Integer> scdValue) { this.scdValue = scdValue; }

    /**
     * Must read in exactly the order writeToParcel writes. Changing one method without the other
     * makes every later field read the wrong bytes.
     */
    protected DigitalFormModel(Parcel in) {
        // Nested objects come back through their CREATORs via their class loaders. A null that was
        // written reads back as null.
        this.formDetail = in.readParcelable(FormDetail.class.getClassLoader());
        // Each boolean is one byte, 1 or 0, and is read back as true when nonzero.
        this.formFilled = in.readByte() != 0;
        this.formSubmitted = in.readByte() != 0;
        this.serviceForm = in.readByte() != 0;
        this.appointmentGrpIdId = in.readString();
        this.appointmentId = in.readString();
        this.centerId = in.readString();
        this.service = in.readParcelable(Service.class.getClassLoader());
        this.formId = in.readString();
        this.serviceCustomData = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is made first. As a result,
        // a null scdValue written by writeList comes back as an empty list, not null.
        this.scdValue = new ArrayList<>();
        in.readList(this.scdValue, Integer.class.getClassLoader());
    }

    public static final Creator<DigitalFormModel> CREATOR = new Creator<DigitalFormModel>() {
        @Override public DigitalFormModel createFromParcel(Parcel source) { return new DigitalFormModel(source); }
        @Override public DigitalFormModel[] newArray(int size) { return new DigitalFormModel[size]; }
    };

    @Override public int describeContents() { return 0; }

    /**
     * The write order is what the parcel constructor relies on. The flags are passed to the nested
     * Parcelables.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.formDetail, flags);
        dest.writeByte(this.formFilled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.formSubmitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.serviceForm ? (byte) 1 : (byte) 0);
        dest.writeString(this.appointmentGrpIdId);
        dest.writeString(this.appointmentId);
        dest.writeString(this.centerId);
        dest.writeParcelable(this.service, flags);
        dest.writeString(this.formId);
        dest.writeString(this.serviceCustomData);
        // writeList stores each Integer with its type tag, which readList uses to rebuild it.
        dest.writeList(this.scdValue);
    }
}
