/*
 * Displays purchased packages as rows with a name and an expiry date, and reports a tapped row to
 * an OnPackageClickListener. PackageFragment implements that listener to open the details screen.
 * Rows are read by position from the list given to the constructor, and every position uses the
 * same item layout.
 */
package com.cytevik.customer.screen.account.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.packages.Packages;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class PackagesListAdapter extends RecyclerView.Adapter<PackagesListAdapter.ViewHolder> {

    List<Packages> packages = new ArrayList<>();
    Context context;
    /**
     * Receives the package of whichever row was tapped.
     */
    private OnPackageClickListener listener;

    public PackagesListAdapter(List<Packages> packages, Context context,
                               OnPackageClickListener listener) {
        this.packages = packages;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public PackagesListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(PackagesListAdapter.ViewHolder viewHolder, int i) {
        bindItemView(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so that list must be non-null before
        // RecyclerView asks for its size.
        return packages.size();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    public void bindItemView(final ViewHolder holder, int position) {
        final Packages packageContent = packages.get(position);
        holder.packageName.setText(packageContent.getPackageName());
        // Only the end date is shown, reformatted with the same patterns the details screen uses.
        String endDate = DateTimeUtils.reformatDate(packageContent.getEndDate(), "yyyy-M-d'T'HH:mm:ss", "d MMM, yyyy");
        holder.validityValue.setText(String.format(context.getString(R.string.expiry_text), endDate));
        // Appends the position to the row's current label for accessibility services: a label L at
        // position 2 becomes "L : 2", which tells rows apart.
        holder.viewDetails.setContentDescription(holder.viewDetails.getText() + " : " + position );
        // A new listener is set on every bind and captures this row's package, so a recycled
        // holder reports the package it shows now rather than one it showed before.
        holder.packageFullLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPackageClick(packageContent);
            }
        });
    }

    /**
     * Package-private; PackageFragment implements it and passes itself to the constructor.
     */
    interface OnPackageClickListener {
        void onPackageClick(Packages packages);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.package_full_lyt)
        RelativeLayout packageFullLyt;
        @BindView(R.id.details_lyt)
        RelativeLayout detailsLyt;
        @BindView(R.id.account_package_name)
        TextView packageName;
        @BindView(R.id.Validity_text_view)
        TextView validityTV;
        @BindView(R.id.validity)
        TextView validityValue;
        @BindView(R.id.tv_view_package_details)
        TextView viewDetails;
        @BindView(R.id.iv_view_details_arrow)
        ImageView viewDetailsArrow;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Fills the @BindView fields, which bindItemView relies on being set.
            ButterKnife.bind(this, itemLayoutView);
        }
    }
}
