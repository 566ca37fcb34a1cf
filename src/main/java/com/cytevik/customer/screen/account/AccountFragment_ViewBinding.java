/*
 * Binds the account screen's views into AccountFragment fields and wires its nine tappable rows to
 * the fragment's single onClick handler, following ButterKnife's Unbinder contract. The
 * constructor looks up each view under the inflated source layout and throws if a required id is
 * missing or has the wrong type. Tappable rows are also kept in this object's own fields so that
 * unbind can detach their listeners. unbind must run once, after the views are no longer used, and
 * clears both the fragment's fields and the listeners.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that bindings were
     * already cleared.
     */
    private AccountFragment target;
    
    /**
     * Each of these holds a row that got a click listener, so unbind can remove it; views bound
     * only into fragment fields are not kept here.
     */
    private View membershipRlView;
    private View loyaltyRlView;
    private View changePwdRlView;
    private View packagesRlView;
    private View autopayRlView;
    private View settingRlView;
    private View paymentRlView;
    private View profileLayoutView;
    private View giftCardsRlView;

    /**
     * Ids are searched under source, so it must be the fragment's inflated root; target is final
     * because every anonymous listener below captures it.
     */
    public AccountFragment_ViewBinding(final AccountFragment target, View source) {
        this.target = target;
        
        target.membershipRecyclerview = Utils.findRequiredViewAsType(source, R.id.membership_recyclerview, "field 'membershipRecyclerview'", RecyclerView.class);
        
        // view is reused for each tappable row: find it, cast it into the fragment field, remember
        // it for unbind, then attach the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.membership_rl, "field 'membershipRl' and method 'onClick'");
        target.membershipRl = Utils.castView(view, R.id.membership_rl, "field 'membershipRl'", RelativeLayout.class);
        membershipRlView = view;
        // Every row routes to the same target.onClick(v) with the tapped view, so the fragment
        // must tell rows apart from that argument; the debouncing base class ignores further taps
        // on any debounced view until the reset it posts after each click has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loyalty_rl, "field 'loyaltyRl' and method 'onClick'");
        target.loyaltyRl = Utils.castView(view, R.id.loyalty_rl, "field 'loyaltyRl'", RelativeLayout.class);
        loyaltyRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.changepwd_rl, "field 'changePwd_rl' and method 'onClick'");
        target.changePwd_rl = Utils.castView(view, R.id.changepwd_rl, "field 'changePwd_rl'", RelativeLayout.class);
        changePwdRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.autopayRtArrowIv = Utils.findRequiredViewAsType(source, R.id.autopay_rt_arrow_iv, "field 'autopayRtArrowIv'", ImageView.class);
        
        view = Utils.findRequiredView(source, R.id.autopay_rl, "field 'autopayRl' and method 'onClick'");
        target.autopayRl = Utils.castView(view, R.id.autopay_rl, "field 'autopayRl'", RelativeLayout.class);
        autopayRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.autopayStatusTv = Utils.findRequiredViewAsType(source, R.id.autopay_status_tv, "field 'autopayStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_rl, "field 'settingRl' and method 'onClick'");
        target.settingRl = Utils.castView(view, R.id.setting_rl, "field 'settingRl'", RelativeLayout.class);
        settingRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.settingStatusTv = Utils.findRequiredViewAsType(source, R.id.setting_status_tv, "field 'settingStatusTv'", TextView.class);
        target.loyaltyRtArrowIv = Utils.findRequiredViewAsType(source, R.id.loyalty_rt_arrow_iv, "field 'loyaltyRtArrowIv'", ImageView.class);
        
        // The tappable profile row is the avatar_lyt view; the separate profile_lyt id further
        // down is bound to a LinearLayout field with no listener.
        view = Utils.findRequiredView(source, R.id.avatar_lyt, "field 'profileLayout' and method 'onClick'");
        target.profileLayout = Utils.castView(view, R.id.avatar_lyt, "field 'profileLayout'", RelativeLayout.class);
        profileLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.guestname = Utils.findRequiredViewAsType(source, R.id.guestname, "field 'guestname'", TextView.class);
        // The three switches are bound as plain fields; this binding attaches no listener to them.
        target.switchMarketingSms = Utils.findRequiredViewAsType(source, R.id.switch_marketing_sms, "field 'switchMarketingSms'", Switch.class);
        target.switchMarketingEmail = Utils.findRequiredViewAsType(source, R.id.switch_marketing_email, "field 'switchMarketingEmail'", Switch.class);
        view = Utils.findRequiredView(source, R.id.packages_rl, "field 'packagesRl' and method 'onClick'");
        target.packagesRl = Utils.castView(view, R.id.packages_rl, "field 'packagesRl'", RelativeLayout.class);
        packagesRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gift_cards_rl, "field 'giftCardsRl' and method 'onClick'");
        target.giftCardsRl = Utils.castView(view, R.id.gift_cards_rl, "field 'giftCardsRl'", RelativeLayout.class);
        giftCardsRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.profile_lyt = Utils.findRequiredViewAsType(source, R.id.profile_lyt, "field 'profile_lyt'", LinearLayout.class);
        target.transactionalSmsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_transactional_sms, "field 'transactionalSmsSwitch'", Switch.class);
        view = Utils.findRequiredView(source, R.id.payment_rl, "field 'paymentR1' and method 'onClick'");
        target.paymentR1 = Utils.castView(view, R.id.payment_rl, "field 'paymentR1'", RelativeLayout.class);
        paymentRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.marketingSmsLyt = Utils.findRequiredViewAsType(source, R.id.rllocation, "field 'marketingSmsLyt'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing this.target so the remaining lines can still
        // reach the fragment; a second call finds null and throws.
        AccountFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fragment's fields drops its references to the view tree, so the fragment
        // cannot touch these views after unbinding.
        target.membershipRecyclerview = null;
        target.membershipRl = null;
        target.loyaltyRl = null;
        target.changePwd_rl = null;
        target.autopayRtArrowIv = null;
        target.autopayRl = null;
        target.autopayStatusTv = null;
        target.settingRl = null;
        target.settingStatusTv = null;
        target.loyaltyRtArrowIv = null;
        target.profileLayout = null;
        target.guestname = null;
        target.switchMarketingSms = null;
        target.switchMarketingEmail = null;
        target.packagesRl = null;
        target.giftCardsRl = null;
        target.profile_lyt = null;
        target.transactionalSmsSwitch = null;
        target.paymentR1 = null;
        target.marketingSmsLyt = null;
        // Listeners are removed because each anonymous listener holds the fragment; these fields
        // are non-null here since the constructor either set all nine or threw.
        membershipRlView.setOnClickListener(null);
        membershipRlView = null;
        loyaltyRlView.setOnClickListener(null);
        loyaltyRlView = null;
        
        changePwdRlView.setOnClickListener(null);
        changePwdRlView = null;
        autopayRlView.setOnClickListener(null);
        autopayRlView= null;
        settingRlView.setOnClickListener(null);
        settingRlView = null;
        profileLayoutView.setOnClickListener(null);
        profileLayoutView = null;
        packagesRlView.setOnClickListener(null);
        packagesRlView = null;
        giftCardsRlView.setOnClickListener(null);
        giftCardsRlView = null;
        paymentRlView.setOnClickListener(null);
        paymentRlView = null;
    }
}
