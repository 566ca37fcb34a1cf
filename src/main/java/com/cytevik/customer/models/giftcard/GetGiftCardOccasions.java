/*
 * Gson target for the gift card occasions list: each Occasion has an id, a name and its own list
 * of Images, and each Image has an id and a URL. A picked Occasion and Image go into
 * GiftCardCartModel whole, while GiftCardAmount takes only their ids.
 */
package com.cytevik.customer.models.giftcard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGiftCardOccasions {
    @Expose
    @SerializedName("Occasions")
    private List<Occasion> occasions;

    public List<Occasion> getOccasions() {
        return occasions;
    }

    public static class Occasion {
        @Expose
        @SerializedName("Id")
        private String id;
        @Expose
        @SerializedName("Name")
        private String name;
        /**
         * Null when the occasion has no Images key.
         */
        @Expose
        @SerializedName("Images")
        private List<Image> images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Image> getImages() {
            return images;
        }
    }

    public static class Image {
        @Expose
        @SerializedName("Id")
        private String id;
        @Expose
        @SerializedName("Url")
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
