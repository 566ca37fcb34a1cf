/*
 * Obtains a push registration token from InstanceID and sends it to the server when no push
 * registration is recorded or when the token differs from the stored one. It runs on the
 * IntentService worker thread and records the outcome in Prefs under "sent_token_to_server". Every
 * run ends with a local "registration_complete" broadcast, whether it succeeded or failed.
 */
package com.cytevik.customer.common.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.cytevik.customer.models.PushNotificationRegistrationRequest;
import com.cytevik.customer.models.enums.DeviceType;
import com.cytevik.customer.models.enums.OsTypes;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

public class RegistrationIntentService extends IntentService {


    private static final String TAG = "GcmRegIntentService";
    private static final String[] topics = {"global"};

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_key_server), "GCM", null);


            Log.i(TAG, "GCM Registration Token: " + token);
            String existingToken = Prefs.getString("device_token", "");

            // Before the "push_token" flag is set, every run stores the token and sends it to the
            // server; this method reads that flag but never writes it.
            if (!Prefs.getBoolean("push_token", false)) {
                Prefs.putString("device_token", token);
                sendRegistrationToServer(token);
            } else if (!existingToken.equalsIgnoreCase(token)) {
                Prefs.putString("device_token", token);
                sendRegistrationToServer(token);
            }
            // This flag is also set to true when nothing was sent because the token was unchanged.
            Prefs.putBoolean("sent_token_to_server", true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            Prefs.putBoolean("sent_token_to_server", false);
        }


        Intent registrationComplete = new Intent("registration_complete");
        // The broadcast is sent after both the success path and the exception path, so listeners
        // always hear when the run is over.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        timber.log.Timber.d("Gcm key  register call: " + token);

        PushNotificationRegistrationRequest pushNotificationRegistrationRequest = new PushNotificationRegistrationRequest();
        pushNotificationRegistrationRequest.setNotificationId(token);
        pushNotificationRegistrationRequest.setAppId(1);
        pushNotificationRegistrationRequest.setOsType(OsTypes.ANDROID.getValue());
        pushNotificationRegistrationRequest.setDeviceType(DeviceType.PHONE.getValue());
        ApiRequests.registerPushNotification(pushNotificationRegistrationRequest);
    }

}
