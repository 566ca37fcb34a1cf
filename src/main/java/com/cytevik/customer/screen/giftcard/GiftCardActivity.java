/*
 * Hosts the gift card purchase steps in one container. onCreate reads the center id, center name
 * and home page flag from the intent and, on a fresh start, shows the amount step; the step
 * fragments then call back to set the toolbar title, the toolbar visibility and the progress
 * display. Each step is added to the back stack, so onBackPressed uses the back stack size and the
 * fragment on top to choose whether to pop, finish or cancel a preview invoice. Leaving the
 * amount, selection or confirmation step also clears the session's gift card amounts and cart. A
 * CenterPickerClosedEvent on the event bus closes the activity.
 */
package com.cytevik.customer.screen.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.analytics.CenterPickerClosedEvent;
import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.CenterCallback;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftCardActivity extends BaseActivity implements
        CenterCallback, ToggleListener, GiftCardListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    @BindView(R.id.gc_container)
    FrameLayout gcContainer;

    private String centerId, centerName;
    private boolean fromCustomHomepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        ButterKnife.bind(this);
        // The matching EventBus.getDefault().unregister(this) call is made in onDestroy.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Starting title; the amount step replaces it through updateTitle once its view is set up,
        // if it has a title listener.
        String title = String.format(getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2());
        toolbarTitle.setText(title);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave these null or false, and they are passed unchanged into the
            // amount step's arguments.
            centerId = intent.getStringExtra("center_id");
            centerName = intent.getStringExtra("center_name");
            fromCustomHomepage = intent.getBooleanExtra("is_from_customhomepage", false);
        }
        // After a restore the fragment manager has already put the steps back, so adding the
        // amount step again would stack a duplicate.
        if (savedInstanceState == null) {
            showAmountFragment(centerId, centerName, fromCustomHomepage);
        } else {
            // The title listeners are not restored with the fragments, so they are set again.
            GiftCardAmountFragment fragment = (GiftCardAmountFragment) getSupportFragmentManager().findFragmentByTag("fragment_gift_card_amount");
            if (fragment != null) {
                fragment.setTitleListener(this);
            }
            GiftCardPreviewSummaryFragment preview = (GiftCardPreviewSummaryFragment) getSupportFragmentManager().findFragmentByTag("fragment_gift_card_preview");
            if (preview != null) {
                preview.setTitleHost(this);
            }
        }
    }

    public void showAmountFragment(String centerId, String centerName, boolean isFromCustomHomepage) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GiftCardAmountFragment fragment = GiftCardAmountFragment.newInstance(centerId, centerName, isFromCustomHomepage);
        fragment.setTitleListener(this);
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        transaction.replace(R.id.gc_container, fragment, "fragment_gift_card_amount");
        // The first step is also on the back stack, so the count is 1 while it is showing, and
        // onBackPressed treats that as the last step.
        transaction.addToBackStack("fragment_gift_card_amount");
        transaction.commit();
    }


    @Override
    public void onCentersLoaded(List<CenterPickerModelNew> centerPickerModels, boolean fromCenterUpdate) {

    }

    @Override
    public void updateTitle(String centerName) {
        // A null name leaves the current title as it is.
        if (toolbarTitle != null && centerName != null) {
            toolbarTitle.setText(centerName);
        }
    }

    @Override
    public void onSelectionChanged(boolean isEnabled) {

    }

    @Override
    public void setToolbarVisibility(boolean isToolbarVisible) {
        if (toolbar != null)
            toolbar.setVisibility(isToolbarVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onExpandChanged(boolean isOnline) {
        // Fragments report loading through this callback, and it drives the activity's own
        // progress display.
        showProgress(isOnline);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // The home item is handled by onBackPressed above and is still passed on to the
        // superclass.
        return super.onOptionsItemSelected(item);

    }

    /**
     * The amount and confirmation steps close the whole activity rather than stepping back. The
     * preview step only asks the preview fragment to cancel its invoice and does nothing more
     * here. Every other step goes through popBackStack().
     */
    @Override
    public void onBackPressed() {
        // For example, the amount step followed by the selection step gives a count of 2 with the
        // selection fragment on top: the cart is cleared and the stack pops back to the amount
        // step. With the amount step alone the count is 1, and the activity finishes without
        // clearing anything.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.gc_container);
            clearCartIfSelecting(fragment);
            if (fragment instanceof GiftCardAmountFragment ||
                    fragment instanceof GiftCardConfirmationFragment) {
                finish();
            } else if (fragment instanceof GiftCardPreviewSummaryFragment) {
                GiftCardPreviewSummaryFragment fragment1 =  (GiftCardPreviewSummaryFragment) getSupportFragmentManager().findFragmentByTag("fragment_gift_card_preview");
                if (fragment1 != null) {
                    fragment1.cancelInvoice();
                }
            }
            else
                getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Resets the session's amount list and cart to new empty lists, so the amounts
     * GiftCardAmountFragment adds on each choice do not pile up after the user goes back.
     */
    private void clearCartIfSelecting(Fragment fragment) {
        if (fragment instanceof GiftCardAmountFragment ||
                fragment instanceof GiftCardConfirmationFragment ||
                fragment instanceof GiftCardSelectionFragment) {
            SessionData.peekInstance().setGiftCardAmounts(new ArrayList<>());
            SessionData.peekInstance().setGiftCardCart(new ArrayList<>());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CenterPickerClosedEvent centerPickerClosedEvent) {
        finish();
    }
}
