package com.cytevik.customer.common;

import androidx.lifecycle.p;
import androidx.lifecycle.u;

/**
 * Each subclass supplies its own loading and failure Boolean state.
 */
public abstract class BaseViewModel extends u {
    protected abstract p<Boolean> getLoading();

    protected abstract p<Boolean> getFailure();
}
