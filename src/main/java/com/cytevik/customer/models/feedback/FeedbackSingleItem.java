package com.cytevik.customer.models.feedback;

/**
 * A feedback tag shown in the tag list, with its selection.
 */
public class FeedbackSingleItem {
    private GuestFeedbackTag items;
    private boolean selected;

    public FeedbackSingleItem(GuestFeedbackTag items) {
        this.items = items;
    }

    public GuestFeedbackTag getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
