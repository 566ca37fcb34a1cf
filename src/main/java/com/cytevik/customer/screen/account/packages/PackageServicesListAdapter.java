/*
 * Shows a package's benefits, one row per PackageDetail, each with the benefit name and a
 * balance-out-of-total line. The adapter keeps the list reference it is given and reads each item
 * by position when RecyclerView binds a row. Every position uses the same row layout.
 */
package com.cytevik.customer.screen.account.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.packages.PackageDetail;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class PackageServicesListAdapter extends RecyclerView.Adapter<PackageServicesListAdapter.ViewHolder> {

    /**
     * The constructor replaces this with its argument, and getItemCount and bindItemView read that
     * reference.
     */
    List<PackageDetail> details = new ArrayList<>();
    Context context;

    public PackageServicesListAdapter(List<PackageDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }

    @Override
    public PackageServicesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is passed on but does not pick the layout.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(PackageServicesListAdapter.ViewHolder viewHolder, int i) {
        bindItemView(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_services_item, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    public void bindItemView(final ViewHolder holder, int position) {
        final PackageDetail packageDetail = details.get(position);
        holder.serviceName.setText(packageDetail.getBenefitName());
        // Balance and quantity become text through toString and fill balance_services_text with
        // the balance first and the total second; a balance of 3 and a quantity of 10 fill the
        // slots with "3" and "10".
        String balance = packageDetail.getBalance().toString();
        String total = packageDetail.getQuantity().toString();
        holder.serviceCredits.setText(String.format(context.getString(R.string.balance_services_text), balance, total));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.package_service_lyt)
        LinearLayout serviceLyt;
        @BindView(R.id.tv_service_credit)
        TextView serviceCredits;
        @BindView(R.id.tv_service_name)
        TextView serviceName;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Fills the three @BindView fields from the row view; they are null before this.
            ButterKnife.bind(this, itemLayoutView);
        }
    }
}
