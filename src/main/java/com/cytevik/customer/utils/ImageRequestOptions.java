package com.cytevik.customer.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options ImageRequestManager keeps.
 */
public final class ImageRequestOptions extends RequestOptions {
}
