/*
 * Stops CmaBeaconServices and logs a debug line whenever a broadcast reaches this receiver,
 * without checking the intent's action or extras.
 */
package com.cytevik.customer.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.AppLogger;

import com.cytevik.customer.services.CmaBeaconServices;

/**
 * A receiver that stops the beacon service.
 */
@Deprecated
public class BeaconStopRequestReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
       // An explicit intent aimed at the service class, so stopService targets that service
       // directly.
       Intent stopService=new Intent(context,CmaBeaconServices.class);
        context.stopService(stopService);
        AppLogger.debug("BeaconStopRequestReciever stopping services ");
    }
}
