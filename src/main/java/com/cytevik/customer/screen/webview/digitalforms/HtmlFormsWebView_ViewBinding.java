/*
 * Looks up the WebView, ProgressBar and RelativeLayout of HtmlFormsWebView by id in the fragment's
 * view and assigns them to its fields. unbind nulls all three and throws if called a second time,
 * because it clears its own target reference first.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class HtmlFormsWebView_ViewBinding implements Unbinder {
    private HtmlFormsWebView target;

    public HtmlFormsWebView_ViewBinding(HtmlFormsWebView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type, so the layout must contain all three.
        target.webViewHtmlForm = Utils.findRequiredViewAsType(source, R.id.webViewHtmlForm, "field 'webViewHtmlForm'", WebView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.fragmentFullLyt = Utils.findRequiredViewAsType(source, R.id.fragment_full_lyt, "field 'fragmentFullLyt'", RelativeLayout.class);
    }

    public void unbind() {
        HtmlFormsWebView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewHtmlForm = null;
        target.progressbar = null;
        target.fragmentFullLyt = null;
    }
}
