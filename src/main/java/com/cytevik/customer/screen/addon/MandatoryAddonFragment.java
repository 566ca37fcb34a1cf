/*
 * Shows the mandatory add-on questions for the booked services and logs which entry point opened
 * the screen. When the done button is pressed, it writes each yes/no answer back into the booked
 * services and finishes the host activity with RESULT_OK. The question list and the booked
 * services both come from SessionData.peekInstance(), so the adapter, the answer check and the
 * save step all work on the same shared session objects. setupRecyclerView runs inside
 * onCreateView, before any click can reach onClick. allAnswered checks the answers only once the
 * adapter exists.
 */
package com.cytevik.customer.screen.addon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.addon.MandatoryAddon;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MandatoryAddonFragment extends BaseFragment {

    @BindView(R.id.rvMandatoryAddon)
    RecyclerView rvMandatoryAddon;

    @BindView(R.id.doneBtn)
    Button btnDone;

    @BindView(R.id.parent)
    RelativeLayout parent;

    /**
     * Read from the arguments in onCreateView; it picks the analytics tag and is passed on to the
     * adapter.
     */
    private boolean fromQuickbookScreen;
    /**
     * Set from the arguments in onCreateView; when quickbook is false it picks the rebook tag over
     * the service-list tag, and it is passed to the adapter.
     */
    public boolean fromPastApptScreen;

    /**
     * Created in setupRecyclerView; allAnswered uses whether it is null to decide if answers need
     * checking at all.
     */
    private MandatoryAddonAdapter adapter;

    /**
     * Stores both entry flags under the keys onCreateView reads back; if the arguments are
     * missing, both flags stay false.
     */
    public static MandatoryAddonFragment newInstance(boolean fromQuickbookScreen, boolean fromPastApptScreen) {
        Bundle args = new Bundle();
        args.putBoolean("from_quickbook_screen", fromQuickbookScreen);
        args.putBoolean("from_past_appt_screen", fromPastApptScreen);
        MandatoryAddonFragment fragment = new MandatoryAddonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mandatory_addon, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            fromQuickbookScreen = getArguments().getBoolean("from_quickbook_screen", false);
            fromPastApptScreen = getArguments().getBoolean("from_past_appt_screen", false);
        }
        // Quickbook takes priority: if both flags are true, only the quickbook event is sent. That
        // event uses the key "From", while the other two use "Type".
        if (fromQuickbookScreen) {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "quickbook");
            AnalyticsTracker.trackEvent(AnalyticsEvents.AddonAnalyticsEvents.MANDATORY_ADDON_VIEWED, map);
        } else {
            if(fromPastApptScreen){
                HashMap<String, String> map = new HashMap<>();
                map.put("Type", "rebook");
                AnalyticsTracker.trackEvent(AnalyticsEvents.AddonAnalyticsEvents.MANDATORY_ADDON_VIEWED, map);
            }else{
                HashMap<String, String> map = new HashMap<>();
                map.put("Type", "servicelist");
                AnalyticsTracker.trackEvent(AnalyticsEvents.AddonAnalyticsEvents.MANDATORY_ADDON_VIEWED, map);
            }
        }
        btnDone.setText(getString(R.string.done));
        setupRecyclerView();
        return view;
    }

    /**
     * Saves and closes only when every question has an answer; otherwise a snackbar asks for yes
     * or no and the screen stays open.
     */
    @OnClick(R.id.doneBtn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doneBtn:
                if (allAnswered()) {
                    saveAnswers();
                } else {
                    AppUtils.showShortSnackbar(parent, getString(R.string.please_select_either_yes_or_no_to_proceed_further));
                }
                break;
        }
    }

    /**
     * With no adapter, this returns true without checking. With an adapter, a null or empty
     * session list counts as not answered, and the first unanswered item returns false. Example:
     * three items with the second unanswered returns false at the second item.
     */
    private boolean allAnswered() {
        if (adapter != null) {
            List<MandatoryAddon> list = SessionData.peekInstance().getMandatoryAddons();
            if(list!=null && list.size()>0) {
                for (MandatoryAddon item : list) {
                    if (!item.isAnswered()) {
                        return false;
                    }
                }
            } else {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Sends an empty result intent with RESULT_OK. If the fragment is no longer attached to an
     * activity, nothing happens and the screen stays.
     */
    private void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Each answer is matched to a booked service by id. A yes adds the add-on, marked selected, if
     * the service's list lacks it. A no removes it, marked unselected, when the list is not empty.
     * Answers with no matching service (index -1) are skipped, and those services are not flagged.
     * Every matched service is flagged as answered, whatever the answer.
     */
    private void saveAnswers() {
        List<MandatoryAddon> mandatoryAddons = SessionData.peekInstance().getMandatoryAddons();
        boolean selectedAddon = false;
        for (MandatoryAddon item : mandatoryAddons) {
            int index = findServiceIndex(item);
            List<ServiceBookedModel> selected = SessionData.peekInstance().getBookedServices();
            if(selected != null) {
                if(selected.size()>0 && index != -1){
                    ArrayList<AddOn> addOns = SessionData.peekInstance().getBookedServices().get(index).getAddOn();
                    // contains uses AddOn.equals, so a yes whose add-on is already on the service
                    // is not added twice and does not set selectedAddon.
                    if (item.isSelected() && !addOns.contains(item.getAddon())) {
                        AddOn addon = item.getAddon();
                        addon.setSelected(true);
                        addOns.add(addon);
                        selectedAddon = true;
                    } else if (!item.isSelected()) {
                        if (addOns.size() > 0) {
                            AddOn addon = item.getAddon();
                            addon.setSelected(false);
                            addOns.remove(addon);
                        }
                    }
                    // Writes back the same list that was just changed, then marks the service's
                    // mandatory question as answered.
                    SessionData.peekInstance().getBookedServices().get(index).setAddOn(addOns);
                    SessionData.peekInstance().getBookedServices().get(index).setMandatoryAddOnAnswered(true);
                }
            }
        }
        // The action is "yes" only if this pass newly added at least one add-on; it is "no"
        // otherwise, including when every yes matched an add-on already present.
        HashMap<String, String> map = new HashMap<>();
        if (selectedAddon) {
            map.put("action", "yes");
        } else {
            map.put("action", "no");
        }
        AnalyticsTracker.trackEvent(AnalyticsEvents.AddonAnalyticsEvents.MANDATORY_ADDON_ACTION, map);
        finishWithResult();
    }

    /**
     * Compares case-insensitively against the variant id when the booked service has a variant,
     * and against the service id otherwise; returns the first match, or -1. Example: a question
     * for "ab12" matches a variant with id "AB12".
     */
    private int findServiceIndex(MandatoryAddon item) {
        List<ServiceBookedModel> bookedServices = SessionData.peekInstance().getBookedServices();
        for (int i = 0; i < bookedServices.size(); i++) {
            String id;
            if (AppUtils.hasVariant(bookedServices.get(i))) {
                id = bookedServices.get(i).getVariant().getId();
            } else {
                id = bookedServices.get(i).getService().getId();
            }
            if (item.getServiceId().equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The adapter gets both entry flags; the list is laid out vertically.
     */
    private void setupRecyclerView() {
        adapter = new MandatoryAddonAdapter(getActivity(), fromQuickbookScreen, fromPastApptScreen);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMandatoryAddon.setLayoutManager(layoutManager);
        rvMandatoryAddon.setAdapter(adapter);
    }


}
