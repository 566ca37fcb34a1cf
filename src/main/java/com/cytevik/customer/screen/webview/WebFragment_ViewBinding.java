/*
 * Fills the fragment's WebView, root layout and progress bar fields from the inflated view when
 * constructed, and nulls all three on unbind. After unbind the fragment finds these fields null.
 */
package com.cytevik.customer.screen.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class WebFragment_ViewBinding implements Unbinder {

  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or belongs to another view type.
    target.webViewPayment = Utils.findRequiredViewAsType(source, R.id.webViewPayment, "field 'webViewPayment'", WebView.class);
    target.fragmentFullLyt = Utils.findRequiredViewAsType(source, R.id.fragment_full_lyt, "field 'fragmentFullLyt'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // The first unbind drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewPayment = null;
    target.fragmentFullLyt = null;
    target.progressbar = null;
  }
}
