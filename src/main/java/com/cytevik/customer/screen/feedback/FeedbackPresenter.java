/*
 * Runs the feedback screen's network calls and hands their results to a FeedbackContract.View2.
 * Each request method first tells the view that loading started, then subscribes to an ApiClient
 * call that runs on the RxJava io scheduler and delivers on the Android main thread. Both the
 * success and the failure callback of every request clear the loading state. Every subscription
 * goes into one shared CompositeSubscription, so a single unsubscribe call cancels all requests
 * still in flight. FeedbackNewFragment chains the calls: the result of loadFeedback leads it to
 * call loadCallFeedbackOptions.
 */
package com.cytevik.customer.screen.feedback;

import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackPostRequest;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;

import rx.Subscription;

import java.util.HashMap;

public class FeedbackPresenter implements FeedbackContract.Presenter {
    /**
     * Log tag used by the invoice and org-settings failure logs.
     */
    public static final String TAG = "b";
    private final FeedbackContract.View2 view;
    /**
     * Collects every request subscription; once unsubscribe has run, an RxJava 1
     * CompositeSubscription unsubscribes anything added later right away, so later requests from
     * this presenter never deliver results.
     */
    private rx.subscriptions.CompositeSubscription disposables;

    public FeedbackPresenter(FeedbackContract.View2 view) {
        this.view = view;
        disposables = new rx.subscriptions.CompositeSubscription();
        // The view is notified as the last constructor step, after disposables exists, so any
        // request started from that callback has a composite to join.
        view.onPresenterAttached(this);
    }

    @Override
    public void unsubscribe() {
        disposables.unsubscribe();
    }

    @Override
    public void submitFeedback(String groupId, FeedbackPostRequest feedbackPostRequest) {
        view.onLoadingChanged(true);
        final Subscription groupsSubscription = ApiClient.getApi()
                .postFeedback(groupId, feedbackPostRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Boolean>() {
                    @Override
                    protected void handleResult(Boolean aBoolean) {
                        // The server's Boolean reaches the view unchanged, even when null; the
                        // analytics status below treats null and false alike as failure.
                        view.onSubmitResult(aBoolean);
                        view.onLoadingChanged(false);
                        HashMap<String, String> properties = new HashMap<>();
                        if(aBoolean != null && aBoolean){
                            properties.put("status","success");
                        }else{
                            properties.put("status","failure");
                        }
                        AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.SUBMIT,properties);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // An error is recorded as a failed submit, but the view gets no
                        // onSubmitResult call here, only the loading flag cleared.
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("status","failure");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.Feedback.SUBMIT,properties);
                        view.onLoadingChanged(false);
                    }
                });

        disposables.add(groupsSubscription);
    }

    @Override
    public void loadFeedback(String groupId) {
        view.onLoadingChanged(true);
        final Subscription groupsSubscription = ApiClient.getApi()
                .fetchFeedback(groupId,2)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<FeedbackGetResponseNew>() {
                    @Override
                    protected void handleResult(FeedbackGetResponseNew response) {
                        view.onLoadingChanged(false);
                        // The view gets the response only on success; on failure it sees just the
                        // loading flag cleared and no feedback callback.
                        view.onFeedbackLoaded(response);

                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        view.onLoadingChanged(false);
                    }
                });

        disposables.add(groupsSubscription);

    }


    @Override
    public void loadInvoice(String groupId) {
        view.onLoadingChanged(true);
        // Requests the appointment for the group and delivers it to the view as an
        // InvoiceResponse.
        final Subscription groupsSubscription = ApiClient.getApi()
                .fetchAppointment(groupId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceResponse>() {
                    @Override
                    protected void handleResult(InvoiceResponse bookingIdentifierResponse) {
                        view.onInvoiceLoaded(bookingIdentifierResponse);
                        view.onLoadingChanged(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // Unlike the other failures, this one also tells the view there is no
                        // feedback, after logging the error message.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.onNoFeedback();
                        view.onLoadingChanged(false);
                    }
                });

        disposables.add(groupsSubscription);

    }

    public void loadCallFeedbackOptions(String orgId) {
        view.onLoadingChanged(true);
        // Like the other loads, this request's handle is passed to disposables.
        final Subscription orgFeedbackSubscription = ApiClient.getApi()
                .fetchOrgFeedbackSettings(orgId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrgFeedbackResponse>() {

                    @Override
                    protected void handleResult(OrgFeedbackResponse response) {
                        view.onOrgFeedbackLoaded(response);
                        view.onLoadingChanged(false);
                        // Logs the full settings, serialized to JSON with Gson, after they have
                        // been passed to the view.
                        Log.i(TAG, "onSuccess getCallFeedbackOptions new call: " + new Gson().toJson(response));
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        view.onLoadingChanged(false);
                        Log.e(TAG, "failure: getCallFeedbackOptions " + e.getLocalizedMessage());
                    }
                });

        disposables.add(orgFeedbackSubscription);
    }
}
