/*
 * Wires the activity's toolbar, its title and layout, the progress bar and the fragment container
 * to the annotated fields by id, failing with an exception that names the field when a view is
 * missing. unbind nulls them all and refuses a second call.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterSearchListingActivity_ViewBinding implements Unbinder {
    private CenterSearchListingActivity target;

    public CenterSearchListingActivity_ViewBinding(CenterSearchListingActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbarLl = Utils.findRequiredViewAsType(source, R.id.toolbar_ll, "field 'toolbarLl'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CenterSearchListingActivity target = this.target;
        // Nulling the target first means any later call fails here rather than touching the fields
        // of a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarLl = null;
        target.toolbar = null;
        target.progressbar = null;
        target.container = null;
    }
}
