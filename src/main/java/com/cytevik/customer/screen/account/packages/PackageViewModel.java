/*
 * Fetches a user's purchased packages and a single package's details from the v2 API and publishes
 * the outcome as LiveData for the two package fragments. Each fetch sets loading to true, runs the
 * request on the io scheduler and handles the outcome on the main thread. On success it clears
 * loading, publishes the response and sets the failure flag to false; on failure it clears loading
 * and sets the flag to true. Both fetches share the loading and failure LiveData, and all
 * subscriptions sit in a CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package com.cytevik.customer.screen.account.packages;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.packages.PackageDetailsResponse;
import com.cytevik.customer.models.packages.PackagesResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PackageViewModel extends BaseViewModel {

    /**
     * Collects the subscriptions so that onCleared can cancel requests still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<PackagesResponse> packagesLiveData = new MutableLiveData<>();
    private final MutableLiveData<PackageDetailsResponse> packageDetailsLiveData = new MutableLiveData<>();

    /**
     * Set to true after a failed request and false after a successful one; stays null until the
     * first request finishes.
     */
    private final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<Boolean>();

    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<Boolean>();

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return errorLiveData;
    }

    public MutableLiveData<PackagesResponse> getPackagesLiveData() {
        return packagesLiveData;
    }

    public MutableLiveData<PackageDetailsResponse> getPackageDetailsLiveData() {
        return packageDetailsLiveData;
    }

    public void fetchPackages(String userId, int pageNo, int pageSize) {
        // setValue must be called on the main thread, so callers have to invoke this method from
        // it.
        loadingLiveData.setValue(true);
        // pageNo and pageSize go to the API call unchanged.
        Disposable disposable = ApiClient.getV2Api().getSeriesPackages(userId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<PackagesResponse>() {
                    @Override
                    protected void handleResult(PackagesResponse packagesResponse) {
                        // Loading is cleared before the data is published, so the loading observer
                        // is called before the data observer.
                        loadingLiveData.setValue(false);
                        packagesLiveData.setValue(packagesResponse);
                        // A response that carries a server error still counts as success here; the
                        // fragments find it through the response's error object.
                        errorLiveData.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable failure) {
                        loadingLiveData.setValue(false);
                        errorLiveData.setValue(true);
                    }
                });
        // Adding the subscription to the composite ties the request to this ViewModel's lifetime.
        disposables.add(disposable);
    }

    public void fetchPackageDetails(String packageUserId) {
        loadingLiveData.setValue(true);
        Disposable disposable = ApiClient.getV2Api().getPackageDetails(packageUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<PackageDetailsResponse>() {
                    @Override
                    protected void handleResult(PackageDetailsResponse packagesResponse) {
                        loadingLiveData.setValue(false);
                        // The same data-then-flag order as fetchPackages; only the target LiveData
                        // differs.
                        packageDetailsLiveData.setValue(packagesResponse);
                        errorLiveData.setValue(false);
                    }

                    @Override
                    protected void handleFailure(Throwable failure) {
                        loadingLiveData.setValue(false);
                        errorLiveData.setValue(true);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // Disposing stops pending callbacks from setting LiveData after the ViewModel is cleared.
        disposables.dispose();
        super.onCleared();
    }
}
