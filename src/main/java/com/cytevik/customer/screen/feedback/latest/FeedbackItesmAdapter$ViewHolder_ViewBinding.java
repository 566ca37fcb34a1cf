/*
 * ButterKnife binder for the adapter's ViewHolder: the constructor finds the required TextView
 * feedback_item in the item view and stores it in the holder's field, and unbind clears that field
 * once; a second unbind throws IllegalStateException.
 */
package com.cytevik.customer.screen.feedback.latest;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class FeedbackItesmAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackItesmAdapter.ViewHolder target;

  public FeedbackItesmAdapter$ViewHolder_ViewBinding(FeedbackItesmAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.feedbackItem = Utils.findRequiredViewAsType(source, R.id.feedback_item, "field 'feedbackItem'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackItesmAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackItem = null;
  }
}
