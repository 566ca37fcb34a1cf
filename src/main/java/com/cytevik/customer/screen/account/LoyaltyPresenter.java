/*
 * Fetches the loyalty programme summary for a view that displays it. The constructor registers the
 * presenter with the view. subscribe runs the request on an IO thread and delivers it on the main
 * thread, and unsubscribe clears the composite so a pending result no longer reaches the view.
 */
package com.cytevik.customer.screen.account;

import android.util.Log;

import com.cytevik.customer.models.LoyaltyProgSummaryResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class LoyaltyPresenter implements LoyaltyContract.Presenter {

	public static final String TAG = "e";

	private final LoyaltyContract.View2 view;
	private rx.subscriptions.CompositeSubscription disposables;

	public LoyaltyPresenter(LoyaltyContract.View2 view) 
	{
		this.view = view;
		this.disposables = new rx.subscriptions.CompositeSubscription();
		view.setPresenter(this);
	}

	/**
	 * Releases the subscriptions added to disposables in subscribe.
	 */
	@Override
	public void unsubscribe() {
		disposables.clear();

	}

	@Override
	public void subscribe() 
	{

		// Each subscribe call shows loading and starts a new request, adding another subscription
		// to the composite.
		view.showLoading(true);

		Subscription subscription = ApiClient.getApi().fetchLoyaltySummary()
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<LoyaltyProgSummaryResponse>() {
					@Override
					protected void handleResult(LoyaltyProgSummaryResponse result) {
						view.showSummary(result);
						view.showLoading(false);
					}

					@Override
					protected void handleFailure(Throwable t) {
						// On failure only the log records the error; the view receives no summary.
						Log.e(TAG, "failure: " + t.getLocalizedMessage());
						view.showLoading(false);
					}
				});
		disposables.add(subscription);
	}
}
