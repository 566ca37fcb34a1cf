/*
 * Keeps the user on a retry screen until a connection is back. The retry handler asks
 * ConnectivityManager for the active network and finishes the activity only when one exists and
 * reports itself connected. In every other case the tap does nothing and the screen stays.
 */
package com.cytevik.customer.screen.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

/**
 * Shown when the app has no connection. Retry closes it once a network is connected again.
 */
public class NetworkConnectivityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_connectivity);
        findViewById(R.id.btn_network_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so the null check
                // has to come first. A network that exists but is still connecting also keeps the
                // screen open.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    finish();
                }
            }
        });
    }
}
