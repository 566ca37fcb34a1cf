/*
 * Looks up the listing fragment's RecyclerView by id in the fragment's view and stores it in the
 * fragment's field. unbind nulls that field and can run only once, throwing if called again.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class HtmlFormListingFragment_ViewBinding implements Unbinder {
    private HtmlFormListingFragment target;

    public HtmlFormListingFragment_ViewBinding(HtmlFormListingFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view is not a RecyclerView.
        target.digitalFormRv = Utils.findRequiredViewAsType(source, R.id.digitalFormRv, "field 'digitalFormRv'", RecyclerView.class);
    }

    public void unbind() {
        HtmlFormListingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.digitalFormRv = null;
    }
}
