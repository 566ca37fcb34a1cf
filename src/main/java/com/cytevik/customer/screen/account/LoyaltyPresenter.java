package com.cytevik.customer.screen.account;

import android.util.Log;

import com.cytevik.customer.models.LoyaltyProgSummaryResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import e.k;

public class LoyaltyPresenter implements LoyaltyContract.Presenter {

	public static final String TAG = "e";

	private final LoyaltyContract.View2 view;
	private e.h.b_2 disposables;

	public LoyaltyPresenter(LoyaltyContract.View2 view) 
	{
		this.view = view;
		this.disposables = new e.h.b_2();
		view.setPresenter(this);
	}

	/**
	 * Does nothing: subscriptions added to disposables in subscribe are not released here.
	 */
	@Override
	public void unsubscribe() {


	}

	@Override
	public void subscribe() 
	{

		// Each call starts a new request and adds another subscription. A failure only hides
		// progress and calls no view method.
		view.showProgress(true);

		k subscription = ApiClient.getApi().getLoyaltyProgSummary()
				.b(e.g.a_2.a())
				.a(e.a.b.a_2.a())
				.b(new ResponseSubscriber<LoyaltyProgSummaryResponse>() {
					@Override
					protected void handleResult(LoyaltyProgSummaryResponse result) {
						view.onLoyaltySummary(result);
						view.showProgress(false);
					}

					@Override
					protected void handleFailure(Throwable t) {
						Log.e(TAG, "failure: " + t.getLocalizedMessage());
						view.showProgress(false);
					}
				});
		disposables.a(subscription);
	}
}
