package com.cytevik.customer.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * App texts that replace the server's error message, keyed by the error's status code as text.
 * It holds none, so CheckoutFragment shows the server's message.
 */
public class ErrorMessages {
    public static final Map<String, String> messages = new HashMap<>();
}
