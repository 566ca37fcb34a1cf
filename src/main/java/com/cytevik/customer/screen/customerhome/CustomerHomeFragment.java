/*
 * Builds the customer home page. It loads background and logo images, shows or hides the social
 * buttons according to string resources, raises the footer above an on-screen navigation bar, and
 * fills a RecyclerView with tiles parsed from the "home.json" asset. Tile taps come back here
 * through the adapter's listener and branch on the model: the primary tile opens the main app or
 * center selection, a gift card tile opens the gift card screen, and any other tile opens its URL.
 * Analytics events are sent on launch, on social clicks and on tile clicks.
 */
package com.cytevik.customer.screen.customerhome;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.home.HomeItemCardModel;
import com.cytevik.customer.screen.center.CenterLocationHelper;
import com.cytevik.customer.screen.giftcard.GiftCardActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.AssetReader;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.ImageLoader2;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class CustomerHomeFragment extends BaseFragment implements CustomerHomeAdapter.OnItemClickListener {

    /**
     * Stores no arguments; all content comes from resources and the asset file.
     */
    public static CustomerHomeFragment newInstance() {
        return new CustomerHomeFragment();
    }

    @BindView(R.id.rl_new_home_parent)
    RelativeLayout rl_parent;

    /**
     * Gets its layout manager and adapter in setupItems, after the view is created.
     */
    @BindView(R.id.rv_new_home_items)
    RecyclerView rv_new_home_items;

    @BindView(R.id.iv_home_bg)
    ImageView iv_home_bg;

    @BindView(R.id.iv_new_home_client)
    ImageView ivNewHomeClient;

    @BindView(R.id.ll_new_home_footer)
    LinearLayout llNewHomeFooter;

    @BindView(R.id.iv_home_instagram)
    ImageButton ivHomeInstagram;

    @BindView(R.id.iv_home_facebook)
    ImageButton ivHomeFacebook;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_new_screen, container, false);
        // Binding has to come before the image loads and visibility changes below, since they all
        // use the bound views.
        ButterKnife.bind(this, rootView);

        trackLaunchEvent();

        // refreshBackground(0) loads this same background again from onViewCreated.
        ImageLoader2.loadImage(getActivity(), getString(R.string.bg_url_home), iv_home_bg);
        ImageLoader2.loadImage(getActivity(), getString(R.string.bg_logo_home), ivNewHomeClient);
        // The logo image string and the link string are checked separately, so a button can have
        // an image and still be hidden when its link string is empty.
        if (!TextUtils.isEmpty(getString(R.string.fb_logo_link)))
            ImageLoader2.loadButtonImage(getContext(), getString(R.string.fb_logo_link), ivHomeFacebook);

        if (!TextUtils.isEmpty(getString(R.string.insta_logo_link)))
            ImageLoader2.loadButtonImage(getContext(), getString(R.string.insta_logo_link), ivHomeInstagram);

        // With the overlay flag set, the background is drawn at half opacity.
        if (getResources().getBoolean(R.bool.overlay))
            iv_home_bg.setAlpha(0.5f);

        if (TextUtils.isEmpty(getString(R.string.fb_link)))
            ivHomeFacebook.setVisibility(View.GONE);
        if (TextUtils.isEmpty(getString(R.string.insta_link)))
            ivHomeInstagram.setVisibility(View.GONE);

        // A device that reports neither a permanent menu key nor a back key is treated as using
        // on-screen navigation.
        boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Without hardware keys an on-screen navigation bar may cover the footer.
        int height = getNavigationBarHeight();
        if (!hasMenuKey && !hasBackKey) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llNewHomeFooter.getLayoutParams();
            // Only the bottom margin is set to the bar height; the other three are set to 0,
            // replacing any margins from the layout.
            params.setMargins(0, 0, 0, height);
            llNewHomeFooter.setLayoutParams(params);
        }

        return rootView;
    }

    private void trackLaunchEvent() {
        Map<String, String> properties = new HashMap<>();
        // HOME_VIEWED carries Type "custom"; CUSTOM_HOME_SHOWN is sent with no properties.
        properties.put("Type", "custom");
        AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents.HOME_VIEWED, properties);
        AnalyticsTracker.trackEvent(AnalyticsEvents.ButtonEvents.CUSTOM_HOME_SHOWN, null);
    }

    /**
     * Looks up the platform's "navigation_bar_height" dimension by name. getIdentifier returns 0
     * when there is none, and then this returns 0 and the footer margin is 0. For example, a 48 dp
     * bar at density 3 gives 144 px.
     */
    private int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the RecyclerView is already bound when items are set up.
        loadHomeItems();
    }

    private void loadHomeItems() {
        // Section 0 reloads the home background.
        refreshBackground(0);
        Type itemListType = new TypeToken<List<HomeItemCardModel>>() {
        }.getType();
        // The asset must hold a JSON array of tile objects that match HomeItemCardModel. The
        // TypeToken passes the full List<HomeItemCardModel> type to Gson, which erasure would
        // otherwise lose.
        String jsonString = AssetReader.readAsset("home.json");
        Gson gson = new Gson();
        List<HomeItemCardModel> items = GsonInstrumentation.fromJson(gson, jsonString, itemListType);
        setupItems(items);
    }

    /**
     * Only sections 0 and 1 load a background; any other number does nothing.
     */
    private void refreshBackground(int sectionNumber) {
        if (sectionNumber == 0 || sectionNumber == 1) {
            ImageLoader2.loadImage(getActivity(), getString(R.string.bg_url_home), iv_home_bg);
        }
    }

    private void setupItems(List<HomeItemCardModel> items) {
        // The fragment is the listener, so tile taps arrive in onItemClick.
        CustomerHomeAdapter adapter = new CustomerHomeAdapter(items, getActivity(), this);

        // The same boolean resource drives the adapter's tile sizing: vertical tiles get a
        // single-column list, and otherwise a two-column grid is used.
        if (getActivity() != null && getActivity().getResources() != null && getActivity().getResources().getBoolean(R.bool.customer_home_vertical_tiles)) {
            LinearLayoutManager verticalLayoutManager =
                    new LinearLayoutManager(getActivity());
            rv_new_home_items.setLayoutManager(verticalLayoutManager);

        } else {
            GridLayoutManager gridLayoutManager =
                    new GridLayoutManager(getActivity(), 2);
            rv_new_home_items.setLayoutManager(gridLayoutManager);
        }
        rv_new_home_items.setAdapter(adapter);
    }

    @OnClick({R.id.iv_home_facebook, R.id.iv_home_instagram})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_home_facebook:
                Map<String, String> properties = new HashMap<>();
                properties.put("to", "facebook");

                AnalyticsTracker.trackEvent(AnalyticsEvents.ButtonEvents.SOCIAL_LINK_CLICK, properties);

                try {
                    // With the Facebook app installed, AppUtils builds an app link from the page
                    // id and opens it with ACTION_VIEW. Otherwise the web link opens only if
                    // URLUtil accepts it as a URL.
                    if (AppUtils.isPackageInstalled(getContext(), "com.facebook.katana")) {
                        String appLink = AppUtils.openCustomerWebView(getContext(), "com.facebook.katana",
                                getString(R.string.fb_id), getString(R.string.fb_id), "Facebook");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));

                    } else {
                        if (URLUtil.isValidUrl(getString(R.string.fb_link)))
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_link))));
                    }
                } catch (ActivityNotFoundException anfe) {
                    // When no activity handles the app link, the web link is tried with the same
                    // validity check.
                    anfe.printStackTrace();
                    if (URLUtil.isValidUrl(getString(R.string.fb_link)))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_link))));
                }
                break;
            case R.id.iv_home_instagram:
                Map<String, String> properties1 = new HashMap<>();
                properties1.put("to", "instagram");

                AnalyticsTracker.trackEvent(AnalyticsEvents.ButtonEvents.SOCIAL_LINK_CLICK, properties1);
                try {
                    // Same flow as the Facebook case, using the Instagram package, id and link
                    // strings.
                    if (AppUtils.isPackageInstalled(getContext(), "com.instagram.android")) {
                        String appLink = AppUtils.openCustomerWebView(getContext(), "com.instagram.android",
                                getString(R.string.insta_id), getString(R.string.insta_id), "Instagram");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));

                    } else {
                        if (URLUtil.isValidUrl(getString(R.string.insta_link)))
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.insta_link))));

                    }

                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    if (URLUtil.isValidUrl(getString(R.string.insta_link)))
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.insta_link))));

                }
                break;
        }
    }

    @Override
    public void onItemClick(HomeItemCardModel model) {
        // "item1" marks the primary tile. The literal is the receiver, so a model with a null item
        // reaches the later branches without an exception.
        if ("item1".equalsIgnoreCase(model.getItem())) {
            AnalyticsTracker.trackEvent(AnalyticsEvents.ButtonEvents.PRIMARY_TILE_CLICK, null);
            // A user who is not logged in gets reservations enabled and the default API key header
            // before going on.
            boolean loggedIn = Prefs.getBoolean("is_loggedin", false);
            if (!loggedIn) {
                SessionData.peekInstance().setReservationEnabled(true);
                AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
            }
            // Center selection comes first only when the upfront feature is on, no center is
            // stored yet and the app has more than one center.
            if (FeatureToggles.centerSelectionUpfront && TextUtils.isEmpty(Prefs.getString("upfront_selected_center_id", "")) && !AppUtils.isSingleCenter()) {
                CenterLocationHelper helper = new CenterLocationHelper();
                helper.start(getActivity(), false, true);
            } else {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so HomeActivity becomes its
                // root and back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        } else if (model.getItem() != null && model.getItem().equalsIgnoreCase("item2")
                && model.getItemName().equalsIgnoreCase("GIFT CARD")) {
            // Needs item "item2" and the name "GIFT CARD", compared ignoring case; other item2
            // tiles go to the URL branch.
            openGiftCard();
        } else {
            AnalyticsTracker.trackEvent(AnalyticsEvents.ButtonEvents.LINK_TILE_CLICK, null);
            try {
                // If no app can handle the tile's URL, the exception is printed and nothing else
                // happens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
    }

    private void openGiftCard() {

        // The center id is read through a null-checked chain on the session catalog; without an id
        // the user is sent to pick a center.
        String giftCardCenterId = null;
        if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
            giftCardCenterId = SessionData.peekInstance().getOrganisationCatalog().getOrganization().getDefaultGiftCardCenterId();
        }
        if (giftCardCenterId != null) {
            Intent intent = new Intent(getActivity(), GiftCardActivity.class);
            intent.putExtra("center_id", giftCardCenterId);
            // Only the center id is known here, so the name is passed empty.
            intent.putExtra("center_name", "");
            intent.putExtra("is_from_customhomepage", true);
            startActivity(intent);
        } else {
            CenterLocationHelper helper = new CenterLocationHelper();
            helper.start(getActivity(), true, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
