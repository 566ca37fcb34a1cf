/*
 * Read-only Gson target for one home tile: an item key, a display name, an icon name, an image URL
 * and a link URL. All are strings and stay null when their key is absent.
 */
package com.cytevik.customer.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tile of the customer home page, read from the home.json asset.
 */
public class HomeItemCardModel {
    @Expose
    @SerializedName("Item")
    private String item;
    @Expose
    @SerializedName("ItemName")
    private String itemName;
    @Expose
    @SerializedName("ItemIcon")
    private String itemIcon;
    @Expose
    @SerializedName("ImageUrl")
    private String image_url;
    @Expose
    @SerializedName("Url")
    private String url;

    public String getItem() {
        return item;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
