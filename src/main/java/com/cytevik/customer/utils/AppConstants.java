/*
 * Holds application-wide values as public static fields that other classes read directly, without
 * creating an instance. Fields marked final are fixed, while the int and Integer fields without
 * final can be reassigned at runtime, so every reader sees the latest assignment.
 */
package com.cytevik.customer.utils;

public class AppConstants {

    public static int envMode = 1;

    public static final CharSequence brandName = "examplebrand";

    public static final Integer retryLimit = 3;

    public static final Integer cancelStatusCode = 106;
    public static final Integer rescheduleStatusCode = 107;
    public static final CharSequence defaultPrefix = "2200";

    public static final Integer defaultLength = 1;

    /**
     * Takes its value from defaultLength when the class initializes; since both are final, the two
     * stay equal.
     */
    public static final Integer defaultSlotLength = defaultLength;

    public static final Integer pageSize = 2;

    public static final Integer maxItems = 100;

    public static int minutesStep = 30;

    public static int maxMinutes = 60;

    public static int slotMinutes = 15;

    public static int minOffsetMinutes = -15;

    public static int bookingWindowMinutes = 120;
    public static Integer statusCodeP = 70;
    public static Integer statusCodeQ = 62;
    public static Integer statusCodeR = 68;
    public static Integer statusCodeS = 9;
    public static Integer statusCodeT = 103;
    public static Integer statusCodeU = 12;
    public static Integer statusCodeV = 36;


    public static final Integer maxSlots = 30;

    public static int defaultIndex = 0;
}
