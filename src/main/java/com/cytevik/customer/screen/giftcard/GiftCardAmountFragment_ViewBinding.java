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

        target.gcRecyclerView = Utils.a(source, R.id.gc_amount_recyclerview, "field 'gcRecyclerView'", RecyclerView.class);
        target.parent = Utils.a(source, R.id.rl_amount_parent, "field 'parent'", LinearLayout.class);
        target.ivGiftCard = Utils.a(source, R.id.iv_amount_gc_banner, "field 'ivGiftCard'", ImageView.class);
        target.tvCenterName = Utils.a(source, R.id.tv_gc_center_name, "field 'tvCenterName'", TextView.class);
    }

}
