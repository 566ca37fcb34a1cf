/*
 * Abstract ViewModel base that requires each subclass to expose its loading and failure state as
 * MutableLiveData<Boolean>.
 */
package com.cytevik.customer.common;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
    protected abstract MutableLiveData<Boolean> getLoading();

    protected abstract MutableLiveData<Boolean> getFailure();
}
