/*
 * Builds the cart dialog around a RecyclerView and a ServiceDialogAdapter. newInstance parcels a
 * snapshot of the booked services into the arguments. onAttach casts the host context to the
 * listener. onCreateDialog reads the snapshot back and gives both to the adapter, which removes
 * rows from that copy and reports each removal to the host. The Close button has a null handler,
 * so it only dismisses the dialog.
 */
package com.cytevik.customer.screen.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The service cart as a dialog. The host activity must implement
 * ServiceDialogAdapter.ServiceDialogListener, which carries out removals.
 */
public class ServiceDialogFragment extends DialogFragment {

    private ServiceDialogAdapter.ServiceDialogListener listener;

    /**
     * The dialog keeps its own copy of the cart, since the host removes items from the session's
     * list itself.
     */
    public static ServiceDialogFragment newInstance(List<ServiceBookedModel> bookedServices) {
        Bundle args = new Bundle();
        // The new ArrayList gives putParcelableArrayList the ArrayList type it needs and keeps the
        // adapter's removals off the caller's list. ServiceBookedModel must be Parcelable for this
        // to work.
        args.putParcelableArrayList("booked_services", new ArrayList<>(bookedServices));
        ServiceDialogFragment fragment = new ServiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement the listener. The listener has
        // to be set here because onCreateDialog, which runs later, passes it to the adapter.
        listener = (ServiceDialogAdapter.ServiceDialogListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // newInstance is the only code shown that fills this key. Without it the list is null, and
        // the adapter fails as soon as it counts items.
        ArrayList<ServiceBookedModel> services = requireArguments().getParcelableArrayList("booked_services");
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new ServiceDialogAdapter(services, listener));
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.selections))
                .setView(recyclerView)
                .setPositiveButton(getString(R.string.close), null)
                .create();
    }
}
