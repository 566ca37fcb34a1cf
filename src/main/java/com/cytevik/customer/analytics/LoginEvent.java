package com.cytevik.customer.analytics;

/**
 * Posted on EventBus by LoginFragment after a login succeeds.
 */
public class LoginEvent {
}
