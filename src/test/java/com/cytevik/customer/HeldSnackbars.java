package com.cytevik.customer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Keeps each snackbar the app shows reachable until the next test starts (AppHost.backend).
 * Material's SnackbarManager holds a snackbar that waits for another to leave, or is on screen,
 * only weakly and the app keeps none, so a garbage collection (frequent in a JVM running the whole
 * suite) could drop one before it shows. Registered for every run in robolectric.properties.
 */
@Implements(className = "com.google.android.material.snackbar.BaseTransientBottomBar", isInAndroidSdk = false)
public class HeldSnackbars {
    static final List<Object> HELD = new ArrayList<>();

    @RealObject
    private Object snackbar;

    @Implementation
    protected void show() {
        HELD.add(snackbar);
        reflector(Shown.class, snackbar).show();
    }

    @ForType(className = "com.google.android.material.snackbar.BaseTransientBottomBar")
    interface Shown {
        @Direct
        void show();
    }
}
