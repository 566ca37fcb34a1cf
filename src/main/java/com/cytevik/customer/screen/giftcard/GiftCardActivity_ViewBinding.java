/*
 * Connects a GiftCardActivity to its layout by finding the toolbar, the title text and the
 * fragment container by id and storing them in the activity's fields; unbind sets those fields
 * back to null. A missing or mistyped view fails in the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class GiftCardActivity_ViewBinding implements Unbinder {
    private GiftCardActivity target;

    public GiftCardActivity_ViewBinding(GiftCardActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.gcContainer = Utils.findRequiredViewAsType(source, R.id.gc_container, "field 'gcContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        GiftCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.gcContainer = null;
    }
}
