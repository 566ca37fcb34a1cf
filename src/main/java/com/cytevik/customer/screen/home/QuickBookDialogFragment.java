package com.cytevik.customer.screen.home;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every service of a quick-book card: name, therapist and add-ons. The rows are kept in a
 * field rather than the arguments, since QuickBookFragment.BookedService has no CREATOR.
 */
public class QuickBookDialogFragment extends DialogFragment {

    private List<QuickBookFragment.BookedService> bookedServices = new ArrayList<>();

    public static QuickBookDialogFragment newInstance(List<QuickBookFragment.BookedService> bookedServices) {
        QuickBookDialogFragment fragment = new QuickBookDialogFragment();
        fragment.bookedServices = new ArrayList<>(bookedServices);
        return fragment;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] rows = new String[bookedServices.size()];
        for (int i = 0; i < rows.length; i++) {
            QuickBookFragment.BookedService bookedService = bookedServices.get(i);
            StringBuilder row = new StringBuilder();
            if (bookedService.getService2() != null) {
                row.append(bookedService.getService2().getDisplayName() != null
                        ? bookedService.getService2().getDisplayName() : bookedService.getService2().getName());
            }
            if (!TextUtils.isEmpty(bookedService.getTherapistName())) {
                row.append("\n").append(bookedService.getTherapistName());
            }
            if (!TextUtils.isEmpty(bookedService.getAddOnsText())) {
                row.append("\n").append(bookedService.getAddOnsText());
            }
            rows[i] = row.toString();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.selections))
                .setItems(rows, null)
                .setPositiveButton(getString(R.string.close), null)
                .create();
    }
}
