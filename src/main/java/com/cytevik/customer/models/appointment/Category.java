/*
 * Gson and Parcelable model of one catalog category. Its three fields are parceled in a fixed
 * order, and its natural ordering uses sortOrder alone.
 */
package com.cytevik.customer.models.appointment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A catalog service category, ordered by SortOrder.
 */
public class Category implements Parcelable, Comparable<Category> {
    @SerializedName("Id") @Expose private String id;
    @SerializedName("Name") @Expose private String name;
    @SerializedName("SortOrder") @Expose private int sortOrder;

    public Category() {
    }

    public String getId() { return id; }
    public String getName() { return name; }

    /**
     * Integer.compare avoids the overflow a subtraction could hit; for example, sortOrder 2
     * against 5 gives a negative result, so 2 sorts first. Two categories with equal sortOrder
     * compare as 0 even when their names differ, so a sorted set would keep only one of them.
     */
    @Override public int compareTo(Category c) { return Integer.compare(sortOrder, c.sortOrder); }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sortOrder = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override public Category createFromParcel(Parcel source) { return new Category(source); }
        @Override public Category[] newArray(int size) { return new Category[size]; }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sortOrder);
    }
}
