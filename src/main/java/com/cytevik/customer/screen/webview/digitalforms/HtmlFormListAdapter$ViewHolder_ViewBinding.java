/*
 * Wires the three views of one form-list row into the holder's fields by resource id, and clears
 * them again on unbind. The constructor fills the fields from the row view. unbind can run only
 * once: it nulls its own target reference first and throws on any second call.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class HtmlFormListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HtmlFormListAdapter.ViewHolder target;

    public HtmlFormListAdapter$ViewHolder_ViewBinding(HtmlFormListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the row layout lacks the id or the view there
        // has another type.
        target.formFullRl = Utils.findRequiredViewAsType(source, R.id.form_full_rl, "field 'formFullRl'", RelativeLayout.class);
        target.imageFormStatus = Utils.findRequiredViewAsType(source, R.id.htmlform_list__form_image, "field 'imageFormStatus'", ImageView.class);
        target.formText = Utils.findRequiredViewAsType(source, R.id.htmlform_list__form_text, "field 'formText'", TextView.class);
    }

    public void unbind() {
        HtmlFormListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formFullRl = null;
        target.imageFormStatus = null;
        target.formText = null;
    }
}
