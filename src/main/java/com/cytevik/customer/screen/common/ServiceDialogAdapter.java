package com.cytevik.customer.screen.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * The cart's services, each with a remove control. A removal is reported to the listener, and the
 * last one also closes the cart.
 */
public class ServiceDialogAdapter extends RecyclerView.Adapter<ServiceDialogAdapter.ViewHolder> {

    /**
     * Implemented by the screen that owns the cart.
     */
    public interface ServiceDialogListener {
        void onCartItemDeleted(ServiceBookedModel serviceModel);

        void dismissServiceDialog();

        void onNavigationReset();
    }

    private final List<ServiceBookedModel> services;
    private final ServiceDialogListener listener;

    /**
     * The list is changed here when a row is removed, so callers pass a copy of the cart.
     */
    public ServiceDialogAdapter(List<ServiceBookedModel> services, ServiceDialogListener listener) {
        this.services = services;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_cart, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A booked variant shows under its own name.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ServiceBookedModel model = services.get(position);
        String name;
        if (AppUtils.hasVariant(model)) {
            name = model.getVariant().getName();
        } else if (model.getService() != null) {
            name = model.getService().getName();
        } else {
            name = model.getServiceCatDetails().getName();
        }
        holder.name.setText(name);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                ServiceBookedModel removed = services.remove(current);
                notifyItemRemoved(current);
                listener.onCartItemDeleted(removed);
                if (services.isEmpty()) {
                    listener.dismissServiceDialog();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View remove;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cart_service_name);
            remove = view.findViewById(R.id.iv_cart_service_remove);
        }
    }
}
