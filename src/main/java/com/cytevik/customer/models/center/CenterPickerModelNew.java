/*
 * Pairs a center with the open slots loaded for it and a flag for showing an error on that row,
 * and carries all three between Android components as a Parcelable. Parcelling is a JSON round
 * trip: writeToParcel writes the whole object as one Gson string, and CREATOR reads that one
 * string back, so the two must stay symmetric. Any new non-transient field rides along without
 * further code.
 */
package com.cytevik.customer.models.center;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytevik.customer.models.appointment.OpenSlot;
import com.google.gson.Gson;

import java.util.List;

/**
 * A center row of the pickers, with the open slots fetched for it. Parcelled as its Gson JSON.
 */
public class CenterPickerModelNew implements Parcelable {
    private CenterNew center;
    private List<OpenSlot> openSlots;
    private boolean showErrorMessage;

    public static final Creator<CenterPickerModelNew> CREATOR = new Creator<CenterPickerModelNew>() {
        @Override
        public CenterPickerModelNew createFromParcel(Parcel source) {
            // Builds a new instance from the JSON, so the receiver gets copies of the center and
            // slots, not the sender's objects.
            return new Gson().fromJson(source.readString(), CenterPickerModelNew.class);
        }

        @Override
        public CenterPickerModelNew[] newArray(int size) {
            return new CenterPickerModelNew[size];
        }
    };

    public CenterNew getCenter() {
        return center;
    }

    public void setCenter(CenterNew center) {
        this.center = center;
    }

    public List<OpenSlot> getOpenSlots() {
        return openSlots;
    }

    public void setOpenSlots(List<OpenSlot> openSlots) {
        this.openSlots = openSlots;
    }

    public boolean getShowErrorMessage() {
        return showErrorMessage;
    }

    public void setShowErrorMessage(boolean showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
