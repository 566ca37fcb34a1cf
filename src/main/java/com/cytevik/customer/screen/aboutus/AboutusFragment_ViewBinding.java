/*
 * Wires AboutusFragment's view fields to views in an inflated layout. The constructor looks up
 * each id in the source view and assigns the match to the target's field, failing at once if a
 * required view is missing or has the wrong type. unbind clears every one of those fields and
 * drops the target. It may run only once per binding, because a second call throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.aboutus;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class AboutusFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; it doubles as the marker for whether bindings
   * are still live.
   */
  private AboutusFragment target;

  public AboutusFragment_ViewBinding(AboutusFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a WebView; the quoted field
    // name goes into that error message.
    target.aboutusWebview = Utils.findRequiredViewAsType(source, R.id.aboutus_webview, "field 'aboutusWebview'", WebView.class);
    target.termsWebview = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'termsWebview'", WebView.class);
    target.aboutusHeaderTop = Utils.findRequiredViewAsType(source, R.id.aboutus_header_top, "field 'aboutusHeaderTop'", TextView.class);
    target.aboutusHeaderContentAbout = Utils.findRequiredViewAsType(source, R.id.aboutus_header_content_about, "field 'aboutusHeaderContentAbout'", TextView.class);
    target.aboutusHeaderTerms = Utils.findRequiredViewAsType(source, R.id.aboutus_header_terms, "field 'aboutusHeaderTerms'", TextView.class);
    target.aboutusHeaderContentTerms = Utils.findRequiredViewAsType(source, R.id.aboutus_header_content_terms, "field 'aboutusHeaderContentTerms'", TextView.class);
    target.aboutusDevelopedby = Utils.findRequiredViewAsType(source, R.id.aboutus_developedby, "field 'aboutusDevelopedby'", TextView.class);
    // Each id here must match a @BindView field in AboutusFragment; adding a bound field needs a
    // matching assignment here and a matching null in unbind.
    target.aboutusDevelopedbylogoIv = Utils.findRequiredViewAsType(source, R.id.aboutus_developedbylogo_iv, "field 'aboutusDevelopedbylogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutusFragment target = this.target;
    // Guards against a second unbind, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later call hits the guard above even though the local copy
    // is still used below.
    this.target = null;

    target.aboutusWebview = null;
    target.termsWebview = null;
    target.aboutusHeaderTop = null;
    target.aboutusHeaderContentAbout = null;
    target.aboutusHeaderTerms = null;
    target.aboutusHeaderContentTerms = null;
    target.aboutusDevelopedby = null;
    target.aboutusDevelopedbylogoIv = null;
  }
}
