package com.cytevik.customer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Temporary: the build's resources and the app's preference store load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void resourcesAndPrefsLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Cytevik Spa", context.getString(R.string.app_name));
        new Prefs.PrefsBuilder().setContext(context).setMode(Context.MODE_PRIVATE)
                .setPrefsName(context.getPackageName()).setUseDefaultPreferences(true).build();
        Prefs.putString("access_token", "t1");
        assertEquals("t1", Prefs.getString("access_token", null));
    }
}
