/*
 * Connects each of CancellationActivity's six view fields to the view with the matching id under
 * the given root, and clears them again on unbind. findRequiredViewAsType throws when a view is
 * missing or has another type, so the layout must hold all six ids. The binding holds its target
 * until unbind, which may run only once.
 */
package com.cytevik.customer.screen.cancellation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  public CancellationActivity_ViewBinding(CancellationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarLl = Utils.findRequiredViewAsType(source, R.id.toolbar_ll, "field 'toolbarLl'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.cancellationPolicy = Utils.findRequiredViewAsType(source, R.id.cancellation_policy, "field 'cancellationPolicy'", TextView.class);
    target.cancellationWebview = Utils.findRequiredViewAsType(source, R.id.cancellation_webview, "field 'cancellationWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // Nulling the target first makes a second unbind fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarLl = null;
    target.progressbar = null;
    target.cancellationPolicy = null;
    target.cancellationWebview = null;
  }
}
