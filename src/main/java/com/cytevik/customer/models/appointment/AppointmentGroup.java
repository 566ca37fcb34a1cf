/*
 * Holds an appointment group from JSON, with nearly the same fields and keys as Appointment, and
 * carries it between Android components as a Parcel. Gson fills the fields by their SerializedName
 * keys, and the getters and setters read and replace them with no checks. writeToParcel and the
 * Parcel constructor share one field order. That order differs from Appointment's by putting
 * noOfGuests and isFeedbackSubmitted last, so a parcel written by one class cannot be read by the
 * other's CREATOR. No equals or hashCode is defined, so two groups are equal only when they are
 * the same object.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentGroup implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild groups. newArray returns
     * an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<AppointmentGroup> CREATOR = new Parcelable.Creator<AppointmentGroup>() {
        @Override
        public AppointmentGroup createFromParcel(Parcel source) {
            return new AppointmentGroup(source);
        }

        @Override
        public AppointmentGroup[] newArray(int size) {
            return new AppointmentGroup[size];
        }
    };
    /**
     * Declared first but parcelled last. Only the order of calls in writeToParcel and the
     * constructor sets the Parcel layout, not the order of declaration. Its key is snake case,
     * unlike the others.
     */
    @Expose
    @SerializedName(value = "is_feedback_submitted")
    private Boolean isFeedbackSubmitted;
    /**
     * Gson maps each field by the key in SerializedName. Expose matters only when Gson is
     * configured to skip fields without it. Boxed types keep a missing key as null.
     */
    @SerializedName(value = "AppointmentGroupId")
    @Expose
    private String appointmentGroupId;
    @Expose
    @SerializedName(value = "NoOfGuests")
    private Integer noOfGuests;
    @SerializedName(value = "InvoiceId")
    @Expose
    private String invoiceId;
    @SerializedName(value = "InvoiceStatus")
    @Expose
    private Integer invoiceStatus;
    @SerializedName(value = "IsRebooking")
    @Expose
    private Boolean isRebooking;
    @SerializedName(value = "Notes")
    @Expose
    private String notes;
    @SerializedName(value = "Guest")
    @Expose
    private Guest guest;
    @SerializedName(value = "IsNoShowChargeToBeApplied")
    @Expose
    private Boolean isNoShowChargeToBeApplied;
    @SerializedName(value = "IsCancellationChargeToBeApplied")
    @Expose
    private Boolean isCancellationChargeToBeApplied;
    @SerializedName(value = "IsPaymentOrRedemptionApplied")
    @Expose
    private Boolean isPaymentOrRedemptionApplied;
    /**
     * The lists start null and stay null when the key is absent from the JSON, so callers must
     * check for null before iterating.
     */
    @SerializedName(value = "AppointmentServices")
    @Expose
    private List<AppointmentService> appointmentServices = null;
    @SerializedName(value = "AppointmentProducts")
    @Expose
    private List<AppointmentProduct> appointmentProducts = null;
    @SerializedName(value = "AppointmentMemberships")
    @Expose
    private List<AppointmentMembership> appointmentMemberships = null;
    @SerializedName(value = "AppointmentSeriesPackages")
    @Expose
    private List<AppointmentSeriesPackage> appointmentSeriesPackages = null;
    @SerializedName(value = "AppointmentGiftCards")
    @Expose
    private List<AppointmentGiftCard> appointmentGiftCards = null;
    @SerializedName(value = "Center")
    @Expose
    private Center center;
    @SerializedName(value = "Price")
    @Expose
    private Price price;

    public AppointmentGroup() {
    }

    /**
     * Reads the 18 values in the order writeToParcel writes them. A change on one side only shifts
     * every later read, which corrupts the object or throws.
     */
    protected AppointmentGroup(Parcel in) {
        this.appointmentGroupId = in.readString();
        this.invoiceId = in.readString();
        this.invoiceStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isRebooking = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.notes = in.readString();
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // Guest's loader. A null guest comes back null.
        this.guest = in.readParcelable(Guest.class.getClassLoader());
        this.isNoShowChargeToBeApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCancellationChargeToBeApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isPaymentOrRedemptionApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A list written as null by writeTypedList is read back as null, not as an empty list.
        this.appointmentServices = in.createTypedArrayList(AppointmentService.CREATOR);
        this.appointmentProducts = in.createTypedArrayList(AppointmentProduct.CREATOR);
        this.appointmentMemberships = in.createTypedArrayList(AppointmentMembership.CREATOR);
        this.appointmentSeriesPackages = in.createTypedArrayList(AppointmentSeriesPackage.CREATOR);
        this.appointmentGiftCards = in.createTypedArrayList(AppointmentGiftCard.CREATOR);
        this.center = in.readParcelable(Center.class.getClassLoader());
        this.price = in.readParcelable(Price.class.getClassLoader());
        // These last two reads pair with the last two writes. A new field should be added at the
        // same position in both methods.
        this.noOfGuests = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isFeedbackSubmitted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getAppointmentGroupId() {
        return appointmentGroupId;
    }

    public void setAppointmentGroupId(String appointmentGroupId) {
        this.appointmentGroupId = appointmentGroupId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * Named getIsRebooking, where Appointment uses getRebooking, so code handling both types must
     * use each name. Gson ignores accessor names and works on the fields.
     */
    public Boolean getIsRebooking() {
        return isRebooking;
    }

    public void setIsRebooking(Boolean rebooking) {
        isRebooking = rebooking;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Guest getGuest() {
        return guest;
    }

    public void setGuest(Guest guest) {
        this.guest = guest;
    }

    public Boolean getIsNoShowChargeToBeApplied() {
        return isNoShowChargeToBeApplied;
    }

    public void setIsNoShowChargeToBeApplied(Boolean noShowChargeToBeApplied) {
        isNoShowChargeToBeApplied = noShowChargeToBeApplied;
    }

    public Boolean getIsCancellationChargeToBeApplied() {
        return isCancellationChargeToBeApplied;
    }

    public void setIsCancellationChargeToBeApplied(Boolean cancellationChargeToBeApplied) {
        isCancellationChargeToBeApplied = cancellationChargeToBeApplied;
    }

    public Boolean getIsPaymentOrRedemptionApplied() {
        return isPaymentOrRedemptionApplied;
    }

    public void setIsPaymentOrRedemptionApplied(Boolean paymentOrRedemptionApplied) {
        isPaymentOrRedemptionApplied = paymentOrRedemptionApplied;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this group directly.
     */
    public List<AppointmentService> getAppointmentServices() {
        return appointmentServices;
    }

    public void setAppointmentServices(List<AppointmentService> appointmentServices) {
        this.appointmentServices = appointmentServices;
    }

    public List<AppointmentProduct> getAppointmentProducts() {
        return appointmentProducts;
    }

    public void setAppointmentProducts(List<AppointmentProduct> appointmentProducts) {
        this.appointmentProducts = appointmentProducts;
    }

    public List<AppointmentMembership> getAppointmentMemberships() {
        return appointmentMemberships;
    }

    public void setAppointmentMemberships(List<AppointmentMembership> appointmentMemberships) {
        this.appointmentMemberships = appointmentMemberships;
    }

    public List<AppointmentSeriesPackage> getAppointmentSeriesPackages() {
        return appointmentSeriesPackages;
    }

    public void setAppointmentSeriesPackages(List<AppointmentSeriesPackage> appointmentSeriesPackages) {
        this.appointmentSeriesPackages = appointmentSeriesPackages;
    }

    public List<AppointmentGiftCard> getAppointmentGiftCards() {
        return appointmentGiftCards;
    }

    public void setAppointmentGiftCards(List<AppointmentGiftCard> appointmentGiftCards) {
        this.appointmentGiftCards = appointmentGiftCards;
    }

    public Center getCenter() {
        return center;
    }

    public void setCenter(Center center) {
        this.center = center;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    /**
     * Leaves out noOfGuests and isFeedbackSubmitted, so neither appears in the output even though
     * both are parcelled.
     */
    @Override
    public String toString() {
        return "AppointmentGroup{" +
                "appointmentGroupId='" + appointmentGroupId + '\'' +
                ", invoiceId='" + invoiceId + '\'' +
                ", invoiceStatus=" + invoiceStatus +
                ", isRebooking=" + isRebooking +
                ", notes='" + notes + '\'' +
                ", guest=" + guest +
                ", isNoShowChargeToBeApplied=" + isNoShowChargeToBeApplied +
                ", isCancellationChargeToBeApplied=" + isCancellationChargeToBeApplied +
                ", isPaymentOrRedemptionApplied=" + isPaymentOrRedemptionApplied +
                ", appointmentServices=" + appointmentServices +
                ", appointmentProducts=" + appointmentProducts +
                ", appointmentMemberships=" + appointmentMemberships +
                ", appointmentSeriesPackages=" + appointmentSeriesPackages +
                ", appointmentGiftCards=" + appointmentGiftCards +
                ", center=" + center +
                ", price=" + price +
                '}';
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format read by the Parcel constructor. The flags are passed on to the
     * nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appointmentGroupId);
        dest.writeString(this.invoiceId);
        dest.writeValue(this.invoiceStatus);
        dest.writeValue(this.isRebooking);
        dest.writeString(this.notes);
        dest.writeParcelable(this.guest, flags);
        dest.writeValue(this.isNoShowChargeToBeApplied);
        dest.writeValue(this.isCancellationChargeToBeApplied);
        dest.writeValue(this.isPaymentOrRedemptionApplied);
        dest.writeTypedList(this.appointmentServices);
        dest.writeTypedList(this.appointmentProducts);
        dest.writeTypedList(this.appointmentMemberships);
        dest.writeTypedList(this.appointmentSeriesPackages);
        dest.writeTypedList(this.appointmentGiftCards);
        dest.writeParcelable(this.center, flags);
        dest.writeParcelable(this.price, flags);
        // Written after price, not in declaration order, to match where the constructor reads it.
        dest.writeValue(this.noOfGuests);
        dest.writeValue(this.isFeedbackSubmitted);
    }

    /**
     * Null when the JSON omits NoOfGuests, so unboxing the result to int throws
     * NullPointerException.
     */
    public Integer getNoOfGuests() {
        return noOfGuests;
    }

    public void setNoOfGuests(Integer noOfGuests) {
        this.noOfGuests = noOfGuests;
    }

    /**
     * Null when is_feedback_submitted is missing from the JSON, so callers must not unbox it to a
     * primitive without checking.
     */
    public Boolean getFeedbackSubmitted() {
        return isFeedbackSubmitted;
    }

    public void setFeedbackSubmitted(Boolean feedbackSubmitted) {
        isFeedbackSubmitted = feedbackSubmitted;
    }
}
