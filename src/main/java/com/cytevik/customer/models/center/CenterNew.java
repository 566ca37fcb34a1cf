/*
 * Gson fills the identity, address, location, booking info, banner, catalog, contact, state and
 * zone parts of one center. The remaining fields keep their defaults until the setters run.
 * Because compareTo reads only distance, a sort is meaningful only after setDistance has run on
 * every center. Static nested classes give Gson the shapes of the catalog, contact and state
 * parts.
 */
package com.cytevik.customer.models.center;

import com.cytevik.customer.models.appointment.AnnouncementBanner;
import com.cytevik.customer.models.appointment.Phone;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A center of the centers call. Distance, favorites and recent are set by the app. The natural
 * ordering is by distance, nearest first.
 */
public class CenterNew implements Comparable<CenterNew> {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    /**
     * Nested objects such as address, location and additional info stay null when the response
     * omits them, so each getter's result needs a null check before use.
     */
    @Expose
    @SerializedName("AddressInfo")
    private AddressInfo addressInfo;
    @Expose
    @SerializedName("Location")
    private Location location;
    @Expose
    @SerializedName("AdditionalInfo")
    private AdditionalInfo additionalInfo;
    @Expose
    @SerializedName("AnnouncementBanner")
    private AnnouncementBanner announcementBanner;
    @Expose
    @SerializedName("CatalogSettings")
    private CatalogSettings catalogSettings;
    @Expose
    @SerializedName("ContactInfo")
    private ContactInfo contactInfo;
    @Expose
    @SerializedName("State")
    private State state;
    @Expose
    @SerializedName("Zone")
    private Zone zone;
    private double distance;
    private boolean favorites;
    private boolean recent;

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

    public String getDisplayName() {
        return displayName;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public AnnouncementBanner getAnnouncementBanner() {
        return announcementBanner;
    }

    public CatalogSettings getCatalogSettings() {
        return catalogSettings;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public State getState() {
        return state;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    /**
     * The ordering ignores the id, so two different centers at equal distance compare as 0, and a
     * stable sort such as Collections.sort keeps their previous order.
     */
    @Override
    public int compareTo(CenterNew other) {
        // Double.compare gives a total order: for distances 1.5 and 3.0 it returns a negative
        // value, so the 1.5 center sorts first; NaN sorts after every number.
        return Double.compare(distance, other.distance);
    }

    /**
     * Maps the center's gift card sale flag and the center id tied to it; the flag reads false and
     * the id null when their keys are absent.
     */
    public static class CatalogSettings {
        @Expose
        @SerializedName("GiftCardSaleEnabled")
        private boolean giftcardSaleEnabled;
        @Expose
        @SerializedName("GiftCardSaleCenterId")
        private String giftCardSaleCenterId;

        public boolean isGiftcardSaleEnabled() {
            return giftcardSaleEnabled;
        }

        public String getGiftCardSaleCenterId() {
            return giftCardSaleCenterId;
        }
    }

    /**
     * Holds up to two Phone entries from "Phone1" and "Phone2"; either is null when missing.
     */
    public static class ContactInfo {
        @Expose
        @SerializedName("Phone1")
        private Phone phone1;
        @Expose
        @SerializedName("Phone2")
        private Phone phone2;

        public Phone getPhone1() {
            return phone1;
        }

        public Phone getPhone2() {
            return phone2;
        }
    }

    /**
     * Wraps only the state's name; this nested State is the type that CenterNew's state field
     * refers to.
     */
    public static class State {
        @Expose
        @SerializedName("Name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
