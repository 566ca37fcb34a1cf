package com.cytevik.customer.screen.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.home.NavigationItemModel;

import java.util.List;

/**
 * The drawer's items: icon (a drawable named by the item) and display name, with the selected item
 * highlighted. A tap reports the item and its position.
 */
public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.ViewHolder> {

    public interface ItemSelectListener {
        void onNavigationItemSelected(NavigationItemModel item, int position);
    }

    private final Context context;
    private final List<NavigationItemModel> items;
    private final ItemSelectListener listener;

    public NavigationMenuAdapter(Context context, List<NavigationItemModel> items, ItemSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NavigationItemModel item = items.get(position);
        holder.name.setText(item.getDisplayName());
        // 0, no icon, when the asset names a drawable the app does not have.
        int icon = item.getIconName() != null
                ? context.getResources().getIdentifier(item.getIconName(), "drawable", context.getPackageName()) : 0;
        holder.name.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        holder.itemView.setActivated(item.isSlected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    listener.onNavigationItemSelected(items.get(current), current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
