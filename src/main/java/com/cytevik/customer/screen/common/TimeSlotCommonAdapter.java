package com.cytevik.customer.screen.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A short row of open slots (quick book, center details) in the time-slot screen's slot style. A
 * tap reports the slot.
 */
public class TimeSlotCommonAdapter extends RecyclerView.Adapter<TimeSlotCommonAdapter.ViewHolder> {

    public interface OnSlotClickListener {
        void onSlotSelected(OpenSlot openSlot);
    }

    private final List<OpenSlot> slots = new ArrayList<>();
    private final OnSlotClickListener listener;

    /**
     * With timesOnly, day-header entries (view type 1) are left out, so the count can be lower
     * than the list's size.
     */
    public TimeSlotCommonAdapter(List<OpenSlot> openSlots, boolean timesOnly, OnSlotClickListener listener) {
        for (OpenSlot slot : openSlots) {
            if (!timesOnly || slot.getViewType() != 1) {
                slots.add(slot);
            }
        }
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_timing, parent, false);
        // In a sideways row (center details) each slot takes its own width, not the row's.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        if (layoutManager != null && layoutManager.canScrollHorizontally()) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txtTime.setText(DateTimeUtils.formatTime(slots.get(position).getTime(),
                holder.itemView.getContext()).toUpperCase());
        holder.txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    listener.onSlotSelected(slots.get(current));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;

        public ViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
        }
    }
}
