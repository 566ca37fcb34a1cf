package com.cytevik.customer.utils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image URL as a Glide model; Glide's URL loader fetches it. The URL must not be null or empty.
 */
public class GiftCardUrlModel extends GlideUrl {
    public GiftCardUrlModel(String url) {
        super(url);
    }
}
