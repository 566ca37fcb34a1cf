/*
 * Holds one bookable service as mapped from JSON keys through Gson annotations, plus two local
 * flags for selection and load state, and passes it between Android components as a Parcel.
 * Add-ons nest as a list of AddOn objects and the price as a Price parcelable, so both of those
 * types travel inside this one. writeToParcel and the Parcel constructor handle the fields in one
 * fixed sequence, and CREATOR relies on that sequence to rebuild an instance. compareTo orders
 * services by sortOrder alone, for sorting lists of them.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Natural order looks only at sortOrder, so two services with the same sortOrder compare as 0 even
 * when their ids differ.
 */
public class Service implements Parcelable, Comparable<Service> {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    /**
     * Boxed so that a missing or null value stays null rather than false; writeValue and readValue
     * carry that null across a parcel.
     */
    @Expose
    @SerializedName("ShowPrice")
    private Boolean showPrice;
    @Expose
    @SerializedName("Price")
    private Price price;
    /**
     * Boxed for the same reason as showPrice, so null survives both JSON mapping and parceling.
     */
    @Expose
    @SerializedName("Duration")
    private Integer duration;
    @Expose
    @SerializedName("CategoryId")
    private String categoryId;
    @Expose
    @SerializedName("IsAddOn")
    private boolean isAddOn;
    @Expose
    @SerializedName("HasAddOns")
    private boolean hasAddOns;
    @Expose
    @SerializedName("AddOnToServiceId")
    private String addOnToServiceId;
    @Expose
    @SerializedName("CategoryName")
    private String categoryName;
    @Expose
    @SerializedName("IsVariant")
    private boolean isVariant;
    @Expose
    @SerializedName("HasVariant")
    private boolean hasVariant;
    @Expose
    @SerializedName("ParentServiceId")
    private String parentServiceId;
    /**
     * Starts as an empty list, so a Service made with the no-arg constructor, or by Gson when the
     * key is absent, returns a non-null list from getAddOns.
     */
    @Expose
    @SerializedName("AddOns")
    private List<AddOn> addOns = new ArrayList<>();
    @Expose
    @SerializedName("SortOrder")
    private int sortOrder;
    /**
     * A primitive int, so a missing key leaves it at 0; callers read it through getShowInCatalog
     * as a number, not a flag.
     */
    @Expose
    @SerializedName("ShowInCatalog")
    private int showInCatalog;
    @Expose
    @SerializedName("IncludesTax")
    private boolean includesTax;

    private boolean isSelected;

    /**
     * Local load-state flag, also without JSON annotations; it is parceled as the last byte.
     */
    private boolean isLoaded;

    public Service() {

    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Reads isAddOn; the getter drops the is prefix, so callers use getAddOn.
     */
    public boolean getAddOn() {
        return isAddOn;
    }

    public void setAddOn(boolean addOn) {
        isAddOn = addOn;
    }

    public boolean getHasAddOns() {
        return hasAddOns;
    }

    public void setHasAddOns(boolean hasAddOns) {
        this.hasAddOns = hasAddOns;
    }

    public String getAddOnToServiceId() {
        return addOnToServiceId;
    }

    public void setAddOnToServiceId(String addOnToServiceId) {
        this.addOnToServiceId = addOnToServiceId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<AddOn> getAddOns() {
        return addOns;
    }

    public void setAddOns(List<AddOn> addOns) {
        this.addOns = addOns;
    }

    public boolean isVariant() {
        return isVariant;
    }

    public void setVariant(boolean variant) {
        isVariant = variant;
    }

    public boolean getHasVariant() {
        return hasVariant;
    }

    public void setHasVariant(boolean hasVariant) {
        this.hasVariant = hasVariant;
    }

    public String getParentServiceId() {
        return parentServiceId;
    }

    public void setParentServiceId(String parentServiceId) {
        this.parentServiceId = parentServiceId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the same field as getHasVariant; setHasVariant changes what both report.
     */
    public boolean isHasVariant() {
        return hasVariant;
    }

    public int getShowInCatalog() {
        return showInCatalog;
    }

    public void setShowInCatalog(int showInCatalog) {
        this.showInCatalog = showInCatalog;
    }

    public boolean isIncludesTax() {
        return includesTax;
    }

    public void setIncludesTax(boolean includesTax) {
        this.includesTax = includesTax;
    }

    @Override
    public String toString() {
        // Leaves out description, displayName, showPrice, sortOrder, showInCatalog, includesTax
        // and the two local flags, so services that differ only in those print the same.
        return "Service{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", duration=" + duration +
                ", categoryId='" + categoryId + '\'' +
                ", isAddOn=" + isAddOn +
                ", hasAddOns=" + hasAddOns +
                ", addOnToServiceId='" + addOnToServiceId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", addOns=" + addOns +
                ", isVariant=" + isVariant +
                ", hasVariant=" + hasVariant +
                ", parentServiceId='" + parentServiceId + '\'' +
                '}';
    }

    @Override
    public int compareTo(Service s) {
        // A null argument returns 0 rather than throwing.
        if (s == null)
            return 0;

        // Ascending by sortOrder: sortOrder 2 against 5 returns -1, so the first service sorts
        // earlier. Explicit comparisons avoid the overflow that subtracting two ints could give.
        if (this.sortOrder > s.sortOrder)
            return 1;
        else if (this.sortOrder < s.sortOrder)
            return -1;
        // Equal sortOrder gives 0, so a stable sort such as Collections.sort keeps those services
        // in their incoming order.
        return 0;
    }

    public Boolean getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written values, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; inserting a field in only one place shifts every later read onto the wrong bytes.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.displayName);
        // writeValue tags the value with its type and handles null, which writeByte cannot,
        // keeping the boxed showPrice nullable.
        dest.writeValue(this.showPrice);
        // Price is written as a nested parcelable together with its class name; the reader finds
        // its CREATOR through Price's class loader.
        dest.writeParcelable(this.price, flags);
        dest.writeValue(this.duration);
        dest.writeString(this.categoryId);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isAddOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAddOns ? (byte) 1 : (byte) 0);
        dest.writeString(this.addOnToServiceId);
        dest.writeString(this.categoryName);
        // writeTypedList writes the list size and then each AddOn without class names, so the
        // reader must supply AddOn.CREATOR.
        dest.writeTypedList(this.addOns);
        dest.writeByte(this.isVariant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVariant ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentServiceId);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.showInCatalog);
        dest.writeByte(this.includesTax ? (byte) 1 : (byte) 0);
        // The local flags come last, after the server-mapped fields.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLoaded ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them.
     */
    protected Service(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.displayName = in.readString();
        // readValue returns Object, hence the cast; a null written by writeValue comes back as
        // null.
        this.showPrice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.categoryId = in.readString();
        this.isAddOn = in.readByte() != 0;
        this.hasAddOns = in.readByte() != 0;
        this.addOnToServiceId = in.readString();
        this.categoryName = in.readString();
        // Replaces the initial empty list with one built by AddOn.CREATOR from the written
        // entries.
        this.addOns = in.createTypedArrayList(AddOn.CREATOR);
        this.isVariant = in.readByte() != 0;
        this.hasVariant = in.readByte() != 0;
        this.parentServiceId = in.readString();
        this.sortOrder = in.readInt();
        this.showInCatalog = in.readInt();
        this.includesTax = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.isLoaded = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Service objects
     * from a Parcel, including the one nested in ServiceBookedModel's parcel.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            // Supplies an array of nulls of the requested size for Parcel's typed-array reads.
            return new Service[size];
        }
    };
}
