/*
 * Thin wrappers that load an image URL string through ImageLoader, wrapped in GiftCardUrlModel,
 * with a placeholder and full disk caching, into an ImageView or ImageButton.
 */
package com.cytevik.customer.utils;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cytevik.demoanz.R;

public class ImageLoader2 {

    public static void loadImage(Context m_context, String m_image, ImageView m_imageView) {
        ImageLoader.with(m_context).load(new GiftCardUrlModel(m_image)).placeholder(R.drawable.placeholder).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(m_imageView);
    }

    public static void loadButtonImage(Context m_context, String m_image, ImageButton m_imageView) {
        ImageLoader.with(m_context)
                .load(new GiftCardUrlModel(m_image))
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(m_imageView);
    }

    /**
     * Integer.MIN_VALUE is Glide's original-size marker, so the source width is requested with
     * height m_size, and fitCenter scales to fit; m_target serves as the placeholder resource.
     */
    public static void loadImageResized(Context m_context, String m_image, ImageView m_imageView, int m_target, int m_size) {
        ImageLoader.with(m_context)
                .load(new GiftCardUrlModel(m_image))
                .placeholder(m_target)
                .override(Integer.MIN_VALUE, m_size)
                .fitCenter()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(m_imageView);
    }
}
