/*
 * Finds the eleven views of one service category row by id and assigns them to the row holder's
 * fields. On unbind it nulls each field, so the holder no longer references the row's views. The
 * holder's constructor calls ButterKnife.bind, which uses this class. The ids and field names here
 * must therefore match the @BindView annotations in the holder.
 */
package com.cytevik.customer.screen.service.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.screen.customview.ExpandableTextView;
import com.cytevik.demoanz.R;

public class ServiceCategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceCategoryListAdapter.ViewHolder target;

  /**
   * Every lookup is required. An id missing from the row layout, or a view of a different type,
   * makes findRequiredViewAsType throw with the quoted field name in its message.
   */
  public ServiceCategoryListAdapter$ViewHolder_ViewBinding(
      ServiceCategoryListAdapter.ViewHolder target, View source
  ) {
    this.target = target;

    target.itemServiceChevkImg =
        Utils.findRequiredViewAsType(source, R.id.item_service_chevk_img, "field 'itemServiceChevkImg'", ImageView.class);
    target.itemServiceCatTxtSel =
        Utils.findRequiredViewAsType(source, R.id.item_service_cat_txt_sel, "field 'itemServiceCatTxtSel'", TextView.class);
    target.serviceCatDetailPrice =
        Utils.findRequiredViewAsType(source, R.id.service_cat_detail_price, "field 'serviceCatDetailPrice'", TextView.class);
    target.itemServiceCatHeadCheckCl =
        Utils.findRequiredViewAsType(source, R.id.item_service_cat_head_check_rl, "field 'itemServiceCatHeadCheckCl'", RelativeLayout.class);
    target.itemServiceCatTxt =
        Utils.findRequiredViewAsType(source, R.id.item_service_cat_txt, "field 'itemServiceCatTxt'", TextView.class);
    target.serviceCatDetailDownArrow =
        Utils.findRequiredViewAsType(source, R.id.service_cat_detail_down_arrow, "field 'serviceCatDetailDownArrow'", ImageView.class);
    target.itemServiceCatRlHead =
        Utils.findRequiredViewAsType(source, R.id.item_service_cat_rl_head, "field 'itemServiceCatRlHead'", RelativeLayout.class);
    target.serviceCatDetailRv =
        Utils.findRequiredViewAsType(source, R.id.service_cat_detail_rv, "field 'serviceCatDetailRv'", RecyclerView.class);
    target.serviceDescMoreText =
        Utils.findRequiredViewAsType(source, R.id.service_cat_desc_more_text, "field 'serviceDescMoreText'", ExpandableTextView.class);
    target.serviceDuration =
        Utils.findRequiredViewAsType(source, R.id.service_duration, "field 'serviceDuration'", TextView.class);
    target.strikeThroughServicePrice =
        Utils.findRequiredViewAsType(source, R.id.service_strike_through_price, "field 'strikeThroughServicePrice'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceCategoryListAdapter.ViewHolder target = this.target;
    // Nulling the target first makes unbind single-use: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder be kept without holding on to the inflated views.
    target.itemServiceChevkImg = null;
    target.itemServiceCatTxtSel = null;
    target.serviceCatDetailPrice = null;
    target.itemServiceCatHeadCheckCl = null;
    target.itemServiceCatTxt = null;
    target.serviceCatDetailDownArrow = null;
    target.itemServiceCatRlHead = null;
    target.serviceCatDetailRv = null;
    target.serviceDescMoreText = null;
    target.serviceDuration = null;
    target.strikeThroughServicePrice = null;
  }
}
