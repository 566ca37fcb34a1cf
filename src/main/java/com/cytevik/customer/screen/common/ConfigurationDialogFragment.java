package com.cytevik.customer.screen.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.ConfigurationModel;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the backend configurations read from config.json. Picking one goes to the host's
 * ConfigSelectionListener, which applies it; Cancel asks the host to dismiss the dialog.
 */
public class ConfigurationDialogFragment extends DialogFragment {

    private List<ConfigurationModel> configurations = new ArrayList<>();
    private ConfigDialogAdapter.ConfigSelectionListener listener;

    /**
     * The list is held, not parcelled: the host builds it again each time it opens the dialog.
     */
    public static ConfigurationDialogFragment newInstance(List<ConfigurationModel> configurations) {
        ConfigurationDialogFragment fragment = new ConfigurationDialogFragment();
        fragment.configurations = configurations;
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ConfigDialogAdapter.ConfigSelectionListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new ConfigDialogAdapter(configurations, listener));
        return new AlertDialog.Builder(requireContext())
                .setView(recyclerView)
                .setNegativeButton(R.string.cancel_lable, (dialog, which) -> listener.dismissConfigDialog())
                .create();
    }
}
