/*
 * Drawer item loaded by Gson: name, display name, icon name and visibility come from JSON, while
 * the selected state is kept only at runtime. Display name, icon and visibility have setters and
 * can be changed after loading, but the item name has no setter.
 */
package com.cytevik.customer.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A drawer item, read from the drawer_items.json asset. ItemName is its key.
 */
public class NavigationItemModel {
    @Expose
    @SerializedName("ItemName")
    private String itemName;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    @Expose
    @SerializedName("IconName")
    private String iconName;
    /**
     * The JSON key is spelled "Visiblity", and the asset must use that exact spelling; otherwise
     * the flag is not read and stays false.
     */
    @Expose
    @SerializedName("Visiblity")
    private boolean visiblity;
    /**
     * Has no Gson annotations and starts false on every loaded item until setSlected changes it.
     */
    private boolean slected;

    public String getItemName() {
        return itemName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean getVisiblity() {
        return visiblity;
    }

    public void setVisiblity(boolean visiblity) {
        this.visiblity = visiblity;
    }

    public boolean isSlected() {
        return slected;
    }

    public void setSlected(boolean slected) {
        this.slected = slected;
    }
}
