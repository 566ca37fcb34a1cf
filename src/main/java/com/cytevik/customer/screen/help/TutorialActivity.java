/*
 * Hosts the tutorial screen and serves as its callback target. onCreate adds a TutorialFragment
 * with the close icon hidden, and the fragment casts this activity to TutorialListener and
 * MessageSink when it attaches. The fragment's title text becomes the activity title. Finishing
 * the tutorial closes the activity, and a settings request opens SettingsActivity first.
 */
package com.cytevik.customer.screen.help;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.screen.settings.SettingsActivity;
import com.cytevik.demoanz.R;

/**
 * Full-screen host for TutorialFragment; a new fragment is placed in R.id.container on the first
 * onCreate, and a restored one is kept after recreation.
 */
public class TutorialActivity extends BaseActivity implements TutorialListener, HomeFragment.Callbacks.MessageSink {

    @BindView(R.id.container)
    FrameLayout container;

    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            // The transaction is created only on a first start, and showTutorialFragment commits
            // this field, so it must be set before that call.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            showTutorialFragment();
        }

    }

    private void showTutorialFragment() {
        TutorialFragment fragment = TutorialFragment.newInstance(false);
        // One slide pair is used for both enter/exit and pop enter/pop exit.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, fragment, "fragment_tutorial");
        fragmentTransaction.commit();
    }

    @Override
    public void onAutopayTutorialDone(boolean skiped) {
        // The flag is ignored: a close tap (true) and a first login mark (false) both close the
        // screen.
        finish();
    }

    @Override
    public void onSettingsRequested() {
        startActivity(new Intent(this, SettingsActivity.class));
        // Finishing after the start keeps the tutorial off the back stack behind settings.
        finish();
    }

    @Override
    public void showMessage(String text) {
        setTitle(text);
    }
}
