/*
 * Shows the tutorial card with an optional close icon and buttons for autopay and auto check-in.
 * Each button and its label appear only when AppUtils reports that feature enabled. The host must
 * implement TutorialListener and HomeFragment.Callbacks.MessageSink, because onAttach casts the
 * context to both. A tap without a stored login starts LoginActivity for request code 124 or 125,
 * and onActivityResult resumes the action on RESULT_OK. A logged-in tap logs an analytics event
 * and continues at once.
 */
package com.cytevik.customer.screen.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.screen.autopay.AutoPayActivity;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.screen.login.LoginActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class TutorialFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.iv_close)
  ImageView ivClose;

  @BindView(R.id.iv_grp_icon)
  ImageView ivGrpIcon;

  @BindView(R.id.tv_lable_autochekin)
  TextView tvLableAutochekin;

  @BindView(R.id.tv_autochekin_btn)
  TextView tvAutochekinBtn;

  @BindView(R.id.tv_lable_autopay)
  TextView tvLableAutopay;

  @BindView(R.id.tv_autopay_btn)
  TextView tvAutopayBtn;

  @BindView(R.id.cytevik_text)
  TextView cytevikText;
  @BindView(R.id.tv_tm)
  TextView tvTm;

  /**
   * Read from the is_close_visible argument and left false when the fragment has no arguments.
   */
  private boolean closeVisible;

  private TutorialListener listener;
  private HomeFragment.Callbacks.MessageSink titleListener;

  /**
   * The flag goes into the arguments bundle, so it is still there when the system recreates the
   * fragment.
   */
  public static TutorialFragment newInstance(boolean isCloseVisible) {
    Bundle args = new Bundle();
    TutorialFragment fragment = new TutorialFragment();
    args.putBoolean("is_close_visible", isCloseVisible);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Either cast throws ClassCastException if the host lacks that interface; TutorialActivity
    // implements both.
    listener = (TutorialListener) context;
    titleListener = (HomeFragment.Callbacks.MessageSink) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
    ButterKnife.bind(this, view);
    if (null != getArguments()) {
      closeVisible = getArguments().getBoolean("is_close_visible");
    }

    ivClose.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    ivClose.setOnClickListener(this);
    tvAutopayBtn.setOnClickListener(this);
    tvAutochekinBtn.setOnClickListener(this);

    // Only the close-less variant, which TutorialActivity uses, sets the host's title.
    if (!closeVisible) {
      titleListener.showMessage(getString(R.string.title_tutorial));
    }

    updateButtonVisibility();

    return view;
  }

  private void updateButtonVisibility() {
    // A label and its button share one check, so the two always appear together or disappear
    // together.
    tvLableAutochekin.setVisibility(AppUtils.isSelfCheckinEnabled() ? View.VISIBLE : View.GONE);
    tvAutochekinBtn.setVisibility(AppUtils.isSelfCheckinEnabled() ? View.VISIBLE : View.GONE);

    tvLableAutopay.setVisibility(AppUtils.isAutoPayEnabled2() ? View.VISIBLE : View.GONE);
    tvAutopayBtn.setVisibility(AppUtils.isAutoPayEnabled2() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    // Only the three views given this listener reach the switch; any other id does nothing.
    switch (v.getId()) {
      case R.id.iv_close:
        if (null != listener) {
          listener.onAutopayTutorialDone(true);
        }
        break;
      case R.id.tv_autopay_btn:
          openAutoPay();
        break;

      case R.id.tv_autochekin_btn:
        openAutochekin();
        break;
    }
  }

  private void openAutoPay() {
    // Login state is read from Prefs on every tap, so a login finished since the view was built
    // counts.
    boolean isLoggedIn = Prefs.getBoolean("is_loggedin", false);

    if (!isLoggedIn) {
      // The flag is set before LoginActivity starts, and the result returns to onActivityResult
      // under request code 124.
      Prefs.putBoolean("independent_login_call", true);
      Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
      startActivityForResult(loginIntent, 124);
    } else {
      HashMap<String, Object> proproties = new HashMap<>();
      proproties.put("Type", "tutorial");
      AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.AUTOPAY_TUTORIAL_OPENED,proproties);
      startActivity(new Intent(getActivity(), AutoPayActivity.class));
    }
  }

  private void openAutochekin() {
    boolean isLoggedIn = Prefs.getBoolean("is_loggedin", false);

    if (!isLoggedIn) {
      Prefs.putBoolean("independent_login_call", true);
      Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
      startActivityForResult(loginIntent, 125);
    }else{
      // Unlike autopay, this logged-in branch does nothing at all without a listener, not even the
      // analytics event.
      if (null != listener) {
        HashMap<String, Object> proproties = new HashMap<>();
        proproties.put("From", "tutorial");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.AUTOCHEKIN_TUTORIAL_OPENED, proproties);
        listener.onSettingsRequested();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 124: login before autopay, 125: login before auto check-in
    if(resultCode == Activity.RESULT_OK && requestCode == 124) {
      // With the flag still unset, the host is told the tutorial is done before AutoPayActivity
      // starts. In TutorialActivity that finishes the host, so the start goes through
      // getActivity() rather than the fragment.
      markAutopayTutorialShown();
      // AutoPayActivity opens only if the session already holds an autopay response; otherwise the
      // login only marks the tutorial.
      if (SessionData.peekInstance().getAutoPayResponse() != null) {
        HashMap<String, Object> proproties = new HashMap<>();
        proproties.put("Type", "tutorial");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.AUTOPAY_TUTORIAL_OPENED, proproties);
        Intent autoPayIntent = new Intent(getActivity(), AutoPayActivity.class);
        getActivity().startActivity(autoPayIntent);
      }
    } else if(resultCode == Activity.RESULT_OK && requestCode == 125) {
      markAutopayTutorialShown();
      if (null != listener) {
        listener.onSettingsRequested();
      }
    }
  }

  private void markAutopayTutorialShown() {
    // Only the first call that finds the flag false sets it and notifies the listener with false.
    // For example, a second login through this screen changes nothing.
    boolean isTutorialShown = Prefs.getBoolean("is_autopay_tutorial_shown", false);
    if(!isTutorialShown) {
      Prefs.putBoolean("is_autopay_tutorial_shown", true);
      if (null != listener) {
        listener.onAutopayTutorialDone(false);
      }
    }
  }
}
