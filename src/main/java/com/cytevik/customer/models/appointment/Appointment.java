/*
 * Holds one appointment as received from JSON and carries it between Android components as a
 * Parcel. Gson fills the annotated fields by their SerializedName keys, and the getters and
 * setters read and replace them with no checks and no copying of lists. writeToParcel and the
 * Parcel constructor must visit the fields in the same order, because a Parcel carries no field
 * names. CREATOR rebuilds an object through that constructor. Equality and hashing look only at
 * the service list and the center.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Appointment implements Parcelable {

	/**
	 * Android looks up this public static field named CREATOR to rebuild an Appointment from a
	 * Parcel. newArray returns an array whose slots are all null, for the framework to fill.
	 */
	public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
		@Override public Appointment createFromParcel(Parcel source) {
			return new Appointment(source);
		}

		@Override public Appointment[] newArray(int size) {
			return new Appointment[size];
		}
	};
	/**
	 * Gson binds each field to the JSON key in SerializedName, not to the Java name. Expose only
	 * takes effect when the Gson instance is built to skip fields without it. Boxed types let a
	 * missing or null key stay null instead of becoming 0 or false.
	 */
	@SerializedName(value = "AppointmentGroupId") @Expose private String appointmentGroupId;
	@Expose @SerializedName(value = "NoOfGuests")
	private Integer noOfGuests;
	@SerializedName(value = "InvoiceId") @Expose private String invoiceId;
	@SerializedName(value = "InvoiceStatus") @Expose private Integer invoiceStatus;
	@SerializedName(value = "IsRebooking") @Expose private Boolean isRebooking;
	@SerializedName(value = "Notes") @Expose private String notes;
	@SerializedName(value = "Guest") @Expose private Guest guest;
	@SerializedName(value = "IsNoShowChargeToBeApplied") @Expose private Boolean isNoShowChargeToBeApplied;
	@SerializedName(value = "IsCancellationChargeToBeApplied") @Expose
	private Boolean isCancellationChargeToBeApplied;
	@SerializedName(value = "IsPaymentOrRedemptionApplied") @Expose private Boolean isPaymentOrRedemptionApplied;
	/**
	 * The lists start null, not empty, and stay null when the key is absent from the JSON, so
	 * callers must check for null before iterating.
	 */
	@SerializedName(value = "AppointmentServices") @Expose private List<AppointmentService> appointmentServices =
			null;
	@SerializedName(value = "AppointmentProducts") @Expose private List<AppointmentProduct> appointmentProducts =
			null;
	@SerializedName(value = "AppointmentMemberships") @Expose
	private List<AppointmentMembership> appointmentMemberships = null;
	@SerializedName(value = "AppointmentSeriesPackages") @Expose
	private List<AppointmentSeriesPackage> appointmentSeriesPackages = null;
	@SerializedName(value = "AppointmentGiftCards") @Expose private List<AppointmentGiftCard> appointmentGiftCards =
			null;
	@SerializedName(value = "Center") @Expose private Center center;
	@SerializedName(value = "Price") @Expose private Price price;
	/**
	 * Unlike the other keys this one is snake case, so renaming the field must keep the key
	 * is_feedback_submitted.
	 */
	@SerializedName(value = "is_feedback_submitted") @Expose private Boolean isFeedbackSubmitted;

	public Appointment() {
	}

	/**
	 * Reads the 18 values in exactly the order writeToParcel writes them, with noOfGuests second
	 * and isFeedbackSubmitted last. Adding, removing or reordering a field on one side only shifts
	 * every later read, which corrupts the object or throws.
	 */
	protected Appointment(Parcel in) {
		this.appointmentGroupId = in.readString();
		// readValue decodes the boxed value from the type tag that writeValue stored, so a null
		// written there comes back null.
		this.noOfGuests = (Integer) in.readValue(Integer.class.getClassLoader());
		this.invoiceId = in.readString();
		this.invoiceStatus = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isRebooking = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.notes = in.readString();
		this.guest = in.readParcelable(Guest.class.getClassLoader());
		this.isNoShowChargeToBeApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.isCancellationChargeToBeApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.isPaymentOrRedemptionApplied = (Boolean) in.readValue(Boolean.class.getClassLoader());
		// A null list written by writeTypedList comes back null here, not as an empty list.
		this.appointmentServices = in.createTypedArrayList(AppointmentService.CREATOR);
		this.appointmentProducts = in.createTypedArrayList(AppointmentProduct.CREATOR);
		this.appointmentMemberships = in.createTypedArrayList(AppointmentMembership.CREATOR);
		this.appointmentSeriesPackages = in.createTypedArrayList(AppointmentSeriesPackage.CREATOR);
		this.appointmentGiftCards = in.createTypedArrayList(AppointmentGiftCard.CREATOR);
		this.center = in.readParcelable(Center.class.getClassLoader());
		this.price = in.readParcelable(Price.class.getClassLoader());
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
	 * Gson reads and writes the fields directly, so these accessor names have no effect on the
	 * JSON keys.
	 */
	public Boolean getRebooking() {
		return isRebooking;
	}

	public void setRebooking(Boolean rebooking) {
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

	public Boolean getNoShowChargeToBeApplied() {
		return isNoShowChargeToBeApplied;
	}

	public void setNoShowChargeToBeApplied(Boolean noShowChargeToBeApplied) {
		isNoShowChargeToBeApplied = noShowChargeToBeApplied;
	}

	public Boolean getCancellationChargeToBeApplied() {
		return isCancellationChargeToBeApplied;
	}

	public void setCancellationChargeToBeApplied(Boolean cancellationChargeToBeApplied) {
		isCancellationChargeToBeApplied = cancellationChargeToBeApplied;
	}

	public Boolean getPaymentOrRedemptionApplied() {
		return isPaymentOrRedemptionApplied;
	}

	public void setPaymentOrRedemptionApplied(Boolean paymentOrRedemptionApplied) {
		isPaymentOrRedemptionApplied = paymentOrRedemptionApplied;
	}

	/**
	 * Returns the stored list itself. Changing it changes this appointment, and because the list
	 * feeds equals and hashCode, it can also change the hash while the object sits in a HashSet or
	 * HashMap key.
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
	 * Null when the JSON omits NoOfGuests, so unboxing the result to int throws
	 * NullPointerException.
	 */
	public Integer getNoOfGuests() {
		return noOfGuests;
	}

	public void setNoOfGuests(Integer noOfGuests) {
		this.noOfGuests = noOfGuests;
	}

	public Boolean getFeedbackSubmitted() {
		return isFeedbackSubmitted;
	}

	public void setFeedbackSubmitted(Boolean feedbackSubmitted) {
		isFeedbackSubmitted = feedbackSubmitted;
	}

	/**
	 * Equality depends only on appointmentServices and center. Two appointments that differ in
	 * invoice, guest or price still compare equal. A null field equals only a null field.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass, not instanceof, so an instance of a subclass never equals a plain
		// Appointment.
		if (o == null || getClass() != o.getClass()) return false;

		Appointment that = (Appointment) o;

		// List.equals compares elements pairwise in order, so the same services in a different
		// order make two appointments unequal.
		if (appointmentServices != null ? !appointmentServices.equals(that.appointmentServices)
				: that.appointmentServices != null) return false;
		return center != null ? center.equals(that.center) : that.center == null;
	}

	@Override public int hashCode() {
		// Built from the same two fields as equals, so equal objects get equal hashes. For
		// example, a services hash of 7 and a null center give 31*7+0 = 217. Any overflow of
		// 31*result wraps in int arithmetic.
		int result = appointmentServices != null ? appointmentServices.hashCode() : 0;
		result = 31 * result + (center != null ? center.hashCode() : 0);
		return result;
	}

	/**
	 * Calls toString on every nested object and list, so the output grows with the size of the
	 * lists.
	 */
	@Override public String toString() {
		return "Appointment{" + "appointmentGroupId='" + appointmentGroupId + '\'' + ", noOfGuests='" + noOfGuests
				+ ", invoiceId='" + invoiceId + '\'' + ", invoiceStatus=" + invoiceStatus + ", isRebooking="
				+ isRebooking + ", notes='" + notes + '\'' + ", guest=" + guest + ", isNoShowChargeToBeApplied="
				+ isNoShowChargeToBeApplied + ", isCancellationChargeToBeApplied=" + isCancellationChargeToBeApplied
				+ ", isPaymentOrRedemptionApplied=" + isPaymentOrRedemptionApplied + ", appointmentServices="
				+ appointmentServices + ", appointmentProducts=" + appointmentProducts + ", appointmentMemberships="
				+ appointmentMemberships + ", appointmentSeriesPackages=" + appointmentSeriesPackages
				+ ", appointmentGiftCards=" + appointmentGiftCards + ", center=" + center + ", price=" + price
				+ ",isFeedbackSubmitted=" + isFeedbackSubmitted + '}';
	}

	/**
	 * Zero declares that the parcelled contents hold no file descriptors.
	 */
	@Override public int describeContents() {
		return 0;
	}

	/**
	 * This order is the wire format the Parcel constructor reads back. The flags are passed on to
	 * the nested Parcelables so they write under the same context.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appointmentGroupId);
		dest.writeValue(this.noOfGuests);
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
		// Center and price are written as Parcelables with their class name, so the reader needs a
		// class loader that can resolve them.
		dest.writeParcelable(this.center, flags);
		dest.writeParcelable(this.price, flags);
		dest.writeValue(this.isFeedbackSubmitted);
	}
}
