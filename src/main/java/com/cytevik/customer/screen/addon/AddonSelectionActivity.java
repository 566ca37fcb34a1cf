/*
 * Runs the add-on step of booking in one of two modes, chosen by the is_mandatory extra. In
 * mandatory mode, MandatoryAddonFragment placed in R.id.container does all the work, and the
 * activity only supplies the toolbar. In optional mode, onCreate reads the booked service and the
 * add-ons already chosen, and showOptionalAddons builds one CheckBox per offered add-on.
 * finishWithSelection then pairs offeredAddons with checkBoxes by index to build the result. Both
 * lists are filled in the same loop, so they keep the same length and order.
 */
package com.cytevik.customer.screen.addon;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Add-on step of booking. With is_mandatory it hosts MandatoryAddonFragment, which answers the
 * session's mandatory add-ons and finishes with RESULT_OK. Otherwise it offers the optional add-ons
 * of the booked service in service_booked_model, ticked from selected_addons, and Done returns the
 * ticked ones under addon_selected with the service's details under service_cat_data.
 */
public class AddonSelectionActivity extends BaseActivity {

    /**
     * Stays null in mandatory mode, and in optional mode when no service_booked_model is passed;
     * in that case nothing is offered and no service_cat_data is returned.
     */
    private ServiceBookedModel serviceBookedModel;
    /**
     * Entry i here belongs to entry i of checkBoxes; finishWithSelection depends on that pairing.
     */
    private final List<AddOn> offeredAddons = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        // The catalog's add-on label is the default title; optional mode replaces it with the
        // service name when one is passed.
        toolbarTitle.setText(CatalogLabelHelper.getAddOnLabel());

        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_mandatory", false)) {
            // Added only once; after a recreation the fragment manager restores it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, MandatoryAddonFragment.newInstance(
                                intent.getBooleanExtra("from_quickbook_screen", false),
                                intent.getBooleanExtra("from_past_appt_screen", false)), "mandatory_addon")
                        .commit();
            }
        } else {
            serviceBookedModel = intent.getParcelableExtra("service_booked_model");
            String serviceName = intent.getStringExtra("service_selected_name");
            if (serviceName != null) {
                toolbarTitle.setText(serviceName);
            }
            ArrayList<AddOn> selected = intent.getParcelableArrayListExtra("selected_addons");
            // A missing selected_addons extra is treated as an empty list, so every box starts
            // unticked.
            showOptionalAddons(selected != null ? selected : new ArrayList<AddOn>());
        }
    }

    /**
     * Offers the add-ons of the booked variant when it has one, else those of the service.
     */
    private void showOptionalAddons(List<AddOn> selected) {
        LinearLayout options = findViewById(R.id.ll_addon_options);
        if (serviceBookedModel != null) {
            List<AddOn> addOns = AppUtils.hasVariant(serviceBookedModel)
                    ? serviceBookedModel.getServiceVariantCatDetails().getAddOns()
                    : serviceBookedModel.getServiceCatDetails().getAddOns();
            // A service or variant with no add-ons leaves the list empty, and only the Done button
            // is shown.
            if (addOns != null) {
                offeredAddons.addAll(addOns);
            }
        }
        for (AddOn addOn : offeredAddons) {
            CheckBox checkBox = new CheckBox(this);
            // The sales price is formatted as currency after two spaces; an add-on without a price
            // shows only its name.
            String price = addOn.getPrice() != null
                    ? "  " + AppUtils.formatCurrencyDouble((double) addOn.getPrice().getSales()) : "";
            checkBox.setText(addOn.getName() + price);
            // List.contains compares with AddOn.equals, so which boxes start ticked depends on how
            // AddOn defines equality.
            checkBox.setChecked(selected.contains(addOn));
            options.addView(checkBox);
            checkBoxes.add(checkBox);
        }
        Button done = findViewById(R.id.btn_addon_done);
        done.setText(getString(R.string.done));
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    private void finishWithSelection() {
        ArrayList<AddOn> ticked = new ArrayList<>();
        for (int i = 0; i < offeredAddons.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                AddOn addOn = offeredAddons.get(i);
                // The offered AddOn object itself is flagged selected before it is added to the
                // result.
                addOn.setSelected(true);
                ticked.add(addOn);
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("addon_selected", ticked);
        if (serviceBookedModel != null) {
            // This always sends the service's own details, even when the add-ons were taken from
            // the booked variant.
            data.putExtra("service_cat_data", serviceBookedModel.getServiceCatDetails());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow goes through onBackPressed, so it acts like the back key and does
        // not set the Done result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
