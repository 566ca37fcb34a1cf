package com.cytevik.customer.common;

/**
 * The presenter hands itself to its view from its constructor.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
