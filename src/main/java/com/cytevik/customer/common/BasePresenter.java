package com.cytevik.customer.common;

/**
 * Every presenter holds its requests' subscriptions; the view calls unsubscribe when it goes away,
 * so no callback reaches it afterwards.
 */
public interface BasePresenter {
    void unsubscribe();
}
