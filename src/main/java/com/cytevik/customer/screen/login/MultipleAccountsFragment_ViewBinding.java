/*
 * Connects MultipleAccountsFragment's fields to views in its layout and routes taps on the close
 * and proceed views to the fragment's onClick. The constructor finds each of six views by id,
 * checks its type and assigns it. It keeps the two clickable views so unbind can detach their
 * listeners. unbind nulls the fields, removes both listeners and throws on a second call.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class MultipleAccountsFragment_ViewBinding implements Unbinder {
  private MultipleAccountsFragment target;

  /**
   * Kept only so unbind can remove the click listener attached to it; proceedView serves the same
   * purpose.
   */
  private View closeView;

  private View proceedView;

  public MultipleAccountsFragment_ViewBinding(final MultipleAccountsFragment target,
      View source) {
    this.target = target;

    View view;
    // Lookup and type check are split into findRequiredView and castView so the same View can be
    // stored and given a listener. DebouncingOnClickListener filters rapid repeat taps before they
    // reach onClick.
    view = Utils.findRequiredView(source, R.id.close, "field 'closeIcon' and method 'onClick'");
    target.closeIcon = Utils.castView(view, R.id.close, "field 'closeIcon'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.labelText = Utils.findRequiredViewAsType(source, R.id.label_text, "field 'labelText'", TextView.class);
    target.firstNameEditor = Utils.findRequiredViewAsType(source, R.id.first_name_editor, "field 'firstNameEditor'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'firstNameInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_proceed, "field 'proceedButton' and method 'onClick'");
    target.proceedButton = Utils.castView(view, R.id.btn_proceed, "field 'proceedButton'", Button.class);
    proceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.multipleAccLayout = Utils.findRequiredViewAsType(source, R.id.multple_acc_layout, "field 'multipleAccLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultipleAccountsFragment target = this.target;
    // Clearing this.target first makes any later unbind throw rather than touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIcon = null;
    target.labelText = null;
    target.firstNameEditor = null;
    target.firstNameInputLayout = null;
    target.proceedButton = null;
    target.multipleAccLayout = null;

    // Removing the listeners stops taps from reaching the fragment after unbind. Nulling the
    // stored views leaves the binding holding no views.
    closeView.setOnClickListener(null);
    closeView = null;
    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
