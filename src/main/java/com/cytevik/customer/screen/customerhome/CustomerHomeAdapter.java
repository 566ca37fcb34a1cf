/*
 * Shows the home tiles in a RecyclerView. Each HomeItemCardModel in the list becomes one card with
 * its name and a remotely loaded image, sized from the display dimensions, with a background alpha
 * taken from resources. Tapping a card hands its model back through OnItemClickListener, which the
 * home fragment implements. The adapter keeps the caller's list reference, so that list sets the
 * item count and what each position shows.
 */
package com.cytevik.customer.screen.customerhome;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.home.HomeItemCardModel;
import com.cytevik.customer.utils.ImageLoader2;
import com.cytevik.demoanz.R;

import java.util.List;

class CustomerHomeAdapter extends RecyclerView.Adapter<CustomerHomeAdapter.ViewHolder> {

    /**
     * The caller's list, indexed directly by adapter position.
     */
    private List<HomeItemCardModel> items;
    private Context context;
    private OnItemClickListener listener;

    public CustomerHomeAdapter(List<HomeItemCardModel> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_new_home_tile_name.setText(items.get(position).getItemName());

        int id = context.getResources().getIdentifier(items.get(position).getItemIcon(), "drawable", context.getPackageName());
        ImageLoader2.loadImage(context, items.get(position).getImage_url(), holder.iv_new_home_title_icon);

        // Few vertical tiles share the screen height; otherwise tiles are sized from the screen width.
        if (items.size() < 4 && context.getResources().getBoolean(R.bool.customer_home_vertical_tiles)) {
            // Margin is 5 dp in pixels. At density 3 it is 15, so each of up to three vertical
            // tiles on a 1920 px tall display is (1920 - 90) / 5 = 366 px high.
            int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (getScreenHeight() - (6 * margin)) / 5);
            layoutParams.setMargins(margin, margin, margin, margin);
            holder.ll_new_home_card_item.setLayoutParams(layoutParams);
        } else {
            // With a 15 px margin on a 1080 px wide display, each tile is (1080 - 150) / 2 = 465
            // px high.
            int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (getScreenWidth() - (10 * margin)) / 2);
            layoutParams.setMargins(margin, margin, margin, margin);
            holder.ll_new_home_card_item.setLayoutParams(layoutParams);
        }
        // Drawable.setAlpha takes 0–255, so the opacity integer resource has to fall in that
        // range.
        holder.ll_new_home_card_item.getBackground().setAlpha(context.getResources().getInteger(R.integer.opacity));

        holder.ll_new_home_card_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the whole model and branches on its fields.
                listener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_new_home_tile_icon)
        ImageView iv_new_home_title_icon;

        @BindView(R.id.tv_new_home_tile_name)
        TextView tv_new_home_tile_name;

        @BindView(R.id.ll_new_home_card_item)
        LinearLayout ll_new_home_card_item;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    interface OnItemClickListener {
        void onItemClick(HomeItemCardModel model);
    }

    /**
     * Both sizes come from Resources.getSystem(), so they describe the device display, not the
     * RecyclerView's own bounds.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
