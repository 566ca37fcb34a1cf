/*
 * Gson target for a center's position and time zone: "Latitude" and "Longitude" fill two doubles,
 * and the nested "TimeZone" object holds only its numeric Id.
 */
package com.cytevik.customer.models.center;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * TimeZone.Id is a TimeZoneIds id.
 */
public class Location {
    /**
     * Stays 0.0 when the key is missing, as does longitude, since primitives cannot be null.
     */
    @Expose
    @SerializedName("Latitude")
    private double lattitude;
    @Expose
    @SerializedName("Longitude")
    private double longitude;
    @Expose
    @SerializedName("TimeZone")
    private TimeZone timeZone;

    public double getLattitude() {
        return lattitude;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public static class TimeZone {
        /**
         * An Integer, so a missing Id reads as null rather than 0.
         */
        @Expose
        @SerializedName("Id")
        private Integer id;

        public TimeZone() {
        }

        public TimeZone(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }
}
