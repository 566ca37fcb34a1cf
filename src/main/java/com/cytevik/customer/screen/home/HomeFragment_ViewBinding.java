/*
 * Connects the home fragment's view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each view by id under the source view and assigns it to the
 * fragment's field with the expected type; unbind nulls the same fields and can run only once. The
 * fragment must keep the binder and call unbind when its views go away, and must not read these
 * fields before construction or after unbind.
 */
package com.cytevik.customer.screen.home;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

/**
 * Binds the home fragment's views by id; the fragment sets its own click listeners.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private HomeFragment target;

    /**
     * source is the root the ids are looked up under; every lookup is required, so that view tree
     * must contain all twenty-one ids.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted field description goes into that exception's message.
        target.homeScreenUpcomingContainer = Utils.findRequiredViewAsType(source, R.id.homescreen_upcoming_container, "field 'homeScreenUpcomingContainer'", FrameLayout.class);
        target.homeScreenProgress = Utils.findRequiredViewAsType(source, R.id.homescreen_progress, "field 'homeScreenProgress'", ProgressBar.class);
        target.homeScreenUpcomingAptTxt = Utils.findRequiredViewAsType(source, R.id.homescreen_upcomingapt_text, "field 'homeScreenUpcomingAptTxt'", TextView.class);
        target.homeScreenViewPager = Utils.findRequiredViewAsType(source, R.id.homescreen_view_pager, "field 'homeScreenViewPager'", ViewPager.class);
        target.homeScreenUpcomingLl = Utils.findRequiredViewAsType(source, R.id.homescreen_upcoming, "field 'homeScreenUpcomingLl'", LinearLayout.class);
        target.homeScreenQuickBookLl = Utils.findRequiredViewAsType(source, R.id.homescreen_quickbook_ll, "field 'homeScreenQuickBookLl'", LinearLayout.class);
        target.homeScreenQuickBookServiceTxt = Utils.findRequiredViewAsType(source, R.id.homescreen_quickbook_service_txt, "field 'homeScreenQuickBookServiceTxt'", TextView.class);
        // Field names and ids do not always match, as with refreshLayout and resh_layout; renaming
        // a layout id means changing it here too.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.resh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.homeScreenViewPagerLyt = Utils.findRequiredViewAsType(source, R.id.homescreen_view_pager_lyt, "field 'homeScreenViewPagerLyt'", RelativeLayout.class);
        target.homeScreenGiftCardLl = Utils.findRequiredViewAsType(source, R.id.homescreen_gc_ll, "field 'homeScreenGiftCardLl'", LinearLayout.class);
        target.recyclerViewServices = Utils.findRequiredViewAsType(source, R.id.rc_services, "field 'recyclerViewServices'", RecyclerView.class);
        target.homeScreenUpcomingAptShowAll = Utils.findRequiredViewAsType(source, R.id.homescreen_upcomingappt_show_all, "field 'homeScreenUpcomingAptShowAll'", TextView.class);
        target.btnMembershipLogin = Utils.findRequiredViewAsType(source, R.id.homescreen_login_btn, "field 'btnMembershipLogin'", Button.class);
        target.rlMembershipLogin = Utils.findRequiredViewAsType(source, R.id.rl_membership_login, "field 'rlMembershipLogin'", RelativeLayout.class);
        target.googlePayTest = Utils.findRequiredViewAsType(source, R.id.text_google_pay_test, "field 'googlePayTest'", TextView.class);
        target.ivGiftCard = Utils.findRequiredViewAsType(source, R.id.iv_gift_card, "field 'ivGiftCard'", ImageView.class);
        target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
        target.bannerMessage = Utils.findRequiredViewAsType(source, R.id.banner_message, "field 'bannerMessage'", TextView.class);
        target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.rel_layout, "field 'bannerLayout'", RelativeLayout.class);
        target.bannerInfoIcon = Utils.findRequiredViewAsType(source, R.id.banner_info_icon, "field 'bannerInfoIcon'", ImageView.class);
        target.bannerInfoText = Utils.findRequiredViewAsType(source, R.id.banner_info_text, "field 'bannerInfoText'", TextView.class);
    }

    /**
     * Drops the view references so the fragment does not hold views after they are destroyed.
     */
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second call throws instead of silently doing nothing, which makes a double unbind
        // visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder's reference is dropped before the fields are cleared, so the check above
        // fails on any later call.
        this.target = null;

        // Every field set in the constructor is cleared here; a field added to one list must be
        // added to the other.
        target.homeScreenUpcomingContainer = null;
        target.homeScreenProgress = null;
        target.homeScreenUpcomingAptTxt = null;
        target.homeScreenViewPager = null;
        target.homeScreenUpcomingLl = null;
        target.homeScreenQuickBookLl = null;
        target.homeScreenQuickBookServiceTxt = null;
        target.refreshLayout = null;
        target.homeScreenViewPagerLyt = null;
        target.homeScreenGiftCardLl = null;
        target.recyclerViewServices = null;
        target.homeScreenUpcomingAptShowAll = null;
        target.btnMembershipLogin = null;
        target.rlMembershipLogin = null;
        target.googlePayTest = null;
        target.ivGiftCard = null;
        target.bannerTitle = null;
        target.bannerMessage = null;
        target.bannerLayout = null;
        target.bannerInfoIcon = null;
        target.bannerInfoText = null;
    }
}
