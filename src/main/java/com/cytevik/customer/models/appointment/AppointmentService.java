/*
 * Holds one service line of an appointment as Gson reads it, and flattens it into an Android
 * Parcel so it can move between components. Plain values, nested Parcelables (service, therapist,
 * price) and nullable wrappers are written by writeToParcel and read back by the parcel
 * constructor, both in one fixed order of fifteen fields. Only a few fields have setters; the rest
 * come only from JSON or a parcel.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service line of an appointment. Times are "yyyy-M-d'T'HH:mm:ss" in the center's zone; sCD is the "#"-separated ServiceCustomDataStatus flags.
 */
public class AppointmentService implements Parcelable {
    @SerializedName("AppointmentId") @Expose private String appointmentId;
    @SerializedName("Service") @Expose private Service service;
    /**
     * This is a Boolean rather than a boolean, so a missing "IsAddOn" key stays null instead of
     * becoming false. It is parceled with writeValue so that the null survives.
     */
    @SerializedName("IsAddOn") @Expose private Boolean addOn;
    @SerializedName("ParentAppointmentId") @Expose private String parentAppointmentId;
    @SerializedName("RequestedTherapist") @Expose private RequestedTherapist requestedTherapist;
    /**
     * Primitive ints like this one, status and progress read as 0 when their key is absent from
     * the JSON.
     */
    @SerializedName("RequestedTherapistGender") @Expose private int requestedTherapistGender;
    /**
     * The time is kept as the raw string; no parsing happens in this class.
     */
    @SerializedName("StartTimeInCenter") @Expose private String startTimeInCenter;
    @SerializedName("EndTimeInCenter") @Expose private String endTimeInCenter;
    @SerializedName("Status") @Expose private int status;
    @SerializedName("Progress") @Expose private int progress;
    @SerializedName("Price") @Expose private Price price;
    @SerializedName("ItemActions") @Expose private String itemActions;
    @SerializedName("FormId") @Expose private String formId;
    @SerializedName("ServiceCustomData") @Expose private String serviceCustomData;
    @SerializedName("SCD") @Expose private String sCD;

    public AppointmentService() {
    }

    public String getAppointmentId() { return appointmentId; }
    public void setAppointmentId(String appointmentId) { this.appointmentId = appointmentId; }
    public Service getService() { return service; }
    public void setService(Service service) { this.service = service; }
    public Boolean getAddOn() { return addOn; }
    public String getParentAppointmentId() { return parentAppointmentId; }
    /**
     * Returns parentAppointmentId, the same value as getParentAppointmentId; no separate add-on id
     * field is kept.
     */
    public String getAddonAppointmentId() { return parentAppointmentId; }
    public RequestedTherapist getRequestedTherapist() { return requestedTherapist; }
    public void setRequestedTherapist(RequestedTherapist requestedTherapist) { this.requestedTherapist = requestedTherapist; }
    public int getRequestedTherapistGender() { return requestedTherapistGender; }
    public void setRequestedTherapistGender(int requestedTherapistGender) { this.requestedTherapistGender = requestedTherapistGender; }
    public String getStartTimeInCenter() { return startTimeInCenter; }
    public String getEndTimeInCenter() { return endTimeInCenter; }
    public int getStatus() { return status; }
    public int getProgress() { return progress; }
    public Price getPrice() { return price; }
    public String getItemActions() { return itemActions; }
    public String getFormId() { return formId; }
    public String getServiceCustomData() { return serviceCustomData; }
    public String getsCD() { return sCD; }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added to the other at the same position, or every later value is read from the wrong
     * bytes.
     */
    protected AppointmentService(Parcel in) {
        this.appointmentId = in.readString();
        this.service = in.readParcelable(Service.class.getClassLoader());
        // readValue returns null, TRUE or FALSE, matching whatever writeValue stored.
        this.addOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.parentAppointmentId = in.readString();
        // Nested objects are rebuilt through their own CREATOR, found via their class loader. A
        // null written by writeParcelable reads back as null.
        this.requestedTherapist = in.readParcelable(RequestedTherapist.class.getClassLoader());
        this.requestedTherapistGender = in.readInt();
        this.startTimeInCenter = in.readString();
        this.endTimeInCenter = in.readString();
        this.status = in.readInt();
        this.progress = in.readInt();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.itemActions = in.readString();
        this.formId = in.readString();
        this.serviceCustomData = in.readString();
        this.sCD = in.readString();
    }

    public static final Creator<AppointmentService> CREATOR = new Creator<AppointmentService>() {
        @Override public AppointmentService createFromParcel(Parcel source) { return new AppointmentService(source); }
        @Override public AppointmentService[] newArray(int size) { return new AppointmentService[size]; }
    };

    @Override public int describeContents() { return 0; }

    /**
     * The write order is the contract the parcel constructor depends on. The flags are passed on
     * to the nested Parcelables.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appointmentId);
        dest.writeParcelable(this.service, flags);
        dest.writeValue(this.addOn);
        dest.writeString(this.parentAppointmentId);
        dest.writeParcelable(this.requestedTherapist, flags);
        dest.writeInt(this.requestedTherapistGender);
        dest.writeString(this.startTimeInCenter);
        dest.writeString(this.endTimeInCenter);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
        dest.writeParcelable(this.price, flags);
        dest.writeString(this.itemActions);
        dest.writeString(this.formId);
        dest.writeString(this.serviceCustomData);
        dest.writeString(this.sCD);
    }
}
