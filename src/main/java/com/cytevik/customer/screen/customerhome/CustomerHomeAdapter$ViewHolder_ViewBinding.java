/*
 * Fills a CustomerHomeAdapter.ViewHolder's icon, name and card fields from an inflated tile view,
 * and nulls them on unbind. Every lookup is required, so a tile layout without one of the three
 * ids fails when the holder is bound, not later when the field is used.
 */
package com.cytevik.customer.screen.customerhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CustomerHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomerHomeAdapter.ViewHolder target;

    public CustomerHomeAdapter$ViewHolder_ViewBinding(CustomerHomeAdapter.ViewHolder target, View source) {
        this.target = target;

        // The field says "title" and the id says "tile"; the lookup uses the id, so a rename must
        // keep this id in step with the layout.
        target.iv_new_home_title_icon = Utils.findRequiredViewAsType(source, R.id.iv_new_home_tile_icon, "field 'iv_new_home_title_icon'", ImageView.class);
        target.tv_new_home_tile_name = Utils.findRequiredViewAsType(source, R.id.tv_new_home_tile_name, "field 'tv_new_home_tile_name'", TextView.class);
        target.ll_new_home_card_item = Utils.findRequiredViewAsType(source, R.id.ll_new_home_card_item, "field 'll_new_home_card_item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CustomerHomeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_new_home_title_icon = null;
        target.tv_new_home_tile_name = null;
        target.ll_new_home_card_item = null;
    }
}
