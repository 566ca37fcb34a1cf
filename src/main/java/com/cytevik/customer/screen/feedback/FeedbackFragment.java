/*
 * onCreateView creates a FeedbackPresenter and wires up the views, and onDestroyView unsubscribes
 * it. Submit reads the rating bar and comment into a FeedbackPostRequest for the presenter. The
 * presenter then drives the host's loading indicator through onLoadingChanged and reports the
 * outcome to onSubmitResult. onSubmitResult compares the rating with the organization's
 * poor-rating threshold from SessionData and tells the host. Skip bypasses the presenter: it tells
 * the host and opens home. The host context must implement both ToggleListener and
 * FeedbackFragmentListener.
 */
package com.cytevik.customer.screen.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackNew;
import com.cytevik.customer.models.feedback.FeedbackPostRequest;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.screen.common.CustomCommentView;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;

/**
 * Feedback screen of the older (v1) flow: a rating and a comment for one appointment group,
 * submitted through FeedbackPresenter. It uses the rating, comment and button views of the v2
 * layout and leaves its tag list out.
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener, FeedbackContract.View2 {

    /**
     * Implemented by the host activity of the feedback screens.
     */
    public interface FeedbackFragmentListener {
        void onSkipChanged(boolean feedbackSkipped);

        void onFeedbackSubmitted(boolean feedbackSubmitted, boolean goodRating, String homeCard,
                                 boolean isWriteAReviewEnabled, boolean rebookAlert, boolean isGoodRating);
    }

    private FeedbackFragmentListener host;
    private ToggleListener listener;
    private FeedbackPresenter presenter;
    private RatingBar ratingBar;
    private CustomCommentView etComment;
    private View parent;
    private String appointmentGroupId;
    private int submittedRating;

    public static FeedbackFragment newInstance(String appointmentGroupId, boolean showSkip) {
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(arguments(appointmentGroupId, showSkip));
        return fragment;
    }

    /**
     * Package-visible so subclasses build the same two keys. FeedbackSingleScreen calls it with
     * skip turned off.
     */
    static Bundle arguments(String appointmentGroupId, boolean showSkip) {
        Bundle args = new Bundle();
        args.putString("appointment_group_id", appointmentGroupId);
        args.putBoolean("show_feedback_skip", showSkip);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host lacks either interface. Both fields end
        // up referring to the same host object.
        listener = (ToggleListener) context;
        host = (FeedbackFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_new, container, false);
        parent = view.findViewById(R.id.full_feedback_sv);
        ratingBar = view.findViewById(R.id.ratingbar_feedback);
        etComment = view.findViewById(R.id.et_comment);
        // The hint comes from this screen's string, replacing whatever the shared v2 layout sets.
        etComment.getFeebackComments().setHint(R.string.your_comment);
        view.findViewById(R.id.rv_feedbackitems).setVisibility(View.GONE);
        view.findViewById(R.id.tv_reaction_title).setVisibility(View.GONE);
        view.findViewById(R.id.tv_reaction_subtitle).setVisibility(View.GONE);
        View submit = view.findViewById(R.id.feedback_submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        View skip = view.findViewById(R.id.feedback_skip);
        // Skip stays hidden when the argument is absent.
        skip.setVisibility(getArguments().getBoolean("show_feedback_skip", false) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(this);
        // Defaults to an empty string, so a missing id is submitted as empty rather than null.
        appointmentGroupId = getArguments().getString("appointment_group_id", "");
        presenter = new FeedbackPresenter(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_submit) {
            // The cast truncates half stars: 3.5 becomes 3, and 0.5 becomes 0, which is treated as
            // no rating.
            int rating = (int) ratingBar.getRating();
            if (rating > 0) {
                // Kept for onSubmitResult, which runs later and needs the rating that was sent,
                // not whatever the bar shows by then.
                submittedRating = rating;
                FeedbackNew feedbackNew = new FeedbackNew();
                feedbackNew.setComments(etComment.getComment());
                feedbackNew.setRatingValue(rating);
                feedbackNew.setGroupId(appointmentGroupId);
                feedbackNew.setSource(AppConstants.defaultLength);
                FeedbackPostRequest postRequest = new FeedbackPostRequest();
                postRequest.setFeedback(feedbackNew);
                presenter.submitFeedback(appointmentGroupId, postRequest);
            } else {
                AppUtils.showShortSnackbar(parent, getString(R.string.feedback_unselected_error));
            }
        } else if (view.getId() == R.id.feedback_skip) {
            // Skip logs an analytics event with an empty parameter map, then tells the host and
            // opens home.
            AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.SKIP, new HashMap<String, String>());
            host.onSkipChanged(true);
            AppUtils.openHome(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created with each view in onCreateView, so it is released with each
        // view here.
        presenter.unsubscribe();
    }

    /**
     * Left empty because this screen builds its presenter directly in onCreateView.
     */
    @Override
    public void onPresenterAttached(FeedbackContract.Presenter presenter) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Passes the loading state straight to the host's onExpandChanged.
        listener.onExpandChanged(isLoading);
    }

    /**
     * Reports like the v2 screen: a rating above the organization's poor-rating threshold (0 when
     * the settings have none) asks for a rebook.
     */
    @Override
    public void onSubmitResult(Boolean response) {
        if (response != null && response) {
            OrgFeedbackResponse settings = SessionData.peekInstance().getOrgFeedback();
            // Example: with a threshold of 2, a submitted 3 gives rebookAlert true and a 2 gives
            // false. With no settings the threshold is 0, so any rating from 1 up asks for a
            // rebook.
            int poorRating = settings != null && settings.getNewFeedbackSettings() != null && settings.getNewFeedbackSettings().getPoorRatings() != null
                    ? settings.getNewFeedbackSettings().getPoorRatings().getRating() : 0;
            // Arguments in order: submitted, goodRating, homeCard, isWriteAReviewEnabled,
            // rebookAlert, isGoodRating. This v1 screen passes fixed false and empty values for
            // good rating, home card and review.
            host.onFeedbackSubmitted(true, false, "", false, submittedRating > poorRating, true);
        } else {
            // A null or false response reports failure with every flag false.
            host.onFeedbackSubmitted(false, false, "", false, false, false);
        }
    }

    /**
     * This and the remaining callbacks are empty because this screen only submits. Loaded
     * feedback, invoices, the no-feedback case and organization settings are all ignored.
     */
    @Override
    public void onFeedbackLoaded(FeedbackGetResponseNew feedbackGetResponse) {
    }

    @Override
    public void onInvoiceLoaded(InvoiceResponse invoiceResponse) {
    }

    @Override
    public void onNoFeedback() {
    }

    @Override
    public void onOrgFeedbackLoaded(OrgFeedbackResponse orgFeedbackResponse) {
    }
}
