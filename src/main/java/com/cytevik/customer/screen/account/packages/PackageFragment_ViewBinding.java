/*
 * Assigns the three views of the packages list layout to PackageFragment's fields by id, and nulls
 * them again on unbind. Every lookup is required and fails with the quoted field name if the view
 * is missing or is of another type. A second unbind throws IllegalStateException because target is
 * already cleared.
 */
package com.cytevik.customer.screen.account.packages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PackageFragment_ViewBinding implements Unbinder {
    private PackageFragment target;

    public PackageFragment_ViewBinding(PackageFragment target, View source) {
        this.target = target;

        target.packagesRl = Utils.findRequiredViewAsType(source, R.id.packages_list_rl, "field 'packagesRl'", LinearLayout.class);
        target.packagesRV = Utils.findRequiredViewAsType(source, R.id.packages_recyclerview, "field 'packagesRV'", RecyclerView.class);
        target.nodataText = Utils.findRequiredViewAsType(source, R.id.nodataText, "field 'nodataText'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.packagesRl = null;
        target.packagesRV = null;
        target.nodataText = null;
    }
}
