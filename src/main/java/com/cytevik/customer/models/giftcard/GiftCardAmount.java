/*
 * Request line for one gift card on the invoice: which template, how many, the occasion and image
 * by id, a message, the recipient and the send time. It is built through setters only and
 * collected in GiftCardInvoiceRequest.GiftCardAmounts; the same Recipient type is held by
 * GiftCardCartModel.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gift card line of the gift card invoice. ScheduleTime is when the mail goes out.
 */
public class GiftCardAmount {
    @Expose
    @SerializedName("TemplateId")
    private String templateId;
    /**
     * An int here, while the cart keeps quantity as a String, so the cart value has to be parsed
     * before it is set.
     */
    @Expose
    @SerializedName("Quantity")
    private int quantity;
    @Expose
    @SerializedName("OccasionId")
    private String occasionId;
    @Expose
    @SerializedName("ImageId")
    private String imageId;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * The field is spelled recepient but is serialized under "Recipient".
     */
    @Expose
    @SerializedName("Recipient")
    private Recipient recepient;
    /**
     * Sent as whatever string is set; no format is enforced here.
     */
    @Expose
    @SerializedName("ScheduleTime")
    private String scheduleTime;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOccasionId(String occasionId) {
        this.occasionId = occasionId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecepient(Recipient recepient) {
        this.recepient = recepient;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public static class Recipient {
        @Expose
        @SerializedName("Name")
        private String name;
        @Expose
        @SerializedName("Email")
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
