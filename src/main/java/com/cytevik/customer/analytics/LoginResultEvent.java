package com.cytevik.customer.analytics;

/**
 * Posted on EventBus by CenterDetailsBottomSheetFragment when it returns from a login.
 */
public class LoginResultEvent {
}
