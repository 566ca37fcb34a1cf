package com.cytevik.customer.analytics;

/**
 * Posted on EventBus by CenterPickerActivity when it closes; GiftCardActivity receives it.
 */
public class CenterPickerClosedEvent {
}
