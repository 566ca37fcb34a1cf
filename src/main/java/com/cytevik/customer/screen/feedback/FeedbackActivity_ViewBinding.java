package com.cytevik.customer.screen.feedback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.a(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbarTitle = Utils.a(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarLl = Utils.a(source, R.id.toolbar_ll, "field 'toolbarLl'", RelativeLayout.class);
    target.progressbar = Utils.a(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.feedbackRlFull = Utils.a(source, R.id.feedback_rl_full, "field 'feedbackRlFull'", RelativeLayout.class);
  }
}
