package com.cytevik.customer.reciever;

import com.cytevik.customer.common.StateListener;

/**
 * Holds the one listener CmaApplication.setReceiverListener registers; each call replaces it.
 */
public class ReceiverHolder {
    public static StateListener listener;
}
