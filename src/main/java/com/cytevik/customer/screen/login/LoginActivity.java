/*
 * Hosts the sign-in flow: it places LandingFragment in R.id.container on first creation, and it
 * acts as ToggleListener for progress and as SimpleCallback for the configuration switcher. Back
 * presses pop the fragment back stack, ask for confirmation when leaving sign-up, and finish the
 * activity once only the landing entry is left. Configurations are read from the config.json
 * asset, and the one matching the current AppConfig client id and base URL is marked selected.
 * Picking one in ConfigurationDialogFragment applies and saves it, then restarts the app at
 * SplashActivity.
 */
package com.cytevik.customer.screen.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.SimpleCallback;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.ConfigurationModel;
import com.cytevik.customer.screen.common.ConfigDialogAdapter;
import com.cytevik.customer.screen.common.ConfigurationDialogFragment;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AssetReader;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

import app.logging.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LoginActivity extends BaseActivity implements SimpleCallback,
        ToggleListener, ConfigDialogAdapter.ConfigSelectionListener {

    /**
     * loadConfigurations replaces the whole list; the dialog gets whatever was parsed most
     * recently.
     */
    private List<ConfigurationModel> configurations = new ArrayList<>();
    private ConfigurationDialogFragment configDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation; onDestroy plays the mirrored pair.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_top);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        String loginFrom = "";
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent; LandingFragment turns that
            // into an empty string when it reads its arguments.
            loginFrom = getIntent().getStringExtra("login_from");
        }
        // Only on a fresh start: after recreation the fragment manager restores the landing
        // fragment itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
            transaction.add(R.id.container, LandingFragment.newInstance(loginFrom), "landing_page");
            // Putting the landing page on the back stack gives a count of 1 on the first screen,
            // which onBackPressed treats as the point to finish.
            transaction.addToBackStack("landing_page");
            transaction.commit();
        }
        loadConfigurations();
    }


    @Override
    public void onBackPressed() {
        // Example: landing then login gives a count of 2, so back pops to landing; at landing the
        // count is 1 and the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (getSupportFragmentManager().findFragmentByTag("signup_page_fragment") instanceof SignUpPageFragment) {
                // Leaving sign-up needs confirmation, and the pop happens only when the user picks
                // the positive button.
                DialogUtils.showConfirmDialog(LoginActivity.this, getString(R.string.signup_nackpress_message),
                        getString(R.string.ok_lable), getString(R.string.cancel_lable), new DialogUtils.DialogClickListener() {
                            @Override
                            public void onClickDialog(boolean isButtonPositive) {
                                if (isButtonPositive) {
                                    getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onSelectionChanged(boolean isProgressing) {
        showProgress(isProgressing);
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {
        showProgress(isExpanded);
        showProgress(isExpanded);
    }

    @Override
    public void onConfigSelected(ConfigurationModel configModel, int position) {

        AppLogger.log("positiondialog :"+position+" \n config model "+configModel.toString());

        // Order: the API client is reset, the configuration is applied and saved as JSON under
        // config_params, and the catalog is fetched, all before the dialog closes and the app
        // restarts.
        ApiClient.setApi(null);
        AppConfig.applyConfiguration(configModel);
        Gson gson = new Gson();
        Prefs.save("config_params", gson.toJson(configModel));
        ApiRequests.fetchCatalog();
        if (configDialog != null) {
            configDialog.dismiss();
        }
        navigateToSplash();

    }

    public void navigateToSplash(){
        Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
        startActivity(intent);
        // finishAffinity closes this activity and the ones below it in the task with the same
        // affinity, so the app starts over from the splash screen.
        finishAffinity();
    }

    @Override
    public void dismissConfigDialog() {
        if (configDialog != null) {
            configDialog.dismiss();
        }
    }

    private void showConfigDialog() {
        // Reloads first so the selected flag matches the configuration in effect now.
        loadConfigurations();
        configDialog = ConfigurationDialogFragment.newInstance(configurations);
        configDialog.show(getSupportFragmentManager(), "config_dialog");
    }

    public void loadConfigurations() {
        try {
            Type listType = new TypeToken<List<ConfigurationModel>>() {
            }.getType();
            String rawJsonConfig = AssetReader.readAsset("config.json");
            Gson gson = new Gson();
            configurations = gson.fromJson(rawJsonConfig, listType);
            for (int i = 0; i < configurations.size(); i++) {
                ConfigurationModel configurationModel = configurations.get(i);
                // Example: an entry whose client id and endpoint both equal AppConfig.clientId and
                // AppConfig.baseUrl, ignoring case, is marked selected; a match on only one of the
                // two is not.
                if (configurationModel.getClientId().equalsIgnoreCase(AppConfig.clientId)
                        && configurationModel.getEndPoint().equalsIgnoreCase(AppConfig.baseUrl)) {
                    configurations.get(i).setSelected(true);
                } else {
                    configurations.get(i).setSelected(false);
                }
            }
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onDone() {
        // Called by LandingFragment on a long-press of its top image.
        showConfigDialog();
    }

    @Override
    protected void onDestroy() {
        // Exit animation, the reverse of the pair used in onCreate.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
        super.onDestroy();
    }

}
