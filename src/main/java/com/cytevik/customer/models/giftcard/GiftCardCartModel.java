/*
 * Client-side cart entry for one gift card, with no Gson annotations. It keeps whole Amount,
 * Occasion and Image objects, whose price, name and URL GiftCardAmount has no field for;
 * GiftCardAmount takes only the template, occasion and image ids. The recipient and schedule time
 * match GiftCardAmount's fields directly.
 */
package com.cytevik.customer.models.giftcard;

import com.cytevik.customer.models.giftcard.GetGiftCardOccasions.Image;
import com.cytevik.customer.models.giftcard.GetGiftCardOccasions.Occasion;
import com.cytevik.customer.models.giftcard.GiftCardAmount.Recipient;

/**
 * A gift card put in the session cart by the selection screen.
 */
public class GiftCardCartModel {
    private String centerId;
    private Amount amount;
    /**
     * Text, unlike GiftCardAmount's int quantity; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String quantity;
    private Occasion occasion;
    private Image image;
    private String message;
    private Recipient recipient;
    private String scheduleTime;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Occasion getOccasion() {
        return occasion;
    }

    public void setOccasion(Occasion occasion) {
        this.occasion = occasion;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public void setRecipient(Recipient recipient) {
        this.recipient = recipient;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }
}
