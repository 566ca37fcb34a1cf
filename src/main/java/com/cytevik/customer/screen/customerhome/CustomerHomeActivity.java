/*
 * Hosts the customer home screen. On creation it plays a slide transition, inflates its layout,
 * binds the parent view, lets the window draw beyond the screen limits and puts a new
 * CustomerHomeFragment in the container. Back presses go through a two-step exit guard: a flag set
 * by the first press and cleared by a delayed task decides whether the next press leaves.
 */
package com.cytevik.customer.screen.customerhome;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

public class CustomerHomeActivity extends BaseActivity {

    /**
     * The first back press sets this and a posted task clears it two seconds later; while it is
     * true, the next back press goes to the default handling.
     */
    private boolean exitPending;

    @BindView(R.id.customer_home_parent)
    LinearLayout parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        setContentView(R.layout.activity_home_newscreen);
        // Binding has to follow setContentView, because the parent view is looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        showHomeFragment();
    }

    private void showHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CustomerHomeFragment newHomeFragment = CustomerHomeFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // Replace removes any fragment already in the container, such as one restored after the
        // activity is recreated, so a single home fragment tagged "home_new_page" remains.
        fragmentTransaction.replace(R.id.container, newHomeFragment, "home_new_page");
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    // A second back press within two seconds exits; the first one only shows a hint.
    private void handleBackPress() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            AppUtils.showShortSnackbar(parent, getString(R.string.exit_text));
            // The Handler is created during a back press on the UI thread, so the reset runs on
            // that same thread and cannot interleave with the check above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

}
