/*
 * Shows backend configurations in a RecyclerView as single-choice rows. Each row shows a
 * configuration's name above its endpoint, and is checked when that configuration reports itself
 * selected. A tap passes the configuration and the row's current position to the listener, which
 * decides what selection means. The adapter reads the list it was given on every bind and never
 * changes it.
 */
package com.cytevik.customer.screen.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.ConfigurationModel;

import java.util.List;

/**
 * One checkable row per backend configuration, checked when it is the one in use. A tap passes
 * the configuration and its position to the listener.
 */
public class ConfigDialogAdapter extends RecyclerView.Adapter<ConfigDialogAdapter.ViewHolder> {

    /**
     * Implemented by the screen hosting the list. Only onConfigSelected is called from this
     * adapter.
     */
    public interface ConfigSelectionListener {
        void onConfigSelected(ConfigurationModel configModel, int position);

        void dismissConfigDialog();
    }

    private final List<ConfigurationModel> configurations;
    private final ConfigSelectionListener listener;

    public ConfigDialogAdapter(List<ConfigurationModel> configurations, ConfigSelectionListener listener) {
        this.configurations = configurations;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform single-choice layout's root is a CheckedTextView, which the holder casts to
        // directly.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConfigurationModel configuration = configurations.get(position);
        // Two lines per row: the name, then the endpoint.
        holder.name.setText(configuration.getName() + "\n" + configuration.getEndPoint());
        holder.name.setChecked(configuration.isSelected());
        // The position is read when the tap happens, not at bind time. If the row is no longer in
        // the adapter, getAdapterPosition returns -1 (NO_POSITION).
        holder.itemView.setOnClickListener(v -> listener.onConfigSelected(configuration, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return configurations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (CheckedTextView) itemView;
        }
    }
}
