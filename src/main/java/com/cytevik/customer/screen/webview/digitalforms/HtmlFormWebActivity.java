/*
 * Hosts one form screen. It reads appointment, center, owner and form extras from the starting
 * intent and sets the toolbar title by form kind. It then fetches the appointment's forms and
 * shows either a list fragment or a single web-view form fragment in the container. loadForms
 * turns the fetch result into models and fills formList or formModel, which showCurrentForm hands
 * to the chosen fragment. Results with request code 117 and OK finish this activity with OK.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.appointment.FormDetail;
import com.cytevik.customer.models.enums.FormType;
import com.cytevik.customer.models.forms.FormResponseCombined;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class HtmlFormWebActivity extends BaseActivity implements ToggleListener, HomeFragment.Callbacks.MessageSink {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private String appointmentId, centerId, ownerId;
    private boolean serviceForm;
    private DigitalFormModel formModel;
    /**
     * Read from the "is_multiple_forms" extra; this flag alone decides between the list fragment
     * and the single web view.
     */
    private boolean multipleForms;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private ArrayList<DigitalFormModel> formList = new ArrayList<>();
    private List<DigitalFormModel> filteredForms = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_form);
        AppUtils.requestStoragePermission(this, 121);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        appointmentId = getIntent().getStringExtra("appointment_id");
        centerId = getIntent().getStringExtra("center_id");
        ownerId = getIntent().getStringExtra("owner_id");
        serviceForm = getIntent().getBooleanExtra("is_service_form", false);
        multipleForms = getIntent().getBooleanExtra("is_multiple_forms", false);
        formModel = getIntent().getParcelableExtra("form_data");
        // May be null when the intent has no list; the multiple-forms branch below checks for
        // that.
        formList = getIntent().getParcelableArrayListExtra("form_data_list");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Service forms get the service title; otherwise formModel's type picks the guest or the
        // tag title.
        if (serviceForm) {
            toolbarTitle.setText(getString(R.string.custom_form_service_title));
        } else {
            if ((formModel.getFormDetail().getFormType()) == (FormType.GUEST_HTMLFORM.getValue())) {
                toolbarTitle.setText(getString(R.string.custom_form_guest_title));
            } else if ((formModel.getFormDetail().getFormType()) == (FormType.TAG_HTML_FORM.getValue())) {
                toolbarTitle.setText(getString(R.string.custom_form_tag_title));
            }
        }
        // With several forms the ids come from the first list entry. With a single form, missing
        // values become empty strings.
        if (multipleForms) {
            if (formList != null && formList.size() > 0) {
                appointmentId = formList.get(0).getAppointmentGrpIdId();
                centerId = formList.get(0).getCenterId();
                ownerId = formList.get(0).getFormDetail().getOwnerId();
            }
        } else {
            appointmentId = formModel != null && formModel.getAppointmentGrpIdId() != null ? formModel.getAppointmentGrpIdId() : "";
            centerId = formModel != null && formModel.getCenterId() != null ? formModel.getCenterId() : "";
            ownerId = formModel != null && formModel.getFormDetail() != null && formModel.getFormDetail().getOwnerId() != null ? formModel.getFormDetail().getOwnerId() : "";
        }

        // A restored activity whose container still holds a fragment keeps that fragment instead
        // of fetching and adding a second one.
        if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            String tempCode = SessionData.peekInstance().getTempCode();
            showProgress(true);
            ApiRequests.fetchForm(appointmentId, tempCode, -1, new ApiRequests.FormCallback() {
                @Override
                public void onFormResponse(FormResponseCombined form) {
                    // A null result skips loading but still hides progress and shows the screen,
                    // built from the intent extras alone.
                    if (form != null) {
                        loadForms(form);
                    }
                    showProgress(false);
                    showCurrentForm();
                }
            });
        }

    }

    /**
     * Builds models from both guest and service form details, stamping each with this screen's
     * center and appointment ids. Guest details are kept only if they are guest HTML forms;
     * service details only if they are service or tag HTML forms.
     */
    private void loadForms(FormResponseCombined formCombined) {
        for (FormDetail detail : formCombined.getGuestFormDetails()) {
            DigitalFormModel digitalFormModel = new DigitalFormModel();
            digitalFormModel.setFormDetail(detail);
            digitalFormModel.setServiceForm(detail.getServiceForm());
            digitalFormModel.setCenterId(centerId);
            digitalFormModel.setAppointmentGrpIdId(appointmentId);
            if ((detail.getFormType()) == (FormType.GUEST_HTMLFORM.getValue())) {
                filteredForms.add(digitalFormModel);
            }
        }

        for (FormDetail detail : formCombined.getServiceFormDetails()) {
            DigitalFormModel digitalFormModel = new DigitalFormModel();
            digitalFormModel.setFormDetail(detail);
            digitalFormModel.setAppointmentGrpIdId(appointmentId);
            digitalFormModel.setCenterId(centerId);
            digitalFormModel.setServiceForm(detail.getServiceForm());
            if ((detail.getFormType()) == (FormType.SERVICE_HTML_FORM.getValue()) || (detail.getFormType()) == (FormType.TAG_HTML_FORM.getValue())) {
                filteredForms.add(digitalFormModel);
            }
        }
        // Exactly one kept form becomes formModel for the single web view. Two kept forms replace
        // formList's contents instead. Zero kept forms empty formList and leave formModel as it
        // was.
        if (filteredForms.size() == 1) {
            formModel = filteredForms.get(0);
        } else {
            if (formList != null) {
                formList.clear();
                formList.addAll(filteredForms);
            }
        }

    }

    public void showCurrentForm() {
        if (multipleForms) {
            showFormList();
        } else {
            showWebView();
        }
    }

    private void showFormList() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        HtmlFormListingFragment htmlformfragment = HtmlFormListingFragment.newInstance(formList);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, htmlformfragment, "html_list_fragment");
        // The back-stack entry counts toward the check in onBackPressed.
        fragmentTransaction.addToBackStack("html_list_fragment");
        // Allowing state loss avoids an exception when the fetch callback arrives after state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showWebView() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        HtmlFormsWebView htmlFormsWebView = HtmlFormsWebView.newInstance(appointmentId, centerId, serviceForm, formModel, ownerId);
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.add(R.id.container, htmlFormsWebView, "fragment_html_webview");
        // Not added to the back stack, so pressing back here finishes the activity unless other
        // entries exist.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With one or zero back-stack entries, back finishes the activity instead of popping the
        // last fragment and leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {

    }

    @Override
    public void onExpandChanged(boolean isExpandMode) {
        // Progress shows while expand mode is on and hides when it is off.
        showProgress(isExpandMode);
    }

    @Override
    public void showMessage(String message) {
        // Called by the listing fragment to set the toolbar title.
        toolbarTitle.setText(message);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first forwarded to the web-view fragment, if it is in the container,
        // before the activity's own check.
        HtmlFormsWebView htmlFormsWebView = (HtmlFormsWebView) getSupportFragmentManager().findFragmentByTag("fragment_html_webview");
        if (htmlFormsWebView != null) {
            htmlFormsWebView.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            // 117 is the request code the listing fragment starts a form with; an OK result for it
            // finishes this activity with OK.
            if (requestCode == 117) {
                timber.log.Timber.d("form callback coming");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

}
