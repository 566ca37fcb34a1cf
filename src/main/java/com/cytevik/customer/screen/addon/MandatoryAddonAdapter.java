/*
 * Shows one yes/no row for each mandatory add-on held in the session and writes each answer
 * straight onto that MandatoryAddon. The list is read from SessionData once, in the constructor.
 * onBindViewHolder restores a row's radio state from the item's answered and selected flags before
 * attaching the listener that updates them. Keeping that order stops restored state from being
 * recorded as a new answer.
 */
package com.cytevik.customer.screen.addon;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.addon.MandatoryAddon;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * One yes/no row per mandatory add-on in the session. An answer is written straight into the
 * session's MandatoryAddon, where MandatoryAddonFragment reads it on Done.
 */
public class MandatoryAddonAdapter extends RecyclerView.Adapter<MandatoryAddonAdapter.ViewHolder> {

    private final Activity activity;
    /**
     * Read from the session once. It may be null, and getItemCount then reports no rows.
     */
    private final List<MandatoryAddon> items;

    /**
     * The two screen flags only pick the fragment's analytics tags; the rows look the same for
     * every entry point.
     */
    public MandatoryAddonAdapter(Activity activity, boolean fromQuickbookScreen, boolean fromPastApptScreen) {
        this.activity = activity;
        this.items = SessionData.peekInstance().getMandatoryAddons();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mandatory_addon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MandatoryAddon item = items.get(position);
        holder.tvServiceName.setText(item.getServiceName());
        holder.tvAddonName.setText(item.getAddon().getName());
        // The price is set or cleared on every bind, so a recycled row never keeps the previous
        // add-on's price.
        if (item.getAddon().getPrice() != null) {
            holder.tvAddonPrice.setText(AppUtils.formatCurrencyDouble((double) item.getAddon().getPrice().getSales()));
        } else {
            holder.tvAddonPrice.setText("");
        }
        holder.rbYes.setText(activity.getString(R.string.yes));
        holder.rbNo.setText(activity.getString(R.string.no));
        // The listener is cleared first so that restoring a recycled row's state is not taken as
        // an answer.
        holder.rgAnswer.setOnCheckedChangeListener(null);
        if (!item.isAnswered()) {
            // An unanswered item shows neither button checked, rather than defaulting to no.
            holder.rgAnswer.clearCheck();
        } else {
            holder.rgAnswer.check(item.isSelected() ? R.id.rb_addon_yes : R.id.rb_addon_no);
        }
        holder.rgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change marks the item answered. Any checked id other than the yes button
                // counts as a no.
                item.setAnswered(true);
                item.setSelected(checkedId == R.id.rb_addon_yes);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvServiceName;
        TextView tvAddonName;
        TextView tvAddonPrice;
        RadioGroup rgAnswer;
        RadioButton rbYes;
        RadioButton rbNo;

        public ViewHolder(View view) {
            super(view);
            tvServiceName = view.findViewById(R.id.tv_mandatory_service_name);
            tvAddonName = view.findViewById(R.id.tv_mandatory_addon_name);
            tvAddonPrice = view.findViewById(R.id.tv_mandatory_addon_price);
            rgAnswer = view.findViewById(R.id.rg_addon_answer);
            rbYes = view.findViewById(R.id.rb_addon_yes);
            rbNo = view.findViewById(R.id.rb_addon_no);
        }
    }
}
