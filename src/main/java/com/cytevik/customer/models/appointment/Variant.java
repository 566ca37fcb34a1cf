/*
 * Describes one variant of a service as mapped from JSON keys through Gson annotations, carrying
 * text, timing, price and media fields, and passes it between Android components as a Parcel. Its
 * JSON-mapped flags and numbers are all boxed, so an absent value stays null, and writeValue and
 * readValue carry that null across the parcel. writeToParcel and the Parcel constructor handle the
 * fields in one shared sequence, and CREATOR uses that constructor to rebuild instances. compareTo
 * orders variants by sortOrder so that lists of them can be sorted.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Variant implements Parcelable, Comparable<Variant> {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * Holds the JSON HTMLDescription value; its accessors are getHTMLDescription and
     * setHTMLDescription.
     */
    @Expose
    @SerializedName("HTMLDescription")
    private String hTMLDescription;
    @Expose
    @SerializedName("Duration")
    private Integer duration;
    @Expose
    @SerializedName("PriceText")
    private String priceText;
    @Expose
    @SerializedName("IncludesTax")
    private Boolean includesTax;
    @Expose
    @SerializedName("ImagePaths")
    private ImagePaths imagePaths;
    @Expose
    @SerializedName("HasVariant")
    private Boolean hasVariant;
    @Expose
    @SerializedName("IsVariant")
    private Boolean isVariant;
    @Expose
    @SerializedName("VideoUrl")
    private String videoUrl;
    @Expose
    @SerializedName("CanBook")
    private Boolean canBook;
    @Expose
    @SerializedName("ShowPrice")
    private Boolean showPrice;
    /**
     * compareTo reads this field to order variants, comparing it after unboxing to int.
     */
    @Expose
    @SerializedName("SortOrder")
    private Integer sortOrder;
    @Expose
    @SerializedName("RecoveryTime")
    private Integer recoveryTime;
    @Expose
    @SerializedName("Code")
    private String code;
    @Expose
    @SerializedName("Price")
    private Price price;

    /**
     * Local selection flag with no JSON annotations; it is parceled as the last byte.
     */
    private boolean isSelected;

    /**
     * Local load-state flag with no JSON annotations.
     */
    private boolean isLoaded;

    /**
     * Reads in the same sequence writeToParcel writes; a change to one must be matched in the
     * other, or later fields read the wrong bytes. CREATOR calls this constructor.
     */
    protected Variant(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.hTMLDescription = in.readString();
        // readValue returns the boxed value, or null when null was written, cast back from Object.
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.priceText = in.readString();
        this.includesTax = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasVariant = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isVariant = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.videoUrl = in.readString();
        this.canBook = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showPrice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recoveryTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readString();
        // Price comes back as a nested parcelable, located through Price's class loader.
        this.price = in.readParcelable(Price.class.getClassLoader());
        // Any nonzero byte reads as selected.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild Variant objects, including the one
     * nested in ServiceBookedModel's parcel.
     */
    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel source) {
            return new Variant(source);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };

    /**
     * Leaves every field at its default: null references and false flags.
     */
    public Variant() {

    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Reads the same field as getIsVariant; setVariant and setIsVariant both write it.
     */
    public Boolean getVariant() {
        return isVariant;
    }

    public void setVariant(Boolean variant) {
        isVariant = variant;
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

    public String getHTMLDescription() {
        return hTMLDescription;
    }

    public void setHTMLDescription(String hTMLDescription) {
        this.hTMLDescription = hTMLDescription;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * Returns the boxed value, so it can be null; unboxing it into a boolean would then throw.
     */
    public Boolean isIncludesTax() {
        return includesTax;
    }

    public void setIncludesTax(Boolean includesTax) {
        this.includesTax = includesTax;
    }

    public ImagePaths getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ImagePaths imagePaths) {
        this.imagePaths = imagePaths;
    }

    public Boolean getHasVariant() {
        return hasVariant;
    }

    public void setHasVariant(Boolean hasVariant) {
        this.hasVariant = hasVariant;
    }

    public Boolean getIsVariant() {
        return isVariant;
    }

    public void setIsVariant(Boolean isVariant) {
        this.isVariant = isVariant;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Boolean getCanBook() {
        return canBook;
    }

    public void setCanBook(Boolean canBook) {
        this.canBook = canBook;
    }

    public Boolean getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getRecoveryTime() {
        return recoveryTime;
    }

    public void setRecoveryTime(Integer recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Price getPrice() {
        return price;

    }

    public void setPrice(Price price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Lists the JSON-mapped fields and isSelected, but not isLoaded.
        return "Variant{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", hTMLDescription='" + hTMLDescription + '\'' +
                ", duration=" + duration +
                ", priceText='" + priceText + '\'' +
                ", includesTax=" + includesTax +
                ", imagePaths=" + imagePaths +
                ", hasVariant=" + hasVariant +
                ", isVariant=" + isVariant +
                ", videoUrl='" + videoUrl + '\'' +
                ", canBook=" + canBook +
                ", showPrice=" + showPrice +
                ", sortOrder=" + sortOrder +
                ", recoveryTime=" + recoveryTime +
                ", code='" + code + '\'' +
                ", price=" + price +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence must mirror the Parcel constructor; Strings go through writeString, which
        // accepts null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.hTMLDescription);
        // writeValue tags the boxed value with its type and writes a null marker for null, which
        // keeps these fields nullable across the parcel.
        dest.writeValue(this.duration);
        dest.writeString(this.priceText);
        dest.writeValue(this.includesTax);
        dest.writeValue(this.hasVariant);
        dest.writeValue(this.isVariant);
        dest.writeString(this.videoUrl);
        dest.writeValue(this.canBook);
        dest.writeValue(this.showPrice);
        dest.writeValue(this.sortOrder);
        dest.writeValue(this.recoveryTime);
        dest.writeString(this.code);
        dest.writeParcelable(this.price, flags);
        // isSelected is written as 1 or 0.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int compareTo(Variant v) {
        // A null argument returns 0 instead of throwing.
        if (v == null)
            return 0;

        // Ascending by sortOrder after unboxing: 4 against 1 returns 1, so the variant with
        // sortOrder 1 comes first.
        if (this.sortOrder > v.sortOrder)
            return 1;
        else if (this.sortOrder < v.sortOrder)
            return -1;
        // Ties return 0, so a stable sort such as Collections.sort keeps those variants in their
        // incoming order.
        return 0;
    }
}
