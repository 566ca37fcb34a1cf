/*
 * Hosts the service pager screen and relays events between it, the cart dialog and the category
 * lists. onCreate reads the intent extras and places one ServicePagerFragment in the container
 * under the tag service_selection_fragment. Every callback later looks up that tag to forward
 * selections, deselections, variant bookings and cart deletions. Those callbacks edit the shared
 * SessionData booked list first, then ask the fragment to reset its lists and refresh the cart.
 * Back presses that would leave the pager go to the fragment, which decides whether to clear the
 * cart, return a result or finish.
 */
package com.cytevik.customer.screen.service;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ServiceSelectionListener;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.screen.common.ServiceDialogAdapter;
import com.cytevik.customer.screen.common.ServiceDialogFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.List;

public class ServiceSelectionActivity extends BaseActivity implements ToggleListener, ServiceSelectionListener, ServiceDialogAdapter.ServiceDialogListener, HomeFragment.Callbacks.MessageSink, ServicePagerFragment.CartOpenListener, VariantBookingListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Start page for the pager; onCreate overwrites it from the intent, with 0 as the fallback.
     */
    int pagerPosition = -1;
    androidx.fragment.app.FragmentManager fragmentManager;
    private ServiceDialogFragment serviceDialog;
    FragmentTransaction fragmentTransaction;
    boolean isSecondTimeCall;
    private CatalogServiceCategoryResponse catalogResponse;
    public ServiceSelectionActivity() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_selection);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbarTitle.setText(getString(R.string.select_a_service_camelcase));
        catalogResponse = getIntent().getParcelableExtra("service_cat_data");
        pagerPosition = getIntent().getIntExtra("service_cat_pager_position", 0);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The flag stays false unless the extra is present and true.
        if (getIntent().getBooleanExtra("is_second_time_ser_call", false)) {
            isSecondTimeCall = getIntent().getBooleanExtra("is_second_time_ser_call", false);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("From", "home");

        AnalyticsTracker.trackEvent(AnalyticsEvents.HomeAnalyticsEvents.SERVICE_SELECTION_OPENED,map);
        // On recreation the fragment manager restores the existing pager, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            showServicePager();
        }
    }

    /**
     * Commits the transaction begun in onCreate; a transaction can be committed only once, so this
     * must not run twice per onCreate.
     */
    private void showServicePager() {
        ServicePagerFragment fragment = ServicePagerFragment.newInstance(catalogResponse, pagerPosition, isSecondTimeCall);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_right,
                R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.container, fragment, "service_selection_fragment");
        // The pager becomes the only back-stack entry, so onBackPressed treats a count of 1 as
        // only the pager being left.
        fragmentTransaction.addToBackStack("home_page");
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {
        // With more than one entry the top one is popped; with only the pager or none, the
        // fragment decides, so the back key never pops the pager itself.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }else {
            handleBackToPager();
        }
    }

    private void handleBackToPager() {
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        if (fragment != null)
            fragment.onBackRequested(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow follows the same back rules.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        // Reached through the fragment's setLoading while its view model is loading.
        showProgress(isExpand);
        showProgress(isExpand);
    }

    @Override
    public void dismissServiceDialog() {
        if (serviceDialog != null)
            serviceDialog.dismiss();
    }

    @Override
    public void onCartItemDeleted(ServiceBookedModel serviceModel) {
        // In second-time mode the last remaining booking cannot be removed; a warning is shown and
        // nothing changes.
        if (isSecondTimeCall && SessionData.peekInstance().getBookedServices().size() == 1) {
            Toast.makeText(this, getString(R.string.service_remove_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("From", "servicelist");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent.CART_ITEM_REMOVED,map);
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        // Assumes the pager fragment is present; removeFromCart edits the shared list and the
        // badge.
        fragment.removeFromCart(serviceModel);
        // Resets the category lists and refreshes the cart count.
        fragment.resetAll();
        fragment.refreshCart();


    }

    @Override
    public void onVariantBooked(Variant varient, ServiceBookedModel bookedModel) {
        // Variant services get their cart refresh here, because onServiceSelected skips
        // refreshCart when the details report a variant.
        AppUtils.updateBookedVariant(bookedModel, varient);
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        // The variant's details are the selection that findCartIndex matches a booked variant by.
        fragment.setSelectedServiceCat(bookedModel.getServiceVariantCatDetails(), null);
        fragment.refreshCart();
        timber.log.Timber.i("onVarientSelect Clickedvarient" + varient.toString());

        timber.log.Timber.i("onVarientSelectClicked Service bookedmodel" + bookedModel.toString());

    }

    private void showServiceDialog() {
        try{
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "servicelist");
            AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent.CART_OPENED, map);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog receives the session's booked list; the reference is kept so
        // dismissServiceDialog can close it.
        serviceDialog = ServiceDialogFragment.newInstance(SessionData.peekInstance().getBookedServices());
        serviceDialog.show(getSupportFragmentManager(), "service_dialog");
    }

    @Override
    public void onOpenCartClicked() {
        showServiceDialog();
    }

    @Override
    public void onServiceSelected(Service service, ServiceCatDetails serviceCatDetails) {
        // The booking is added before the fragment learns the selection. The cart refreshes now
        // only when hasVariant is explicitly false; a null or true value waits for
        // onVariantBooked.
        AppUtils.addBookedService(serviceCatDetails, service);
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        if (fragment != null) {
            fragment.setSelectedServiceCat(serviceCatDetails, service);
            if(serviceCatDetails != null && serviceCatDetails.getHasVariant() != null && serviceCatDetails.getHasVariant() == false){
                fragment.refreshCart();
            }
        }
    }

    @Override
    public void onServiceDeselected(Service service, ServiceCatDetails serviceCatDetails) {
        List<ServiceBookedModel> list = SessionData.peekInstance().getBookedServices();

        // Entries whose service id matches the deselected one, ignoring case, are removed along
        // with their mandatory add-ons, and entries without a service are skipped. In second-time
        // mode a one-entry cart is kept and a warning is shown.
        if(isSecondTimeCall){
            if (list.size() == 1){
                Toast.makeText(this,getString(R.string.service_remove_warning), Toast.LENGTH_SHORT).show();
            }else{
                for (int i = 0; i < list.size(); i++) {
                    ServiceBookedModel model = list.get(i);
                    if (model.getService() != null) {
                        if (model.getService().getId().equalsIgnoreCase(service.getId())) {
                            SessionData.peekInstance().getBookedServices().remove(i);
                            AppUtils.removeMandatoryAddOns(serviceCatDetails);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                ServiceBookedModel model = list.get(i);
                if (model.getService() != null) {
                    if (model.getService().getId().equalsIgnoreCase(service.getId())) {
                        SessionData.peekInstance().getBookedServices().remove(i);
                        AppUtils.removeMandatoryAddOns(serviceCatDetails);
                    }
                }
            }
        }
        // After the list changes, the category lists are reset and the badge and bars refreshed.
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        fragment.resetAll();
        timber.log.Timber.d("sizeofcart >>>>>>" + SessionData.peekInstance().getBookedServices().size());
        fragment.refreshCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this activity resets the selection state of every category list.
        ServicePagerFragment fragment = (ServicePagerFragment) getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        fragment.resetFragments();
    }

    @Override
    public void onSelectionChanged(boolean selectionPresent) {
    }

    @Override
    public void showMessage(String message) {
        // Messages from the home callbacks replace the toolbar title.
        toolbarTitle.setText(message);
    }

    @Override
    public void onNavigationReset() {
    }
}
