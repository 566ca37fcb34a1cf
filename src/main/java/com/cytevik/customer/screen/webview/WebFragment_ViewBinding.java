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

  /**
   * Run from ButterKnife.bind(this, view) in onCreateView, so the three view fields are set only
   * after the layout is inflated.
   */
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.webViewPayment = Utils.a(source, R.id.webViewPayment, "field 'webViewPayment'", WebView.class);
    target.fragmentFullLyt = Utils.a(source, R.id.fragment_full_lyt, "field 'fragmentFullLyt'", RelativeLayout.class);
    target.progressbar = Utils.a(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }


}
