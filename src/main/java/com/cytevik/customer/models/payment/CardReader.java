/*
 * Gson model of one card reader as the server describes it: the processor it uses and that
 * processor's settings, read only through getters. ProcessorSettings is nested so that a reader's
 * AVS and card-saving flags arrive with it in one object.
 */
package com.cytevik.customer.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardReader {
    @Expose
    @SerializedName("ProcessorId")
    private String processorId;
    @Expose
    @SerializedName("ProcessorSettings")
    private ProcessorSettings processorSettings;

    public String getProcessorId() {
        return processorId;
    }

    public ProcessorSettings getProcessorSettings() {
        return processorSettings;
    }

    /**
     * AvsSource holds an AvsSourceType value; null means client.
     */
    public static class ProcessorSettings {
        @Expose
        @SerializedName("AvsSource")
        private Integer avsSource;
        /**
         * Primitive, so a response without "AVS" leaves it false; the same holds for SaveCards.
         */
        @Expose
        @SerializedName("AVS")
        private boolean aVS;
        @Expose
        @SerializedName("SaveCards")
        private boolean saveCards;

        public Integer getAvsSource() {
            return avsSource;
        }

        public boolean getAVS() {
            return aVS;
        }

        public boolean getSaveCards() {
            return saveCards;
        }
    }
}
