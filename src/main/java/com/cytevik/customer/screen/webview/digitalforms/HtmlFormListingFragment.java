/*
 * Shows the forms passed in its arguments as a list and opens a chosen form in
 * HtmlFormWebActivity. newInstance stores the list under "digital_form", and onCreateView reads it
 * back and hands it to HtmlFormListAdapter with this fragment as click listener. A click starts
 * the web activity for result with request code 117. An OK result for that code finishes the host
 * activity with OK.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.demoanz.R;

import java.util.ArrayList;

public class HtmlFormListingFragment extends BaseFragment implements HtmlFormListAdapter.FormSelectListener {
    @BindView(R.id.digitalFormRv)
    RecyclerView digitalFormRv;
    private HomeFragment.Callbacks.MessageSink titleCallback;
    private Context context;

    public static HtmlFormListingFragment newInstance(ArrayList<DigitalFormModel> digitalForms) {
        Bundle args = new Bundle();
        HtmlFormListingFragment htmlFormListingFragment = new HtmlFormListingFragment();
        args.putParcelableArrayList("digital_form", digitalForms);
        htmlFormListingFragment.setArguments(args);
        return htmlFormListingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host to implement MessageSink, otherwise attaching throws
        // ClassCastException; onCreateView uses it to set the title.
        this.titleCallback = (HomeFragment.Callbacks.MessageSink) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View htmlFormView = inflater.inflate(R.layout.fragment_htmlform_listing, container, false);
        ButterKnife.bind(this, htmlFormView);
        // Reads the list stored by newInstance, so the fragment must be created through that
        // method; without arguments getArguments returns null here.
        ArrayList<DigitalFormModel> digitalForms = getArguments().getParcelableArrayList("digital_form");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        HtmlFormListAdapter adapter = new HtmlFormListAdapter(digitalForms, getActivity(), this);
        digitalFormRv.setLayoutManager(layoutManager);
        digitalFormRv.setAdapter(adapter);
        // Sets the host's toolbar title through the MessageSink captured in onAttach.
        titleCallback.showMessage(getString(R.string.forms));
        setHasOptionsMenu(true);
        return htmlFormView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes the host with OK when a form opened with request code 117 reports success.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 117) {
                timber.log.Timber.d("form callback coming");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onFormSelected(ArrayList<DigitalFormModel> digitalForms, int position) {
        DigitalFormModel form = digitalForms.get(position);
        Intent intent = new Intent(context, HtmlFormWebActivity.class);
        // Extras are added only when the form has an appointment group id; otherwise the intent
        // carries none.
        if (form != null && form.getAppointmentGrpIdId() != null) {
            intent.putExtra("appointment_id", form.getAppointmentGrpIdId());
            intent.putExtra("center_id", form.getCenterId());
            intent.putExtra("owner_id", form.getFormDetail().getOwnerId());
            intent.putExtra("is_service_form", form.getFormDetail().getServiceForm());
            intent.putExtra("form_data", form);
        }
        // Started from the activity, not the fragment, so the result with code 117 arrives in the
        // activity's onActivityResult.
        getActivity().startActivityForResult(intent, 117);
    }


}
