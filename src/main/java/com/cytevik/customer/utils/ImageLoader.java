package com.cytevik.customer.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point for image loads. All callers share one application-wide ImageRequestManager, which
 * stays started for the life of the process, so its loads are not paused or cleared with a
 * screen.
 */
public final class ImageLoader {

    private static ImageRequestManager requestManager;

    public static synchronized ImageRequestManager with(Context context) {
        if (requestManager == null) {
            Context appContext = context.getApplicationContext();
            requestManager = new ImageRequestManager(Glide.get(appContext), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            }, appContext);
        }
        return requestManager;
    }

    public static ImageRequestManager with(Fragment fragment) {
        return with(fragment.requireContext());
    }
}
