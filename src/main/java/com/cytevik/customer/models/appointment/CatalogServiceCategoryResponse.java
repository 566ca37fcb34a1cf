/*
 * Gson target for the list of service categories. It is also a Parcelable whose only content is
 * that list, written and read as a typed list of Category.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatalogServiceCategoryResponse implements Parcelable {
    @SerializedName("Categories") @Expose private List<Category> categories;

    public CatalogServiceCategoryResponse() {
    }

    /**
     * Returned as held, in the order received. Category's compareTo orders by sortOrder if a
     * caller sorts the list.
     */
    public List<Category> getCategories() { return categories; }

    protected CatalogServiceCategoryResponse(Parcel in) {
        // Uses Category.CREATOR to rebuild each element. Elements keep the order they were written
        // in, and a null list comes back null.
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Creator<CatalogServiceCategoryResponse> CREATOR = new Creator<CatalogServiceCategoryResponse>() {
        @Override public CatalogServiceCategoryResponse createFromParcel(Parcel source) { return new CatalogServiceCategoryResponse(source); }
        @Override public CatalogServiceCategoryResponse[] newArray(int size) { return new CatalogServiceCategoryResponse[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categories);
    }
}
