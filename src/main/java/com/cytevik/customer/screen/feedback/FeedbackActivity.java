/*
 * Hosts the feedback flow for one appointment group. It reads the group and center from the
 * intent, makes sure organisation catalog settings are loaded, then picks which feedback fragment
 * to show. With feedback v2 enabled, the server's feedback details decide between the new fragment
 * and the older organisation-settings flow. Otherwise the older flow runs directly, showing a
 * service-selection or single-screen fragment depending on how many old settings are enabled.
 * Fragments report back through onFeedbackSubmitted, which opens the thank-you screen, a review
 * prompt or a snackbar, and the activity ends by returning rebook and rating flags to its caller.
 */
package com.cytevik.customer.screen.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackResponseModelNew;
import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.screen.customerhome.CustomerWebView;
import com.cytevik.customer.screen.feedback.latest.FeedbackNewFragment;
import com.cytevik.customer.screen.feedback.thanks.ThankyouActivity;
import com.cytevik.customer.screen.feedback.thanks.ThankyouContract;
import com.cytevik.customer.screen.feedback.thanks.ThankyouPresenterImpl;
import com.cytevik.customer.utils.ActionCallback;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.EventCallback;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.MembershipUtils;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements ToggleListener, FeedbackFragment.FeedbackFragmentListener, ThankyouContract.ThankyouView {

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_ll)
    RelativeLayout toolbarLl;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.feedback_rl_full)
    RelativeLayout feedbackRlFull;

    /**
     * Set only on the service-selection path; onActivityResult forwards results to it when
     * present.
     */
    FeedbackFragment feedbackFragment;

    private String appointmentGroupId;
    private boolean openMainActivity;
    private boolean showFeedbackSkip;
    /**
     * A single FragmentTransaction begun in onCreate and committed by whichever show method runs;
     * a transaction can be committed only once, so only one show method may run per instance.
     */
    private FragmentTransaction fragmentManager;
    /**
     * These two flags are saved by onFeedbackSubmitted and returned to the caller after the
     * thank-you screen ends OK; goodRating is also returned on the final back press.
     */
    private boolean rebookAlert;
    private boolean goodRating;

    /**
     * Null until onSettingsLoaded; while null or without configurations, a submission never opens
     * the thank-you screen.
     */
    private FeedbackreviewSettingResponse settingResponse;
    private String centerId;
    private boolean fromHomeScreen;
    private int feedbackRating;
    /**
     * Starts empty, so counting enabled settings before the options response arrives gives false.
     */
    private List<FeedbackResponseModelNew> oldFeedbackSettings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // The presenter lives only in this local and gets the center id below when one was passed.
        ThankyouContract.ThankyouPresenter presenter = new ThankyouPresenterImpl(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(getString(R.string.feedback_title));

        appointmentGroupId = getIntent().getStringExtra("appointment_group_id");
        centerId = getIntent().getStringExtra("center_id");
        openMainActivity = getIntent().getBooleanExtra("open_main_activity", false);
        showFeedbackSkip = getIntent().getBooleanExtra("show_feedback_skip", false);
        fromHomeScreen = getIntent().getBooleanExtra("from_home_screen", false);
        feedbackRating = getIntent().getIntExtra("feedback_rating", 0);

        fragmentManager = getSupportFragmentManager().beginTransaction();

        if (centerId != null)
            presenter.setCenterId(centerId);
        else
            timber.log.Timber.d("Centerid is null");

        // Seeds a "true" rebook-alert state for this group only when the stored map exists and has
        // no entry yet, so an earlier state is never overwritten.
        HashMap<String, String> map = AppUtils.getRebookAlertStates();
        if (map != null && !map.containsKey(appointmentGroupId)) {
            AppUtils.setRebookAlertState(appointmentGroupId, "true");
        }

        // Catalog settings are fetched first when the session has none. fetchFeedbackStatus runs
        // after that callback, or at once when the settings are already present.
        if (SessionData.peekInstance().getCatalogSettings() == null) {
            ApiRequests.fetchOrganisationSettings(-1, new ApiRequests.GettingSettingCallback() {
                @Override
                public void onGettingSettingCall(OrganizationCatalogSettingsResponse settingsResponse) {
                    fetchFeedbackStatus();
                }
            });
        } else
            fetchFeedbackStatus();


    }

    private void fetchFeedbackStatus() {
        // Version 2 asks the server for this group's feedback details; this branch never uses the
        // options callback.
        if (MembershipUtils.isFeedbackV2Enabled()) {
            ApiRequests.fetchFeedbackDetails(appointmentGroupId, 2, new ApiRequests.FeedbackOptionsCallback() {
                @Override
                public void onFeedbackOptions(OrgFeedbackResponse orgFeedbackResponse) {

                }

                @Override
                public void onFeedbackDetails(FeedbackGetResponseNew feedbackGetResponse) {
                    // No details or no response object: show the new fragment.
                    if(feedbackGetResponse == null||(feedbackGetResponse!=null&&feedbackGetResponse.getFeedbackResponse() == null))
                    {
                        showNewFeedbackFragment();
                    }
                    else {
                        // An unsuccessful response falls back to the older flow only when feedback
                        // options exist; with none, the new fragment is shown.
                        if (!feedbackGetResponse.getFeedbackResponse().getSuccess()) {

                            if(feedbackGetResponse==null || feedbackGetResponse.getFeedbackOption() == null || feedbackGetResponse.getFeedbackOption().size() == 0)
                            {
                                showNewFeedbackFragment();
                            }
                            else {
                                fetchOrgFeedbackSettings();
                            }
                        } else {
                            // A successful response also shows the new fragment.
                            showNewFeedbackFragment();
                        }
                    }
                }
            });
        } else {
            fetchOrgFeedbackSettings();
        }
    }

    private void fetchOrgFeedbackSettings() {
        OrganisationCatalogResModel organisationCatalog = SessionData.peekInstance().getOrganisationCatalog();
        // Needs an organisation id; without one no request is made and no fragment is added.
        if (organisationCatalog != null && organisationCatalog.getOrganization() != null
                && organisationCatalog.getOrganization().getId() != null) {
            ApiRequests.fetchFeedbackOptions(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getId(), new ApiRequests.FeedbackOptionsCallback() {
                @Override
                public void onFeedbackOptions(OrgFeedbackResponse response) {
                    // The options are kept in the session, and the old settings list decides
                    // between the two older screens.
                    SessionData.peekInstance().setOrgFeedback(response);
                    oldFeedbackSettings = response.getOldFeedbackSettings();
                    showServiceSelectionFragment();
                }

                @Override
                public void onFeedbackDetails(FeedbackGetResponseNew feedbackResponse) {

                }
            });
        }
    }

    /**
     * Returns true as soon as a third enabled setting is found, so 3 enabled settings give service
     * selection while 0 to 2 give the single screen.
     */
    private boolean shouldShowServiceSelection() {
        int enabledSettingCount = 0;
        for (FeedbackResponseModelNew settingResponse: oldFeedbackSettings
                ) {
            if(settingResponse.isEnabled()){
                enabledSettingCount+=1;
                if(enabledSettingCount>2)
                    return true;
            }
        }

        return false;
    }

    private void showServiceSelectionFragment() {
        HashMap<String, String> properties = new HashMap<>();
        // The version property tells analytics which flow was shown: v1 here, v2 for the new
        // fragment.
        properties.put("version", "v1");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.eventName, properties);
        if(shouldShowServiceSelection()) {
            feedbackFragment = FeedbackFragment.newInstance(appointmentGroupId, showFeedbackSkip);

            fragmentManager.setCustomAnimations(R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_right,
                    R.anim.slide_to_left);
            // Adding with a back stack entry makes this first fragment count once, which
            // onBackPressed relies on.
            fragmentManager.add(R.id.container, feedbackFragment, "service_selection_fragment");
            fragmentManager.addToBackStack("fragment_feeedback");
            // Allowing state loss lets the commit run from a network callback that may arrive
            // after the activity saved its state; the transaction is then not restored.
            fragmentManager.commitAllowingStateLoss();
        } else {
            // This local shadows the field, so onActivityResult does not forward results to the
            // single-screen fragment.
            FeedbackSingleScreen feedbackFragment = FeedbackSingleScreen.newInstance(appointmentGroupId);
            fragmentManager.setCustomAnimations(R.anim.slide_from_right,
                    R.anim.slide_to_left,
                    R.anim.slide_from_right,
                    R.anim.slide_to_left);
            fragmentManager.add(R.id.container, feedbackFragment, "fragment_feedback_single");
            fragmentManager.addToBackStack("fragment_feedback_single");
            fragmentManager.commitAllowingStateLoss();
        }
    }

    private void showNewFeedbackFragment() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("version", "v2");
        AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.eventName, properties);
        // Only this fragment receives the intent's rating and home-screen flag; it is also a
        // local, so results are not forwarded to it.
        FeedbackNewFragment feedbackFragment = FeedbackNewFragment.newInstance(appointmentGroupId, showFeedbackSkip, feedbackRating, fromHomeScreen);

        fragmentManager.setCustomAnimations(R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_right,
                R.anim.slide_to_left);
        fragmentManager.add(R.id.container, feedbackFragment, "service_selection_fragment");
        fragmentManager.addToBackStack("fragment_feedback_new");
        fragmentManager.commitAllowingStateLoss();
    }

    @Override
    public void onSelectionChanged(boolean feedbackCollected) {

    }

    @Override
    public void onSkipChanged(boolean feedbackSkipped) {

    }

    @Override
    public void onBackPressed() {
        // Each back press marks this group's feedback as skipped. With more than one entry a
        // nested fragment is popped. At one entry only the initial fragment is showing, so the
        // activity finishes with rebook_alert true instead of leaving an empty container.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        AppUtils.setFeedbackSkipped(appointmentGroupId, "true");
        if (backStackCount > 1) {
            getSupportFragmentManager().popBackStack();

        } else {
            finishWithResult(true, goodRating);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up opens home when the caller asked for it; otherwise it acts like back.
                if (openMainActivity)
                    AppUtils.openHome(this);
                else
                    onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The caller reads these two extras from a RESULT_OK intent.
     */
    private void finishWithResult(boolean openRebook, boolean goodRating) {
        Intent data = new Intent();
        data.putExtra("rebook_alert", openRebook);
        data.putExtra("good_rating", goodRating);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPresenterSet(ThankyouContract.ThankyouPresenter thankyouPresenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 142 is the request code used by openThankYouScreen; when that screen ends OK, the flags
        // saved in onFeedbackSubmitted are returned.
        if (requestCode == 142 && resultCode == RESULT_OK) {
            finishWithResult(this.rebookAlert, this.goodRating);
        } else if (feedbackFragment != null) {
            feedbackFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onExpandChanged(boolean expanded) {

        // The expand flag is passed straight on as whether progress is shown.
        showProgress(expanded);
    }

    /**
     * Tried in order: the thank-you screen when submitted and configurations exist, then the review dialog for a
     * good rating with reviews enabled, then a success snackbar, then a failure snackbar.
     * goodRating only chooses the dialog, while isGoodRating is what gets stored and returned.
     */
    @Override
    public void onFeedbackSubmitted(boolean feedbackSubmitted, boolean goodRating, final String homeCard, boolean isWriteAReviewEnabled, boolean rebookAlert, final boolean isGoodRating) {
        // Saved for onActivityResult, which returns them once the thank-you screen ends.
        this.rebookAlert = rebookAlert;
        this.goodRating = isGoodRating;
        if (feedbackSubmitted && settingResponse != null && settingResponse.getConfigurations() != null && settingResponse.getConfigurations().size() > 0)
            openThankYouScreen();
        else if (goodRating && isWriteAReviewEnabled)
            DialogUtils.showConfirmDialog(this, getResources()
                    .getString(R.string.feedback_alert_message), getResources().getString(R.string.write_a_review),
                    getResources().getString(R.string.may_b_later), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onClickDialog(boolean isOk) {
                            // Choosing to write a review finishes this activity before opening the
                            // review web page for homeCard; declining goes home.
                            if (isOk) {
                                FeedbackActivity.this.finish();
                                Intent openReviewScreen = new Intent(FeedbackActivity.this, CustomerWebView.class);
                                openReviewScreen.putExtra("home_card", homeCard);
                                openReviewScreen.putExtra("home_card_title", getResources().getString(R.string.write_a_review));
                                startActivity(openReviewScreen);
                            } else {
                                AppUtils.openHome(FeedbackActivity.this);
                            }
                        }
                    });
        else if (feedbackSubmitted) {
            // The OK action and the other snackbar callback end the same way: home when requested,
            // otherwise finish with the saved flags.
            AppUtils.showSnackbarWithCallbacks(feedbackRlFull, getString(R.string.feedback_submitted_successfully),
                    getString(R.string.ok_lable), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    if (openMainActivity)
                                        AppUtils.openHome(FeedbackActivity.this);
                                    else
                                        finishWithResult(rebookAlert, isGoodRating);
                                }
                            }, new EventCallback() {
                                @Override
                                public void onComplete() {
                                    if (openMainActivity)
                                        AppUtils.openHome(FeedbackActivity.this);
                                    else
                                        finishWithResult(rebookAlert, isGoodRating);
                                }
                            }
            );
        } else {
            // A failed submission only shows a message; the activity stays open.
            AppUtils.showShortSnackbar(feedbackRlFull, getString(R.string.feedback_submit_failed));
        }

    }

    private void openThankYouScreen() {
        Intent thankyouIntent = new Intent(FeedbackActivity.this, ThankyouActivity.class);
        thankyouIntent.putExtra("center_id", centerId);
        // Its result comes back to onActivityResult under request code 142.
        startActivityForResult(thankyouIntent, 142);
    }

    @Override
    public void onSettingsLoaded(FeedbackreviewSettingResponse response) {
        // Kept for the thank-you decision and shared through the session.
        settingResponse = response;
        SessionData.peekInstance().setFeedbackSettings(settingResponse);
    }
}
