/*
 * Builds a RecyclerView in code over the memberships list; nothing is fetched here, and the data
 * comes from the guest already held in SessionData when the view is built. The host activity must
 * implement HomeFragment.Callbacks.MessageSink, which shows the screen title.
 */
package com.cytevik.customer.screen.account.membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in guest's memberships held in SessionData. A tap opens the membership's
 * details in the same container, on the back stack.
 */
public class MembershipFragment extends BaseFragment {

    /**
     * Stays empty when the session has no guest or no memberships, which gives a list with no
     * rows.
     */
    private List<Membership> memberships = new ArrayList<>();

    /**
     * The arguments are an empty Bundle; the list comes from SessionData, not from arguments.
     */
    public static MembershipFragment newInstance() {
        MembershipFragment fragment = new MembershipFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set again when the view comes back from the details screen.
        ((HomeFragment.Callbacks.MessageSink) getActivity()).showMessage(getString(R.string.membership_title));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Read each time the view is built, so the screen picks up the session's current list
        // after returning from the details screen.
        if (SessionData.peekInstance().getGuestEmployee() != null && SessionData.peekInstance().getGuestEmployee().getMemberships() != null) {
            memberships = SessionData.peekInstance().getGuestEmployee().getMemberships();
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The balance is text; when present it must parse as a number, or
                // Double.parseDouble throws NumberFormatException.
                Membership membership = memberships.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(membership.getMembershipName());
                // The balance line is left empty when the membership carries no balance.
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(membership.getMembershipBalance() == null ? ""
                        : getString(R.string.available_credits) + " " + AppUtils.formatCurrencyDouble(Double.parseDouble(membership.getMembershipBalance())));
                // Captures this row's membership for the details screen.
                holder.itemView.setOnClickListener(v -> openDetails(membership));
            }

            @Override
            public int getItemCount() {
                return memberships.size();
            }
        });
        return recyclerView;
    }

    private void openDetails(Membership membership) {
        // Uses the manager that holds this fragment, so the details replace it in R.id.container;
        // Back pops the transaction and this fragment's view is built again. The pop uses the same
        // slide pair as the forward move.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left)
                .replace(R.id.container, ServiceCreditMembershipDetailsFragment.newInstance(membership), "fragment_membership_details")
                .addToBackStack("fragment_membership_details")
                .commit();
    }
}
