/*
 * Shows open appointment slots in a grid. Entries whose view type is 1 become full-width day
 * headers, and all others become tappable time cells. Each row reads its slot by position from the
 * list passed to the constructor. A time is highlighted when it matches the open slot held in the
 * session data. A tap hands that slot to the listener and redraws every row, so the highlight only
 * moves if the listener updates the session's slot.
 */
package com.cytevik.customer.screen.timeslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String selectedTime;

    public static interface OnSlotSelectedListener {
        public void onSlotSelected(OpenSlot openSlot);
    }

    private OnSlotSelectedListener listener;
    /**
     * The constructor replaces this with the caller's own list by reference, so the caller's later
     * changes appear after a notify call.
     */
    private List<OpenSlot> slots = new ArrayList<OpenSlot>();
    private Context context;

    public TimeSlotTimeAdapter(OnSlotSelectedListener listener, List<OpenSlot> slots){
        this.listener=listener;
        this.slots=slots;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindTime uses this context for formatting and colours, so binding depends on at least
        // one holder having been created first.
        context = parent.getContext();
        // view type 1 is a full-width day header, everything else is a time slot
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_text, parent, false);
            DayStatusHolder dayStatusHolder = new DayStatusHolder(view);
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. Setting full
            // span makes the header occupy the whole row instead of one column.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) dayStatusHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            return dayStatusHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_timing, parent, false);
            TimeHolder timeHolder = new TimeHolder(view);
            return timeHolder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            bindDayStatus((DayStatusHolder) holder, position);
        } else {
            bindTime((TimeHolder) holder, position);
        }

    }

    private void bindDayStatus(final DayStatusHolder holder, final int position) {
        final String formattedDay = AppUtils.capitalizeFirst(slots.get(position).getTime());
        holder.txtDayTime.setText(formattedDay);
    }

    private void bindTime(final TimeHolder holder, final int position) {
        String formattedTime = DateTimeUtils.formatTime(slots.get(position).getTime(), context);
        holder.txtTime.setText(formattedTime.toUpperCase());

        // The comparison ignores case, and it is skipped when the session has no open slot, in
        // which case every time shows as unselected.
        if (SessionData.peekInstance().getOpenSlot() != null && slots.get(position).getTime().equalsIgnoreCase(SessionData.peekInstance().getOpenSlot().getTime())) {
            holder.txtTime.setSelected(true);
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.button_foreground_color));
        } else {
            holder.txtTime.setSelected(false);
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.body_text_color));
        }

        holder.txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position was captured when the row was bound, so this guard prevents an
                // index error if the list has shrunk since then.
                if (slots != null && position < slots.size()) {
                    selectedTime = slots.get(position).getTime();
                    listener.onSlotSelected((slots.get(position)));
                }
                // Runs even when the guard skipped the selection, so every row rebinds and
                // re-reads the session slot.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than 1 maps to 2, which onCreateViewHolder and onBindViewHolder treat as
        // a time row.
        if ((slots.get(position).getViewType()) == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    public class TimeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtTime)
        TextView txtTime;

        public TimeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    public class DayStatusHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtDayTime)
        TextView txtDayTime;

        public DayStatusHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
