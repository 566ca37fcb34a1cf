package com.cytevik.customer.utils;

/**
 * Build-time values. LandingFragment offers the configuration switcher (long press on the landing
 * logo) when "com.example.demoapp" contains brandName_units.
 */
public final class BuildConfig {
    public static final String brandName_units = "demoapp";
}
