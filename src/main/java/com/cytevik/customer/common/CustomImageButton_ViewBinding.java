/*
 * Assigns and releases the image and caption views of a CustomImageButton. The constructor
 * requires both ids under source with matching types. unbind clears both fields once and throws if
 * it is called again.
 */
package com.cytevik.customer.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class CustomImageButton_ViewBinding implements Unbinder {
  private CustomImageButton target;

  public CustomImageButton_ViewBinding(CustomImageButton target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type.
    target.customImgBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_img, "field 'customImgBtn'", ImageView.class);
    target.customImgText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.custom_img_text, "field 'customImgText'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomImageButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customImgBtn = null;
    target.customImgText = null;
  }
}
