package com.cytevik.customer.screen.center.zonesearch;

import com.cytevik.customer.models.center.CenterNew;

/**
 * One row of the center search list: a center (LISTING) or a header with a title. Rows sort in
 * the order of their centers.
 */
public class CenterListItem implements Comparable<CenterListItem> {

    public enum ItemType {
        HEADER(0),
        LISTING(1);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private CenterNew center;
    private int itemType;
    private String title;

    public CenterNew getCenter() {
        return center;
    }

    public void setCenter(CenterNew center) {
        this.center = center;
    }

    public int getViewType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(CenterListItem other) {
        return center.compareTo(other.center);
    }
}
