/*
 * Connects the preview fragment's annotated fields to views of its inflated layout by id and sends
 * proceed button clicks to the fragment's onClick; unbind later clears the fields and the
 * listener.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class GiftCardPreviewSummaryFragment_ViewBinding implements Unbinder {
  private GiftCardPreviewSummaryFragment target;

  /**
   * Kept separately so unbind can remove the click listener after btnProceed has been nulled.
   */
  private View viewBtnProceed;

  public GiftCardPreviewSummaryFragment_ViewBinding(GiftCardPreviewSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvPreview = Utils.findRequiredViewAsType(source, R.id.rv_gc_preview, "field 'rvPreview'", RecyclerView.class);
    // Utils.findRequiredView throws IllegalStateException when the layout lacks this id, and
    // castView throws when the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_gc_proceed, "field 'btnProceed' and method 'onClick'");
    target.btnProceed = Utils.castView(view, R.id.btn_gc_proceed, "field 'btnProceed'", Button.class);
    viewBtnProceed = view;
    // The debouncing listener drops further clicks until the current one is handled, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.rl_preview_parent, "field 'parent'", RelativeLayout.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_gc_sub_total, "field 'tvSubTotal'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_gc_total, "field 'tvTotal'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_gc_tax, "field 'tvTax'", TextView.class);
    target.tvEnvFeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_gc_env_fee_label, "field 'tvEnvFeeLabel'", TextView.class);
    target.tvEnvFee = Utils.findRequiredViewAsType(source, R.id.tv_gc_env_fee, "field 'tvEnvFee'", TextView.class);
    target.tvSSG = Utils.findRequiredViewAsType(source, R.id.tv_gc_ssg, "field 'tvSSG'", TextView.class);
    target.tvSSGLabel = Utils.findRequiredViewAsType(source, R.id.tv_gc_ssg_label, "field 'tvSSGLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftCardPreviewSummaryFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPreview = null;
    target.btnProceed = null;
    target.parent = null;
    target.tvSubTotal = null;
    target.tvTotal = null;
    target.tvTax = null;
    target.tvEnvFeeLabel = null;
    target.tvEnvFee = null;
    target.tvSSG = null;
    target.tvSSGLabel = null;

    viewBtnProceed.setOnClickListener(null);
    viewBtnProceed = null;
  }
}
