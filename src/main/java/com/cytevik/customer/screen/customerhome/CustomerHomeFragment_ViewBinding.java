/*
 * Connects CustomerHomeFragment to its inflated view. It looks up the seven required views into
 * the fragment's fields and gives the Instagram and Facebook buttons click listeners that call the
 * fragment's onClick. The two button views are also kept here so unbind can remove their listeners
 * after nulling the fragment's fields. Unbind works once; a second call throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.customerhome;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CustomerHomeFragment_ViewBinding implements Unbinder {
    private CustomerHomeFragment target;

    /**
     * Kept so unbind can detach the click listeners, because the fragment's fields are nulled
     * before that step.
     */
    private View instagramView;
    private View facebookView;

    public CustomerHomeFragment_ViewBinding(final CustomerHomeFragment target, View source) {
        this.target = target;

        target.rl_parent = Utils.findRequiredViewAsType(source, R.id.rl_new_home_parent, "field 'rl_parent'", RelativeLayout.class);
        target.rv_new_home_items = Utils.findRequiredViewAsType(source, R.id.rv_new_home_items, "field 'rv_new_home_items'", RecyclerView.class);
        target.iv_home_bg = Utils.findRequiredViewAsType(source, R.id.iv_home_bg, "field 'iv_home_bg'", ImageView.class);
        target.ivNewHomeClient = Utils.findRequiredViewAsType(source, R.id.iv_new_home_client, "field 'ivNewHomeClient'", ImageView.class);
        View view;
        // One lookup serves both the field and the click binding, and its description names both
        // uses for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_home_instagram, "field 'ivHomeInstagram' and method 'onClick'");
        target.ivHomeInstagram = Utils.castView(view, R.id.iv_home_instagram, "field 'ivHomeInstagram'", ImageButton.class);
        instagramView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so quick repeated taps call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_facebook, "field 'ivHomeFacebook' and method 'onClick'");
        target.ivHomeFacebook = Utils.castView(view, R.id.iv_home_facebook, "field 'ivHomeFacebook'", ImageButton.class);
        facebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llNewHomeFooter = Utils.findRequiredViewAsType(source, R.id.ll_new_home_footer, "field 'llNewHomeFooter'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CustomerHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_parent = null;
        target.rv_new_home_items = null;
        target.iv_home_bg = null;
        target.ivNewHomeClient = null;
        target.ivHomeInstagram = null;
        target.ivHomeFacebook = null;
        target.llNewHomeFooter = null;

        // Listeners are removed after the fields are cleared, using the views held here.
        instagramView.setOnClickListener(null);
        instagramView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
    }
}
