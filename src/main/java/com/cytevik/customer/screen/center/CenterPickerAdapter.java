/*
 * Fills the rows of a center picker list: each row shows one center's name, address, distance,
 * announcement banner, favorite toggle, section header and availability state. Binding reads
 * shared state from SessionData, Prefs, FeatureToggles and AppUtils. It chooses a section header
 * by comparing the row position with the recent, nearby and upfront counts, so the list is
 * expected to arrive already ordered in those groups. A row tap goes through selectCenter, which,
 * depending on giftcard and upfront mode, stores the center in SessionData, opens a details bottom
 * sheet or calls the selection listener. Favorite toggles edit favoriteIds and save them keyed by
 * the session center's id.
 */
package com.cytevik.customer.screen.center;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.screen.bottomsheet.CenterDetailsBottomSheetFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterPickerAdapter extends RecyclerView.Adapter<CenterPickerAdapter.ViewHolder> {
    /**
     * Backing rows, held by reference. updateCenters replaces it, and the whole list is handed to
     * the details sheet.
     */
    List<CenterPickerModelNew> centers;
    /**
     * recentCount and nearbyCount set where the Recently visited and Nearby headers fall.
     * upfrontOffset is 1 when the upfront toggle is on and 0 otherwise; it is recomputed on every
     * logged-in bind.
     */
    private int nearbyCount,recentCount,upfrontOffset;
    private boolean giftcardMode;     // Giftcard Mode
    private boolean upfrontMode;     // Upfront Mode
    /**
     * Written only by selectCenter in the normal path, then passed to the bottom sheet.
     */
    private int selectedIndex;       // Track the selected centre
    /**
     * Working list of favorite center ids. Binding refills it from the stored favorites when they
     * exist, and toggleFavorite edits it and saves it back.
     */
    private List<String> favoriteIds;
    /**
     * Maps the session center id at the time of a toggle to the favoriteIds list. put replaces any
     * earlier list under the same key.
     */
    private HashMap<String, List<String>> favoriteMap = new HashMap<>();
    private Context context;
    private CenterSelectionListener selectionListener;
    private FavoritesListener     favoritesListener;


    /**
     * Called after a favorite change has been saved.
     */
    interface FavoritesListener { void onFavoritesChanged(); }
    /**
     * Receives the tapped center in giftcard or upfront mode.
     */
    interface CenterSelectionListener { void onCenterSelected(CenterNew center); }

    /**
     * Only stores its arguments; nothing is bound until the RecyclerView asks for rows. Note that
     * recentCount comes before nearbyCount here.
     */
    public CenterPickerAdapter(List<CenterPickerModelNew> centersList,
                               Context context,
                               FavoritesListener listener,
                               int recentCount,
                               int nearbyCount,
                               boolean giftcardMode,
                               boolean upfrontMode,                       // Upfront Mode
                               CenterSelectionListener selectionListener)
    {
        this.centers           = centersList;
        this.favoritesListener = listener;
        this.recentCount       = recentCount;
        this.nearbyCount       = nearbyCount;
        this.giftcardMode      = giftcardMode;
        this.upfrontMode       = upfrontMode;                             // Upfront Mode
        this.context           = context;
        this.selectionListener = selectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_center_picker, parent, false);
        // Each new holder replaces favoriteIds with an empty list. Binding refills it only when
        // stored favorites exist.
        favoriteIds = new ArrayList<>();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // center and position are captured by the click listeners below, so a tap acts on the
        // center this row was last bound to.
        final CenterNew center = centers.get(position).getCenter();

        holder.centerDistanceTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.centerDistanceTxt.setOnClickListener(view -> {
            // Directions open only when the center reports services available. The coordinates are
            // turned into strings by concatenating them with an empty string.
            if (center.getAdditionalInfo().getServicesAvailable()){
                HashMap<String,String> data = new HashMap<>();
                data.put("From","centers");
                AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.DIRECTIONS_CLICKED,data);
                AppUtils.openDirectionsFromCurrentLocation(context,""+center.getLocation().getLattitude(),""+center.getLocation().getLongitude());
            }
        });

        // TextUtils.isEmpty treats null as empty, so a missing or blank display name falls back to
        // the plain name.
        holder.centerServiceName.setText(!TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName() : center.getName());
        holder.centerServoceAddress.setText(AppUtils.formatCenterAddress(center, true).toString());
        // The short unit goes into the visible text, and the long unit into the description read
        // by accessibility services.
        holder.centerDistanceTxt.setText(center.getDistance() + CatalogLabelHelper.getDistanceUnit());
        holder.centerDistanceTxt.setContentDescription(center.getDistance() + CatalogLabelHelper.getDistanceUnitLong());

        // Visible only when autopay is available and enabled for the user, the center's flag is
        // explicitly false, and the adapter is not in giftcard mode. A null flag hides the notice.
        holder.tvCenterAutoPayUnavailable.setVisibility(
                 AppUtils.isAutoPayAvailable()
              && AppUtils.isAutopayEnabledForUser()
              && center.getAdditionalInfo().isAutoPayEnabledAtCenter() != null
              && !center.getAdditionalInfo().isAutoPayEnabledAtCenter()
              && !giftcardMode ? View.VISIBLE : View.GONE);


        // The text is set on every bind, even when the notice is hidden.
        holder.tvCenterAutoPayUnavailable.setText(String.format(context.getString(R.string.auto_pay_not_supported), CatalogLabelHelper.getCenterLabel2()));

        // ── ANNOUNCEMENT BANNER ───────────────────────────────────────────────────────────────
        if (center.getAnnouncementBanner() != null
                && center.getAnnouncementBanner().isEnabled()
                && (!TextUtils.isEmpty(center.getAnnouncementBanner().getTitle())
                || !TextUtils.isEmpty(center.getAnnouncementBanner().getBody()))) {
           // The banner shows when it is present, enabled, and has text in its title or its body.
           // The shown line falls back to the body when the title is empty, and Html.fromHtml
           // renders any markup in it.
           holder.bannerLayout.setVisibility(View.VISIBLE);
           holder.bannerTitle.setText(Html.fromHtml(
                TextUtils.isEmpty(center.getAnnouncementBanner().getTitle())
                        ? center.getAnnouncementBanner().getBody()
                        : center.getAnnouncementBanner().getTitle()
        ));
           // SRC_IN keeps the icon's shape and paints it in the link colour.
           holder.bannerImage.setColorFilter(
                ContextCompat.getColor(context, R.color.link_color),
                android.graphics.PorterDuff.Mode.SRC_IN
        );
            // The dialog always gets both title and body, whichever one the row displays.
            holder.bannerLayout.setOnClickListener(view ->
                DialogUtils.showWebViewDialog(
                        center.getAnnouncementBanner().getTitle(),
                        center.getAnnouncementBanner().getBody(),
                        context,
                        "From Center Listing Page"
                )
        );
       } else {
         // Rows are recycled, so hiding is needed or a previous center's banner would stay
         // visible.
         holder.bannerLayout.setVisibility(View.GONE);
      }

        holder.itemCenterpickerLyt.setOnClickListener(view -> selectCenter(center, position, view));
        //getting list of favorites centerid and storeid
        holder.ibCenterFav.setSelected(false);
        // Only the first entry of the stored favorites map is read: its key is a store id and its
        // value the favorite center ids.
        if (AppUtils.getCenterFavorites() != null) {
            Map.Entry<String, List<String>> entry = AppUtils.getCenterFavorites().entrySet().iterator().next();
            String storeId = entry.getKey();
            List<String> centerIds = entry.getValue();
            favoriteIds.clear();
            favoriteIds.addAll(centerIds);

            //MARK FAVORITES
            // if center id exists in favoriteIds mark as favorites icon
            if (storeId != null && SessionData.peekInstance().getCenter() != null
                    && storeId.equalsIgnoreCase(SessionData.peekInstance().getCenter().getId())) {
                // Favorites count only when the stored store id matches the session center's id,
                // compared ignoring case. For any other store, the center is marked as not a
                // favorite.
                if (centerIds.contains(center.getId())) {
                    holder.ibCenterFav.setSelected(true);
                    center.setFavorites(true);
                } else {
                    holder.ibCenterFav.setSelected(false);
                    center.setFavorites(false);
                }
            } else {
                center.setFavorites(false);
                // This also zeroes recentCount until updateCenters runs again, which moves the
                // Recently visited test below to position upfrontOffset.
                recentCount = 0;
            }
            // The description reads the formatted name text, then " : ", then true or false from
            // isFavorites.
            holder.ibCenterFav
                    .setContentDescription(String.format(holder.itemView.getContext()
                            .getString(R.string.center_fav_text), (!TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName() :center.getName())) + " : " + center.isFavorites());
        }

        // The button and its surrounding layout both toggle the same button. Its selected flag is
        // the state toggleFavorite reads.
        holder.ibCenterFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(center, holder.ibCenterFav);
            }
        });

        //Add onClickListener for LinearLayout also
        holder.llCenterFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(center, holder.ibCenterFav);
            }
        });


        // ── Section header / visibility logic ────────────────────────────────
        if (Prefs.getBoolean("is_loggedin", false)) {
            holder.ibCenterFav.setVisibility(View.VISIBLE);
            // The order of the checks matters: the first match wins. With upfront on, recentCount
            // 2 and nearbyCount 3, the offset is 1. Position 0 gets Selected if its id equals the
            // saved upfront id; position 1 gets Favourites if it is a favorite; position 3 gets
            // Recently visited if it is recent; position 6 gets Nearby.
            upfrontOffset = FeatureToggles.centerSelectionUpfront ? 1 : 0;

            if (position == 0 && FeatureToggles.centerSelectionUpfront
                    && center.getId().equalsIgnoreCase(
                    Prefs.getString("upfront_selected_center_id", ""))) {

                holder.tvCenterSection.setText(
                        String.format(context.getString(R.string.selected_center),
                                CatalogLabelHelper.getCenterLabel2()));
                holder.tvCenterSection.setVisibility(View.VISIBLE);

            } else if (position == upfrontOffset && center.isFavorites()) {

                holder.tvCenterSection.setText(context.getString(R.string.favourites));
                holder.tvCenterSection.setVisibility(View.VISIBLE);

            } else if (center.isRecent() && position == recentCount + upfrontOffset) {

                holder.tvCenterSection.setText(context.getString(R.string.recently_visited));
                holder.tvCenterSection.setVisibility(View.VISIBLE);

            } else if (position == recentCount + nearbyCount + upfrontOffset) {

                holder.tvCenterSection.setText(context.getString(R.string.near_by));
                holder.tvCenterSection.setVisibility(View.VISIBLE);

            } else {
                // A reset is needed for recycled rows that showed a header before.
                holder.tvCenterSection.setVisibility(View.GONE);
            }

        } else {

            // Logged-out users get no favorite button and no group headers. Only the upfront
            // Selected header can appear.
            holder.ibCenterFav.setVisibility(View.GONE);
            holder.tvCenterSection.setVisibility(View.GONE);

            if (FeatureToggles.centerSelectionUpfront && position == 0
                    && center.getId().equalsIgnoreCase(
                    Prefs.getString("upfront_selected_center_id", ""))) {
                holder.tvCenterSection.setText(
                        String.format(context.getString(R.string.selected_center),
                                CatalogLabelHelper.getCenterLabel2()));
                holder.tvCenterSection.setVisibility(View.VISIBLE);
            }
        }


        // Distance
        if (center.getDistance() <= 0 || (SessionData.peekInstance().getLocation().getLatitude() == 0
                && SessionData.peekInstance().getLocation().getLongitude() == 0)) {
            // INVISIBLE keeps the row's space so the layout does not shift. It applies when the
            // distance is 0 or less, or when both latitude and longitude are 0.
            holder.centerDistanceTxt.setVisibility(View.INVISIBLE);
        } else {
            // Explicit VISIBLE restores rows recycled from a hidden state.
            holder.centerDistanceTxt.setVisibility(View.VISIBLE);
        }

        // Enable/Disable state - check based on giftcard sale flag for Giftcard
        if (giftcardMode){
            // In giftcard mode, a row is enabled only by the giftcard sale flag. Missing catalog
            // settings count as disabled.
            if (center.getCatalogSettings() != null && center.getCatalogSettings().isGiftcardSaleEnabled()) {
                holder.centerServiceNotAvailable.setVisibility(View.GONE);
                // Both branches set the background, so a recycled gray row returns to the normal
                // colour.
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.all_tertiary_bg));
            } else {
                holder.centerServiceNotAvailable.setVisibility(View.VISIBLE);
                holder.centerServiceNotAvailable.setText(String.format(context.getString(R.string.giftcards_not_available), CatalogLabelHelper.getCenterLabel2()));
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.gray_service_not_available));
            }
        } else{
            // Outside giftcard mode, the row is enabled by the center's services-available flag.
            if (center.getAdditionalInfo().getServicesAvailable()) {
                holder.centerServiceNotAvailable.setVisibility(View.GONE);
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.all_tertiary_bg));
            } else {
                holder.centerServiceNotAvailable.setVisibility(View.VISIBLE);
                String message;
                // An empty, non-null list of available services gives the generic message.
                // Otherwise the message names the unavailable services: exactly one, say [A], uses
                // the singular string, while [A, B] uses the plural one.
                if (center.getAdditionalInfo().getAvailableServices() != null && center.getAdditionalInfo().getAvailableServices().size() == 0) {
                    message = String.format(context.getString(R.string.services_not_available), CatalogLabelHelper.getCenterLabel2());
                } else {
                    StringBuilder selectedServices = AppUtils.joinBookedServiceNames(center.getAdditionalInfo().getUnavailableServices());
                    message = String.format(context.getString(center.getAdditionalInfo().getUnavailableServices().size() == 1 ? R.string.specific_service_not_available : R.string.specific_services_not_available), selectedServices, CatalogLabelHelper.getCenterLabel2());
                }
                holder.centerServiceNotAvailable.setText(message);
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.gray_service_not_available));
            }
        }
    }

    /**
     * In normal mode with services available, the center goes into SessionData and the details
     * sheet opens at that position. In giftcard mode only centers with giftcard sale reach the
     * listener. In upfront mode every tapped center is stored and passed on, whatever its
     * availability. All other taps do nothing.
     */
    private void selectCenter(CenterNew center, int position, View view) {
        // ── CENTER SELECTION LOGIC ───────────────────────────────────────────────────────
        if (!giftcardMode && !upfrontMode && center.getAdditionalInfo().getServicesAvailable()) {
            SessionData.peekInstance().setCenter(center);
            selectedIndex = position;
            showCenterBottomSheet(selectedIndex);
        }
        if (giftcardMode && center.getCatalogSettings() != null && center.getCatalogSettings().isGiftcardSaleEnabled()){
            selectionListener.onCenterSelected(center);
        } else if (upfrontMode) {
            SessionData.peekInstance().setCenter(center);
            selectionListener.onCenterSelected(center);
        }
        // ── END CENTER SELECTION LOGIC ───────────────────────────────────────────────────
    }

    /**
     * Flips the button and mirrors the new state into favoriteIds; removal drops only the first
     * matching id. Saving and the listener callback run only when SessionData holds a center,
     * whose id keys the saved map. Without one, the change lives only in memory and on the button.
     */
    private void toggleFavorite(CenterNew center, View btn) {
        btn.setSelected(!btn.isSelected());
        if (btn.isSelected()) {
            favoriteIds.add(center.getId());

            HashMap<String, String> data = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.CENTER_FAVOURITED,data);

        } else {
            favoriteIds.remove(center.getId());
        }
        if (SessionData.peekInstance().getCenter() != null) {
         // The map stores the favoriteIds list object itself, so later edits to that list also
         // show up in the map.
         favoriteMap.put(SessionData.peekInstance().getCenter().getId(), favoriteIds);
            AppUtils.saveCenterFavorites(favoriteMap);
            favoritesListener.onFavoritesChanged();
        }
    }

    /**
     * Replaces the rows and the group counts, then redraws every row, because notifyDataSetChanged
     * reports no specific item changes.
     */
    public void updateCenters(List<CenterPickerModelNew> newList, int recentCount, int nearbyCount) {
        this.recentCount = recentCount;
        this.nearbyCount = nearbyCount;
        this.centers = newList;
        notifyDataSetChanged();
    }

    public void showCenterBottomSheet(int position) {
        // The cast needs the adapter's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        androidx.fragment.app.FragmentManager fm = ((AppCompatActivity) this.context).getSupportFragmentManager();

        CenterListBottomSheetFragment bottomSheetFragment = (CenterListBottomSheetFragment) fm.findFragmentByTag("center_bottom_Sheet_list");
        // An open center list sheet, found by its tag, is dismissed before the details sheet is
        // shown.
        if (bottomSheetFragment != null) {
            bottomSheetFragment.dismiss();
        }

        CenterDetailsBottomSheetFragment centerDetailsBottomSheetFragment = CenterDetailsBottomSheetFragment.newInstance(position, centers);
        centerDetailsBottomSheetFragment.show(fm, "center_bottom_Sheet_details");

    }

    @Override
    public int getItemCount() {
        // centers must not be null, or this call fails.
        return centers.size();
    }

    /**
     * ButterKnife.bind fills these annotated fields through the binding class above, so every id
     * must exist in item_center_picker.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.center_service_not_available)
        TextView centerServiceNotAvailable;
        @BindView(R.id.center_tag_name_txt)
        TextView centerTagNameTxt;
        @BindView(R.id.center_service_name)
        TextView centerServiceName;
        @BindView(R.id.center_servoce_address)
        TextView centerServoceAddress;
        @BindView(R.id.center_distance_txt)
        TextView centerDistanceTxt;
        @BindView(R.id.center_fav)
        ImageButton ibCenterFav;
        @BindView(R.id.ll_center_fav)
        LinearLayout llCenterFav;
        @BindView(R.id.tv_center_section)
        TextView tvCenterSection;
        @BindView(R.id.item_centerpicker_lyt)
        LinearLayout itemCenterpickerLyt;
        @BindView(R.id.center_auto_pay_not_available)
        TextView tvCenterAutoPayUnavailable;
        @BindView(R.id.rl_banner)
        RelativeLayout bannerLayout;
        @BindView(R.id.banner_title)
        TextView bannerTitle;
        @BindView(R.id.banner_img)
        ImageView bannerImage;
        @BindView(R.id.banner_info)
        TextView bannerInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
