/*
 * Connects a GiftCardAmountFragment to its inflated view: the constructor finds the amount list,
 * the parent layout, the banner image and the center name text by id and stores them in the
 * fragment's fields. It fails at once if a view is missing or has another type. unbind nulls those
 * fields and throws IllegalStateException when called a second time.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class GiftCardAmountFragment_ViewBinding implements Unbinder {
    private GiftCardAmountFragment target;

    public GiftCardAmountFragment_ViewBinding(GiftCardAmountFragment target, View source) {
        this.target = target;

        target.gcRecyclerView = Utils.findRequiredViewAsType(source, R.id.gc_amount_recyclerview, "field 'gcRecyclerView'", RecyclerView.class);
        // The parent layout is the view the fragment's snackbars attach to.
        target.parent = Utils.findRequiredViewAsType(source, R.id.rl_amount_parent, "field 'parent'", LinearLayout.class);
        target.ivGiftCard = Utils.findRequiredViewAsType(source, R.id.iv_amount_gc_banner, "field 'ivGiftCard'", ImageView.class);
        target.tvCenterName = Utils.findRequiredViewAsType(source, R.id.tv_gc_center_name, "field 'tvCenterName'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftCardAmountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gcRecyclerView = null;
        target.parent = null;
        target.ivGiftCard = null;
        target.tvCenterName = null;
    }
}
