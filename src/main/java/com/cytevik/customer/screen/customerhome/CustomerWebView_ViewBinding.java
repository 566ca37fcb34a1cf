/*
 * Connects CustomerWebView to its layout by looking up the required web view, toolbar, title and
 * progress bar, and by sending clicks on the toolbar back view to the activity's onClick. The back
 * view is not a field of the activity, so it is kept here to detach its listener on unbind. Unbind
 * nulls the activity's fields and throws IllegalStateException if called twice.
 */
package com.cytevik.customer.screen.customerhome;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CustomerWebView_ViewBinding implements Unbinder {
    private CustomerWebView target;

    private View backView;

    public CustomerWebView_ViewBinding(final CustomerWebView target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        View view;
        // This id is used only for the click binding, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomerWebView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.progressBar = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
