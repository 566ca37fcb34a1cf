/*
 * Gson model of the card reader lookup reply: the list of readers, or an Error when the call
 * fails; either field is null when the JSON lacks it.
 */
package com.cytevik.customer.models.payment;

import com.cytevik.customer.models.appointment.Error;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardReaderResponse {
    @Expose
    @SerializedName("CardReaders")
    private List<CardReader> cardReaders;
    @Expose
    @SerializedName("Error")
    private Error error;

    public List<CardReader> getCardReaders() {
        return cardReaders;
    }

    public Error getError() {
        return error;
    }
}
