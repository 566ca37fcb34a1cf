/*
 * Reads an organization: its id, name, a default center and a default gift card center, a guest
 * uniqueness code, and nested country, currency and announcement banner objects. Every field is
 * read-only, so values come only from JSON.
 */
package com.cytevik.customer.models.orgcatalog;

import com.cytevik.customer.models.appointment.AnnouncementBanner;
import com.cytevik.customer.models.appointment.Country;
import com.cytevik.customer.models.appointment.CurrencyModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GuestUniqueness is a GuestUniqness value.
 */
public class Organization {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Name")
    private String name;
    /**
     * There are two separate default center ids, one general and one for gift cards. Each is text
     * and may be null when the reply omits it.
     */
    @Expose
    @SerializedName("DefaultCenterId")
    private String defaultCenterId;
    @Expose
    @SerializedName("DefaultGiftCardCenterId")
    private String defaultGiftCardCenterId;
    /**
     * This is a raw int code that reads as 0 when absent. Match it against GuestUniqness values
     * rather than literals.
     */
    @Expose
    @SerializedName("GuestUniqueness")
    private int guestUniqueness;
    /**
     * These are nested models from the appointment package. Each is null when the reply leaves its
     * key out.
     */
    @Expose
    @SerializedName("Country")
    private Country country;
    @Expose
    @SerializedName("Currency")
    private CurrencyModel currency;
    @Expose
    @SerializedName("AnnouncementBanner")
    private AnnouncementBanner announcementBanner;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefaultCenterId() {
        return defaultCenterId;
    }

    public String getDefaultGiftCardCenterId() {
        return defaultGiftCardCenterId;
    }

    public int getGuestUniqueness() {
        return guestUniqueness;
    }

    public Country getCountry() {
        return country;
    }

    public CurrencyModel getCurrency() {
        return currency;
    }

    public AnnouncementBanner getAnnouncementBanner() {
        return announcementBanner;
    }
}
