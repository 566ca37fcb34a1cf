/*
 * Gathers one booking line for an appointment: the chosen category entry, variant, therapist,
 * add-ons and underlying Service, plus the appointment id and whether the required add-on question
 * was answered. Several object fields start as empty instances so their getters return non-null
 * values before any setter runs, and the therapist is filled lazily with an any-therapist default
 * the first time it is read. equals treats two lines as the same when their category ids match or
 * their variant ids match. The object is parceled field by field in the order the Parcel
 * constructor reads back.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.utils.CatalogLabelHelper;

import java.util.ArrayList;

public class ServiceBookedModel implements Parcelable {
    /**
     * Starts as an empty ServiceCatDetails so that getServiceCatDetails and equals have an object
     * to work on before a setter runs.
     */
    private ServiceCatDetails serviceCatDetails = new ServiceCatDetails();
    private Variant variant = new Variant();
    /**
     * Stays null until getRequestedTherapist fills it with a default.
     */
    private RequestedTherapist requestedTherapist;
    private ArrayList<AddOn> addOn = new ArrayList<>();
    private Service service;
    private String appointmentId = null;
    private boolean isMandatoryAddOnAnswered;
    /**
     * A second category-details slot, also starting empty; it is parceled last but takes no part
     * in equals or toString.
     */
    private ServiceCatDetails serviceVariantCatDetails = new ServiceCatDetails();

    public ServiceCatDetails getServiceVariantCatDetails() {
        return serviceVariantCatDetails;
    }

    public void setServiceVariantCatDetails(ServiceCatDetails serviceVariantCatDetails) {
        this.serviceVariantCatDetails = serviceVariantCatDetails;
    }

    public ServiceCatDetails getServiceCatDetails() {
        return serviceCatDetails;
    }

    public void setServiceCatDetails(ServiceCatDetails serviceCatDetails) {
        this.serviceCatDetails = serviceCatDetails;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public RequestedTherapist getRequestedTherapist() {
        // The first read with no therapist set builds an any-therapist entry: name and display
        // name are "Any " plus the catalog's therapist label, so a label of "Therapist" gives "Any
        // Therapist", and gender and id both come from Gender.ANY, the id as text. The entry is
        // stored and marked selected, so later reads return the same object.
        if (requestedTherapist == null) {
            RequestedTherapist requestedTherapist = new RequestedTherapist();
            requestedTherapist.setName("Any " + CatalogLabelHelper.getTherapistLabel());
            requestedTherapist.setDisplayName("Any " + CatalogLabelHelper.getTherapistLabel());
            requestedTherapist.setGender(Gender.ANY.getValue());
            requestedTherapist.setId(String.valueOf(Gender.ANY.getValue()));
            requestedTherapist.setSelected(true);
            this.requestedTherapist = requestedTherapist;
        }
        return requestedTherapist;
    }

    public void setRequestedTherapist(RequestedTherapist requestedTherapist) {
        this.requestedTherapist = requestedTherapist;
    }

    public ArrayList<AddOn> getAddOn() {
        return addOn;
    }

    public void setAddOn(ArrayList<AddOn> addOn) {
        this.addOn = addOn;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ServiceBookedModel serviceCatDetails1 = (ServiceBookedModel) obj;
        // Equal unless both tests fail: category ids differ, and this variant's id is null or
        // differs from the other's. Category ids "A" and "A" are equal whatever the variants; "A"
        // and "B" with variant ids "V1" and "V1" are also equal; "A" and "B" with this variant id
        // null are not.
        return !((!this.serviceCatDetails.getId().equals(serviceCatDetails1.serviceCatDetails.getId())
                &&
                !(this.variant.getId() != null && this.variant.getId().equals(serviceCatDetails1.variant.getId()))));
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public boolean isMandatoryAddOnAnswered() {
        return isMandatoryAddOnAnswered;
    }

    public void setMandatoryAddOnAnswered(boolean mandatoryAddOnAnswered) {
        isMandatoryAddOnAnswered = mandatoryAddOnAnswered;
    }

    /**
     * Constant, since equals can match on either the category id or the variant id alone.
     */
    @Override
    public int hashCode() {
        int result = 0;
        return result;
    }

    /**
     * Fields keep their initial values: empty details and variant, an empty add-on list, and a
     * null service, therapist and appointment id.
     */
    public ServiceBookedModel() {


    }

    @Override
    public String toString() {
        // Prints requestedTherapist from the field, so it shows null if the lazy getter has not
        // run yet.
        return "ServiceBookedModel{" +
                "serviceCatDetails=" + serviceCatDetails +
                ", variant=" + variant +
                ", requestedTherapist=" + requestedTherapist +
                ", addOn=" + addOn +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor one for one. requestedTherapist is written
        // from the field rather than through the getter, so a therapist that was never read goes
        // out as null and is rebuilt as the default on the receiving side when first read.
        dest.writeParcelable(this.serviceCatDetails, flags);
        dest.writeParcelable(this.variant, flags);
        dest.writeParcelable(this.requestedTherapist, flags);
        dest.writeTypedList(this.addOn);
        // The whole Service is nested, so its own writeToParcel runs here.
        dest.writeParcelable(this.service, flags);
        dest.writeString(this.appointmentId);
        dest.writeByte(this.isMandatoryAddOnAnswered ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.serviceVariantCatDetails, flags);
    }

    protected ServiceBookedModel(Parcel in) {
        // Each nested type is read through its own class loader so that readParcelable can locate
        // that type's CREATOR; the read values replace the initial empty instances.
        this.serviceCatDetails = in.readParcelable(ServiceCatDetails.class.getClassLoader());
        this.variant = in.readParcelable(Variant.class.getClassLoader());
        this.requestedTherapist = in.readParcelable(RequestedTherapist.class.getClassLoader());
        this.addOn = in.createTypedArrayList(AddOn.CREATOR);
        this.service = in.readParcelable(Service.class.getClassLoader());
        this.appointmentId = in.readString();
        this.isMandatoryAddOnAnswered = in.readByte() != 0;
        this.serviceVariantCatDetails = in.readParcelable(ServiceCatDetails.class.getClassLoader());
    }

    public static final Creator<ServiceBookedModel> CREATOR = new Creator<ServiceBookedModel>() {
        @Override
        public ServiceBookedModel createFromParcel(Parcel source) {
            return new ServiceBookedModel(source);
        }

        @Override
        public ServiceBookedModel[] newArray(int size) {
            return new ServiceBookedModel[size];
        }
    };
}
