/*
 * Lets a customer rate an appointment group with a star bar, pick tags matching a good or poor
 * rating, add a comment and submit, or view feedback already saved. onCreateView builds a
 * FeedbackPresenter and requests the saved feedback. onFeedbackLoaded then requests the
 * organisation's feedback settings and, if feedback was already submitted, fills a read-only form.
 * onOrgFeedbackLoaded binds titles, a starting rating and the poor-rating threshold only for
 * unsubmitted feedback. Rating changes drive updateRatingViews, which swaps the tag list whenever
 * the rating crosses the threshold, and submit results go to the host through
 * FeedbackFragmentListener.
 */
package com.cytevik.customer.screen.feedback.latest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackNew;
import com.cytevik.customer.models.feedback.FeedbackPostRequest;
import com.cytevik.customer.models.feedback.FeedbackSingleItem;
import com.cytevik.customer.models.feedback.GuestFeedbackTag;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.screen.common.CustomCommentView;
import com.cytevik.customer.screen.feedback.FeedbackContract;
import com.cytevik.customer.screen.feedback.FeedbackFragment;
import com.cytevik.customer.screen.feedback.FeedbackPresenter;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackNewFragment extends BaseFragment implements View.OnClickListener, FeedbackContract.View2 {

    @BindView(R.id.feedbackview_ll)
    LinearLayout feedbackviewLl;
    @BindView(R.id.feedback_submit)
    Button feedbackSubmit;
    @BindView(R.id.feedback_skip)
    Button feedbackSkip;
    @BindView(R.id.feedback_ll_lyt)
    LinearLayout feedbackLlLyt;
    @BindView(R.id.tv_feedback_title)
    TextView tvFeedbackTitle;
    @BindView(R.id.tv_feedback_subtitle)
    TextView tvFeedbackSubtitle;
    @BindView(R.id.ratingbar_feedback)
    AppCompatRatingBar ratingbarFeedback;
    @BindView(R.id.tv_reaction_title)
    TextView tvReactionTitle;
    @BindView(R.id.tv_reaction_subtitle)
    TextView tvReactionSubtitle;
    @BindView(R.id.rv_feedbackitems)
    RecyclerView rvFeedbackitems;
    @BindView(R.id.et_comment)
    CustomCommentView etComment;
    @BindView(R.id.full_feedback_sv)
    ScrollView fullFeedbackSv;
    @BindView(R.id.rating_lable_tv)
    TextView ratingLableTv;
    @BindView(R.id.comment_lable_tv)
    TextView commentLableTv;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Host callback for loading changes; set in onAttach.
     */
    private ToggleListener listener;

    private FeedbackFragment.FeedbackFragmentListener host;

    private FeedbackPresenter presenter;
    private FeedbackGetResponseNew feedbackResponse;
    private OrgFeedbackResponse orgFeedbackResponse;
    private String appointmentGroupId;
    private FeedbackItesmAdapter feedbackAdapter;

    private boolean hasRatingSubmit;
    /**
     * True when the server reports saved feedback; it locks the form and stops updateRatingViews
     * from rebuilding the tag list.
     */
    private boolean alreadySubmitted;
    /**
     * Rating whose tag set is currently shown; 0 means none yet, which makes crossesThreshold
     * return true.
     */
    private int currentRating;
    /**
     * Rating from the last submit attempt; it stays 0 until submitFeedback runs, and it is set
     * even when the attempt is rejected for a 0 rating.
     */
    private int submittedRating;
    /**
     * Rating passed through newInstance; bindSettings applies it when the screen was opened from
     * home.
     */
    private int initialRating;

    private boolean fromHomeScreen;

    List<FeedbackSingleItem> feedbackItems = new ArrayList<>();
    /**
     * Highest rating counted as poor, read from the poor-ratings rating in the org settings; any
     * rating above it counts as good.
     */
    private int poorRatingThreshold = 0;

    public FeedbackNewFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the arguments that onCreateView reads back; the keys here must match those reads.
     */
    public static FeedbackNewFragment newInstance(String id, boolean showSkip, int feedbackRating, boolean fromHomeScreen) {
        Bundle args = new Bundle();
        FeedbackNewFragment feedbackNewFragment = new FeedbackNewFragment();
        args.putString("appointment_group_id", id);
        args.putBoolean("show_feedback_skip", showSkip);
        args.putBoolean("from_home_screen", fromHomeScreen);
        args.putInt("feedback_rating", feedbackRating);
        feedbackNewFragment.setArguments(args);
        return feedbackNewFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts require the host activity to implement ToggleListener and
        // FeedbackFragmentListener; otherwise attaching throws ClassCastException.
        listener = (ToggleListener) context;
        host = (FeedbackFragment.FeedbackFragmentListener) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Prefs.getBoolean("is_loggedin", false)) {
            AppUtils.logout((Context) getActivity());
            AppUtils.showToast(getActivity(), getString(R.string.logged_out_status_label));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback_new, container, false);

        ButterKnife.bind(this, view);
        // The group id must be read before loadFeedback, which sends it; a missing argument yields
        // an empty string.
        appointmentGroupId = getArguments().getString("appointment_group_id", "");
        // A new presenter for each view, since onDestroyView unsubscribes the previous one's
        // requests.
        presenter = new FeedbackPresenter(this);
        presenter.loadFeedback(appointmentGroupId);

        boolean showSkip = getArguments().getBoolean("show_feedback_skip", false);
        initialRating = getArguments().getInt("feedback_rating", 0);

        fromHomeScreen = getArguments().getBoolean("from_home_screen", false);

        etComment.getFeebackComments().setHint(R.string.your_comment);
        feedbackSubmit.setOnClickListener(this);
        feedbackSkip.setOnClickListener(this);
        feedbackLlLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
            }
        });

        feedbackSkip.setVisibility(!showSkip ? View.GONE : View.VISIBLE);


        // Fires for user touches and for the setRating calls in this class, so programmatic
        // ratings also run updateRatingViews; the int cast drops half stars, so 3.5 becomes 3.
        ratingbarFeedback.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updateRatingViews((int) rating);
            }
        });


        return view;
    }

    /**
     * Shows or hides the submit button, reaction texts and tag list for a rating. When the rating
     * moves to the other side of poorRatingThreshold, it rebuilds feedbackItems from the good or
     * poor tags in the org settings before a new adapter is built.
     */
    private void updateRatingViews(int rating) {

        // Tracks whether the rating is being written or read
        if(submittedRating == 0){
            // submittedRating stays 0 until a submit is tried, so every change before that is
            // logged as a write.
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Type", "write");
            AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.RATING,properties);

        } else if(submittedRating > 0){
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Type", "read");
            AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.RATING,properties);

        }


        // For saved feedback the submit button and tag list stay hidden here, whatever the rating.
        if (rating > 0 && !alreadySubmitted) {
            feedbackSubmit.setVisibility(View.VISIBLE);
            tvReactionTitle.setVisibility(View.VISIBLE);
            tvReactionSubtitle.setVisibility(View.VISIBLE);
            rvFeedbackitems.setVisibility(View.VISIBLE);

            // bindSettings passes initialRating here without touching the bar, so the bar is set
            // here to show that rating.
            if (fromHomeScreen) {
                ratingbarFeedback.setRating(rating);
            }
        } else {
            feedbackSubmit.setVisibility(View.GONE);
            rvFeedbackitems.setVisibility(View.GONE);
        }
        // A zero rating also hides the reaction title and subtitle, which the branch above leaves
        // as they were.
        if (rating == 0) {
            feedbackSubmit.setVisibility(View.GONE);
            tvReactionTitle.setVisibility(View.GONE);
            tvReactionSubtitle.setVisibility(View.GONE);
            rvFeedbackitems.setVisibility(View.GONE);
        }

        // This block reads orgFeedbackResponse, which bindSettings stores before it sets any
        // rating; saved feedback skips the block, so it can be shown before the settings arrive.
        if (!alreadySubmitted && crossesThreshold(rating)) {
            feedbackItems.clear();
            currentRating = rating;
            // With threshold 2, rating 3 picks the good header, statement and tags, and rating 2
            // picks the poor ones.
            if (rating > poorRatingThreshold) {
                tvReactionTitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getHeader());
                tvReactionSubtitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getFollowUpStatement());

                for (GuestFeedbackTag goodOption : orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getTags())
                    feedbackItems.add(new FeedbackSingleItem(goodOption));
            } else {
                for (GuestFeedbackTag poorOption : orgFeedbackResponse.getNewFeedbackSettings().getPoorRatings().getTags())
                    feedbackItems.add(new FeedbackSingleItem(poorOption));

                tvReactionTitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getPoorRatings().getHeader());
                tvReactionSubtitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getPoorRatings().getFollowUpStatement());
            }
        }
        // Called even when no crossing happened, so the tag list is rebound after every rating
        // change.
        setupFeedbackList(feedbackItems);
    }

    // checks if new rating has created threshold between good and poor
    private boolean crossesThreshold(int rating) {
        // With threshold 2, a change from current 4 to new 2 crosses and 4 to 3 does not; a
        // current rating of 0 counts as a crossing for any new rating.
        boolean cross = currentRating == 0;
        if (rating > poorRatingThreshold && currentRating <= poorRatingThreshold)
            cross = true;
        if (rating <= poorRatingThreshold && currentRating > poorRatingThreshold)
            cross = true;
        return cross;
    }

    /**
     * Builds a new adapter on the given list in a three-column grid; selections stay on the list's
     * items, not in the adapter.
     */
    private void setupFeedbackList(List<FeedbackSingleItem> feedbackItems) {
        feedbackAdapter = new FeedbackItesmAdapter(feedbackItems);

        GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), 3);
        rvFeedbackitems.setLayoutManager(layoutManager);
        rvFeedbackitems.setAdapter(feedbackAdapter);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        listener.onExpandChanged(isLoading);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request still pending, so no presenter callback runs after the view is
        // gone.
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.feedback_submit:
                submitFeedback();

                break;
            case R.id.feedback_skip:
                HashMap<String, String> properties = new HashMap<>();
                // The skip event is sent with an empty property map before going home.
                AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.SKIP,properties);
                AppUtils.openHome(getContext());
                break;
        }
    }

    /**
     * Gathers the comment, star rating, selected tags, group id and source into a
     * FeedbackPostRequest; the request is sent only for a rating above 0, and otherwise a snackbar
     * asks for a rating.
     */
    private void submitFeedback() {
        FeedbackPostRequest postRequest = new FeedbackPostRequest();
        FeedbackNew feedbackNew = new FeedbackNew();
        feedbackNew.setComments(etComment.getComment());

        // The int cast drops fractions, so 4.5 stars is submitted as 4; once this is above 0,
        // updateRatingViews logs later changes as reads.
        submittedRating = (int) ratingbarFeedback.getRating();
        feedbackNew.setRatingValue((int) ratingbarFeedback.getRating());

        // Needs the adapter from an earlier setupFeedbackList call, which bindSettings and every
        // rating change make.
        feedbackNew.setGuestTags(feedbackAdapter.getSelectedTags());
        feedbackNew.setGroupId(appointmentGroupId);
        feedbackNew.setSource(AppConstants.defaultLength);
        postRequest.setFeedback(feedbackNew);

        if (submittedRating > 0)
            presenter.submitFeedback(appointmentGroupId, postRequest);
        else
            AppUtils.showShortSnackbar(fullFeedbackSv, getString(R.string.feedback_unselected_error));
    }

    @Override
    public void onInvoiceLoaded(InvoiceResponse invoiceResponse) {

    }

    @Override
    public void onFeedbackLoaded(FeedbackGetResponseNew feedbackGetResponse) {
        // The settings request is started first, yet its result is delivered on the main thread
        // only after this method returns, so feedbackResponse and alreadySubmitted are set by
        // then.
        presenter.loadCallFeedbackOptions(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getId());
        this.feedbackResponse = feedbackGetResponse;
        // Saved feedback counts as present only when the nested response exists and reports
        // success.
        alreadySubmitted = feedbackGetResponse.getFeedbackResponse() != null && feedbackGetResponse.getFeedbackResponse().getSuccess();
        if (alreadySubmitted) {
            populateSavedFeedback();
            // A saved rating above 0 stores "false" as the rebook alert state for this group.
            if(feedbackGetResponse.getFeedbackResponse().getRatingGiven() >0) {
                AppUtils.setRebookAlertState(appointmentGroupId, "false");
            }
        }
    }


    /**
     * Shows saved feedback read-only: the bar and comment come from the server, and the saved tags
     * become the list, all of them selected by setFormEnabled.
     */
    private void populateSavedFeedback() {

        if (feedbackResponse != null) {
            ratingbarFeedback.setRating(feedbackResponse.getFeedbackResponse().getRatingGiven());
            etComment.setComment(feedbackResponse.getFeedbackResponse().getComments());

            // With no saved tags the list keeps whatever items it already had.
            if (feedbackResponse.getFeedbackResponse().getGuestFeedbackTags() != null && feedbackResponse.getFeedbackResponse().getGuestFeedbackTags().size() > 0) {
                feedbackItems.clear();
                for (GuestFeedbackTag item : feedbackResponse.getFeedbackResponse().getGuestFeedbackTags()) {
                    feedbackItems.add(new FeedbackSingleItem(item));
                }

            }
            // With alreadySubmitted set, this only adjusts visibility and hides the tag list, so
            // the list is rebuilt and shown again below.
            updateRatingViews(feedbackResponse.getFeedbackResponse().getRatingGiven());
            setupFeedbackList(feedbackItems);
            // Must follow setupFeedbackList, because setFormEnabled calls selectAll on the adapter
            // built there.
            setFormEnabled(false);
            rvFeedbackitems.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For saved feedback, selectAll() marks every tag selected. The rating and comment
     * labels show only while the form is disabled.
     */
    private void setFormEnabled(boolean isEnabled) {
        feedbackSubmit.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        ratingbarFeedback.setClickable(isEnabled);
        ratingbarFeedback.setEnabled(isEnabled);
        rvFeedbackitems.setEnabled(isEnabled);
        etComment.getFeebackComments().setEnabled(isEnabled);
        if (alreadySubmitted)
            feedbackAdapter.selectAll();

        tvFeedbackTitle.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        tvFeedbackSubtitle.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        tvReactionTitle.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        tvReactionSubtitle.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        ratingLableTv.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        commentLableTv.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
        etComment.getFeedbackCommentTitle().setHint(getResources().getString(R.string.comment));
    }

    @Override
    public void onSubmitResult(Boolean response) {
        // A null response counts as failure; the good-rating flag compares the submitted rating
        // with the threshold, so 3 against 2 gives true.
        if (response != null && response) {
            setFormEnabled(false);
            host.onFeedbackSubmitted(response, hasRatingSubmit, "", false, submittedRating > poorRatingThreshold, true);
        } else {
            // Failed to submit feedback
            host.onFeedbackSubmitted(false, false, "", false, false, false);
        }

    }

    @Override
    public void onNoFeedback() {
    }


    @Override
    public void onPresenterAttached(FeedbackContract.Presenter presenter) {

    }

    @Override
    public void onOrgFeedbackLoaded(OrgFeedbackResponse orgFeedbackResponse) {
        // Settings are bound only for new feedback; saved feedback was already shown by
        // onFeedbackLoaded, and a null feedbackResponse means no feedback response has been
        // delivered.
        if (feedbackResponse != null && !alreadySubmitted)
            bindSettings(orgFeedbackResponse);
    }

    /**
     * Stores the settings, fills the title texts, starts the bar at the good-ratings rating, then
     * reads the poor threshold and builds the tag list.
     */
    private void bindSettings(OrgFeedbackResponse orgResponse) {
        orgFeedbackResponse = orgResponse;

        tvFeedbackTitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getTitle());
        tvFeedbackSubtitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getSubTitle());
        if (feedbackResponse != null && !alreadySubmitted) {
            tvReactionTitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getHeader());
            tvReactionSubtitle.setText(orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getFollowUpStatement());
            // setRating fires the bar listener, so updateRatingViews runs here with
            // orgFeedbackResponse already stored.
            ratingbarFeedback.setRating(orgFeedbackResponse.getNewFeedbackSettings().getGoodRatings().getRating());
        } else if (feedbackResponse != null) {
            updateRatingViews(feedbackResponse.getFeedbackResponse().getRatingGiven());
        }

        ratingbarFeedback.setMax(5);
        poorRatingThreshold = orgFeedbackResponse.getNewFeedbackSettings().getPoorRatings().getRating();

        // When opened from home, the rating passed to newInstance is applied after the default
        // one.
        if (feedbackResponse != null && fromHomeScreen) {
            updateRatingViews(initialRating);
        }

        setupFeedbackList(feedbackItems);

    }


    /**
     * A grid layout manager that, on layout, sets the span count to the number of columnWidth
     * columns that fit across the usable width, or across the height when the orientation is
     * horizontal.
     */
    public class GridAutofitLayoutManager extends GridLayoutManager {
        private int columnWidth;
        private boolean pendingSpanUpdate;

        protected GridAutofitLayoutManager() {
            super(null, 0);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            int width = getWidth(), height = getHeight();
            // Recomputes only when an update is pending, the column width is set and the view has
            // been measured.
            if (pendingSpanUpdate && columnWidth > 0 && width > 0 && height > 0) {
                int totalSpace;
                if (getOrientation() == VERTICAL) {
                    totalSpace = width - getPaddingRight() - getPaddingLeft();
                } else {
                    totalSpace = height - getPaddingTop() - getPaddingBottom();
                }
                // Width 1080 with 40 padding on each side and columnWidth 300 gives 1000 / 300 = 3
                // spans; at least one span is always kept.
                int spanCount = Math.max(1, totalSpace / columnWidth);
                setSpanCount(spanCount);
                pendingSpanUpdate = false;
            }
            super.onLayoutChildren(recycler, state);
        }

    }

}
