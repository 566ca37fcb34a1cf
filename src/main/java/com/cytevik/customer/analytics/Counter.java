/*
 * Holds one public int that callers read and change directly.
 */
package com.cytevik.customer.analytics;

public class Counter {

    public int value;
}
