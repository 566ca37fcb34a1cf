/*
 * Looks up the activity's toolbar and its title text view by id in the given root view and stores
 * them in the activity's fields. unbind clears both fields and can run only once: it nulls its
 * target first, so a second call throws.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class HtmlFormWebActivity_ViewBinding implements Unbinder {
    private HtmlFormWebActivity target;

    public HtmlFormWebActivity_ViewBinding(HtmlFormWebActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    public void unbind() {
        HtmlFormWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
