/*
 * ButterKnife binder for FeedbackNewFragment: the constructor looks up each required view in the
 * inflated layout by id, checks its type and assigns it to the matching fragment field, and unbind
 * nulls those fields. Utils.findRequiredViewAsType throws when an id is absent or the view has
 * another type, so the layout must contain every id listed here. The fragment fields must stay
 * non-private for these direct assignments to compile.
 */
package com.cytevik.customer.screen.feedback.latest;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.screen.common.CustomCommentView;
import com.cytevik.demoanz.R;

public class FeedbackNewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  private FeedbackNewFragment target;

  public FeedbackNewFragment_ViewBinding(FeedbackNewFragment target, View source) {
    this.target = target;

    // The quoted field names appear only in the error messages thrown for missing or mistyped
    // views.
    target.feedbackviewLl = Utils.findRequiredViewAsType(source, R.id.feedbackview_ll, "field 'feedbackviewLl'", LinearLayout.class);
    target.feedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'feedbackSubmit'", Button.class);
    target.feedbackSkip = Utils.findRequiredViewAsType(source, R.id.feedback_skip, "field 'feedbackSkip'", Button.class);
    target.feedbackLlLyt = Utils.findRequiredViewAsType(source, R.id.feedback_ll_lyt, "field 'feedbackLlLyt'", LinearLayout.class);
    target.tvFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'tvFeedbackTitle'", TextView.class);
    target.tvFeedbackSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_subtitle, "field 'tvFeedbackSubtitle'", TextView.class);
    // Bound as AppCompatRatingBar to match the fragment's field type, so the layout view must be
    // that class or a subclass.
    target.ratingbarFeedback = Utils.findRequiredViewAsType(source, R.id.ratingbar_feedback, "field 'ratingbarFeedback'", AppCompatRatingBar.class);
    target.tvReactionTitle = Utils.findRequiredViewAsType(source, R.id.tv_reaction_title, "field 'tvReactionTitle'", TextView.class);
    target.tvReactionSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_reaction_subtitle, "field 'tvReactionSubtitle'", TextView.class);
    target.rvFeedbackitems = Utils.findRequiredViewAsType(source, R.id.rv_feedbackitems, "field 'rvFeedbackitems'", RecyclerView.class);
    // CustomCommentView goes through the same type check, so the layout must use that custom view
    // under et_comment.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", CustomCommentView.class);
    target.fullFeedbackSv = Utils.findRequiredViewAsType(source, R.id.full_feedback_sv, "field 'fullFeedbackSv'", ScrollView.class);
    target.ratingLableTv = Utils.findRequiredViewAsType(source, R.id.rating_lable_tv, "field 'ratingLableTv'", TextView.class);
    target.commentLableTv = Utils.findRequiredViewAsType(source, R.id.comment_lable_tv, "field 'commentLableTv'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FeedbackNewFragment target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a repeated call hits the
    // check above.
    this.target = null;

    // Each view reference is released so the fragment no longer holds the old layout's views.
    target.feedbackviewLl = null;
    target.feedbackSubmit = null;
    target.feedbackSkip = null;
    target.feedbackLlLyt = null;
    target.tvFeedbackTitle = null;
    target.tvFeedbackSubtitle = null;
    target.ratingbarFeedback = null;
    target.tvReactionTitle = null;
    target.tvReactionSubtitle = null;
    target.rvFeedbackitems = null;
    target.etComment = null;
    target.fullFeedbackSv = null;
    target.ratingLableTv = null;
    target.commentLableTv = null;
    target.progressbar = null;
  }
}
