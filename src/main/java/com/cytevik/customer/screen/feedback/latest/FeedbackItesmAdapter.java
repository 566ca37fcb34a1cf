/*
 * Shows feedback tags as toggleable text chips in a RecyclerView and keeps each tag's selected
 * state on its FeedbackSingleItem. Binding sets the tag text and a selected look. A click flips
 * the item's flag and refreshes the whole list, and getSelectedTags later reads the flags back.
 * selectAll marks every item at once.
 */
package com.cytevik.customer.screen.feedback.latest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.feedback.FeedbackSingleItem;
import com.cytevik.customer.models.feedback.GuestFeedbackTag;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackItesmAdapter extends RecyclerView.Adapter {


    /**
     * Replaced by the list passed to the constructor, so the adapter works on the caller's list
     * and selections are stored on the caller's items.
     */
    List<FeedbackSingleItem> items = new ArrayList<>();

    /**
     * Cleared by selectAll and never set back, so after selectAll a click still flips the flag but
     * no longer redraws the list.
     */
    private boolean notifyOnChange = true;
    private Context context;


    public FeedbackItesmAdapter(List<FeedbackSingleItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_item, parent, false);
        // Kept for bindItem's color lookups, so a holder must be created before any bind.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {

        holder.feedbackItem.setText(AppUtils.capitalizeFirst(items.get(position).getItems().getTagName()));
        holder.feedbackItem.setSelected(items.get(position).isSelected());

        // Resets to the body color first because a recycled view keeps the previous item's color.
        holder.feedbackItem.setTextColor(context.getResources().getColor(R.color.body_text_color));
        if (items.get(position).isSelected())
            holder.feedbackItem.setTextColor(context.getResources().getColor(R.color.button_foreground_color));

        holder.feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds every row,
                // which refreshes that captured position.
                if (items.get(position).isSelected())
                    items.get(position).setSelected(false);
                else
                    items.get(position).setSelected(true);
                if (notifyOnChange)
                    notifyDataSetChanged();
            }
        });
    }

    public List<GuestFeedbackTag> getSelectedTags() {
        // Holds the tags of selected items in list order; the list is empty when nothing is
        // selected.
        List<GuestFeedbackTag> selected = new ArrayList<GuestFeedbackTag>();
        for (FeedbackSingleItem item : items) {
            if (item.isSelected())
                selected.add(item.getItems());
        }

        return selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectAll() {
        notifyOnChange = false;
        for (int pos = 0; pos < items.size(); pos++)
            items.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.feedback_item)
        TextView feedbackItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
