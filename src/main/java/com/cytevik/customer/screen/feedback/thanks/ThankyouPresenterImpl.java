/*
 * The constructor links the presenter to the view through onPresenterSet. Each setCenterId call
 * then starts a link request on the io scheduler and delivers the result on the main thread. Every
 * request's subscription goes into one CompositeSubscription, so unsubscribe cancels them all
 * together.
 */
package com.cytevik.customer.screen.feedback.thanks;

import android.util.Log;

import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

/**
 * Fetches the center's feedback review links and hands them to the view. A failure is only
 * logged, so the view keeps what it had.
 */
public class ThankyouPresenterImpl implements ThankyouContract.ThankyouPresenter {

    public static final String TAG = "ThankyouPresenterImpl";

    private final ThankyouContract.ThankyouView view;
    private rx.subscriptions.CompositeSubscription disposables;

    public ThankyouPresenterImpl(ThankyouContract.ThankyouView view) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        view.onPresenterSet(this);
    }

    @Override
    public void unsubscribe() {
        // Once the composite is unsubscribed, any subscription added to it later is unsubscribed
        // as soon as it is added.
        disposables.unsubscribe();
    }

    @Override
    public void setCenterId(String centerId) {
        // Each call starts a new request. Repeated calls run side by side, and each result calls
        // onSettingsLoaded when it arrives.
        Subscription subscription = ApiClient.getApi().fetchFeedbackLinks(centerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<FeedbackreviewSettingResponse>() {
                    @Override
                    protected void handleResult(FeedbackreviewSettingResponse response) {
                        view.onSettingsLoaded(response);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                    }
                });
        disposables.add(subscription);
    }
}
