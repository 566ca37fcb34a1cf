/*
 * Binds the four splash views to SplashActivity's fields by id from the inflated layout, in the
 * class form ButterKnife.bind looks up for this activity.
 */
package com.cytevik.customer.screen.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Each lookup fails with an exception naming the field when the id is absent or the view has
     * another type, so a layout that drops one of these ids breaks onCreate at bind time.
     */
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.progressbar = Utils.findRequiredViewAsType(source,
                R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.ivSplashGifLogo = Utils.findRequiredViewAsType(source,
                R.id.splash_gif_logo, "field 'ivSplashGifLogo'", GifImageView.class);
        target.ivSplashLogoImage = Utils.findRequiredViewAsType(source,
                R.id.splash_logo_image, "field 'ivSplashLogoImage'", ImageView.class);
        target.rlSplash = Utils.findRequiredViewAsType(source,
                R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);

    }

    @Override
    public void unbind() {

    }
}
