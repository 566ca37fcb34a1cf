/*
 * Feeds a RecyclerView of centers grouped under headers, where each entry's view type decides
 * between a plain header row and a center row. Binding a center row fills the name, address,
 * distance, availability and banner views, then attaches the favourite and row click actions.
 * Favourites are kept in selectedCenterIds, refreshed from stored favourites on each bind and
 * written back for the session's guest employee on every toggle. Tapping a row either opens a
 * details bottom sheet over all center rows or reports the center to the SelectionListener,
 * depending on the gift-card and forced-selection flags given to the constructor.
 */
package com.cytevik.customer.screen.center.zonesearch;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterPickerModelNew;
import com.cytevik.customer.screen.bottomsheet.CenterDetailsBottomSheetFragment;
import com.cytevik.customer.screen.center.CenterListBottomSheetFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position of the last row tapped in plain browsing mode, kept only to open the
     * details sheet for that row.
     */
    private int selectedPosition;
    private List<CenterListItem> items = new ArrayList<>();
    /**
     * Ids of favourite centers, shared by every row; the same list object is also put into
     * favoritesByUser, so this is the list that gets saved.
     */
    private List<String> selectedCenterIds = new ArrayList<>();
    private Context context;
    /**
     * Maps a guest employee id to that employee's favourite center ids; the whole map is handed to
     * AppUtils.saveCenterFavorites.
     */
    private HashMap<String, List<String>> favoritesByUser = new HashMap<>();
    private HashMap<String, Boolean> favoriteFlags = new HashMap<>();
    private FavoritesListener favoritesListener;
    /**
     * When set, rows are judged by gift-card sale support instead of service availability, and
     * taps go to selectionListener.
     */
    private boolean giftCardMode;
    /**
     * When set, a row tap stores the center in the session and reports it, skipping the details
     * sheet.
     */
    private boolean forceSelection;
    private SelectionListener selectionListener;

    /**
     * Receives the center chosen by a tap when the adapter runs in gift-card or forced-selection
     * mode.
     */
    interface SelectionListener {
        void onCenterSelected(CenterNew center);
    }

    /**
     * Told after a favourite change has been saved, which happens only when the session has a
     * guest employee.
     */
    interface FavoritesListener {
        void onFavoritesChanged();
    }

    /**
     * The items list is kept as given, not copied, so the caller must notify the adapter after
     * changing it; a null list shows zero rows.
     */
    public CenterSearchAdapter(List<CenterListItem> items, Context context, FavoritesListener favoritesListener,
            boolean giftCardMode, boolean forceSelection, SelectionListener selectionListener) {
        this.items = items;
        this.context = context;
        this.favoritesListener = favoritesListener;
        this.giftCardMode = giftCardMode;
        this.forceSelection = forceSelection;
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the LISTING value gets a center row; every other view type falls through to a
        // header row.
        if (viewType == CenterListItem.ItemType.LISTING.getValue()) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_search, parent, false);
            return new ListingViewHolder(inflate);
        }
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_checkout,
                parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's own view type picks the cast, matching the holder that onCreateViewHolder
        // built for that type.
        if (holder.getItemViewType() == CenterListItem.ItemType.LISTING.getValue()) {
            bindListing((ListingViewHolder) holder, position);
        } else {
            bindHeader((HeaderViewHolder) holder, position);
        }
    }

    /**
     * An empty title hides the service layout, and a non-empty title shows it again, so a
     * recycled header holder is reset.
     */
    private void bindHeader(HeaderViewHolder header, int position) {
        if (TextUtils.isEmpty(items.get(position).getTitle())) {
            header.lytService.setVisibility(View.GONE);
        } else {
            header.lytService.setVisibility(View.VISIBLE);
        }
        header.itemCheckoutServiceName.setText(items.get(position).getTitle());
    }

    private void bindListing(final ListingViewHolder holder, final int position) {

        final CenterNew center = items.get(position).getCenter();
        // The selected-center heading appears only on the first row, when upfront selection is on
        // and the id stored under upfront_selected_center_id matches ignoring case; the center id
        // must not be null here.
        if (position == 0 && FeatureToggles.centerSelectionUpfront && center.getId().equalsIgnoreCase(Prefs.getString("upfront_selected_center_id", ""))) {
            holder.selectedCenterHeader.setText(String.format(context.getString(R.string.selected_center), CatalogLabelHelper.getCenterLabel2()));
            holder.selectedCenterHeader.setVisibility(View.VISIBLE);
        } else {
            holder.selectedCenterHeader.setVisibility(View.GONE);
        }

        // Distance is shown underlined as a link; tapping it opens directions only for centers
        // whose services are available.
        holder.centerDistanceTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.centerDistanceTxt.setOnClickListener(v -> openDirections(center, v));

        // The display name wins when non-empty, else the plain name; the same rule builds the
        // favourite button's description.
        holder.centerServiceName
                .setText(
                        !TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName() : center.getName());
        holder.centerServoceAddress.setText(AppUtils.formatCenterAddress(center, true).toString());
        // The visible text appends CatalogLabelHelper's short unit, and the content description
        // appends its long unit.
        holder.centerDistanceTxt.setText(center.getDistance() + CatalogLabelHelper.getDistanceUnit());
        holder.centerDistanceTxt
                .setContentDescription(
                        center.getDistance() + CatalogLabelHelper.getDistanceUnitLong());

        // The auto-pay warning needs both app and user auto-pay switched on and the center flag
        // explicitly false; a null flag hides the warning.
        boolean showAutoPayTxt = ((AppUtils.isAutoPayEnabled2()) && (AppUtils.isAutopayEnabledForUser()) &&
                (center.getAdditionalInfo().isAutoPayEnabledAtCenter() != null)
                && !center.getAdditionalInfo().isAutoPayEnabledAtCenter());

        holder.tvCenterAutoPayUnavailable.setVisibility(showAutoPayTxt ? View.VISIBLE : View.GONE);
        holder.tvCenterAutoPayUnavailable.setText(String.format(context.getString(R.string.auto_pay_not_supported), CatalogLabelHelper.getCenterLabel2()));

        // Distance is hidden when it is zero or negative, when either center coordinate is exactly
        // 0, or when both device coordinates are zero. INVISIBLE keeps the layout
        // space.
        if ((center.getDistance() <= 0) || center.getLocation().getLattitude() == 0
                || center.getLocation().getLongitude() == 0 || (SessionData.peekInstance()
                .getLocation()
                .getLatitude() == 0
                && SessionData.peekInstance().getLocation().getLongitude() == 0)) {
            holder.centerDistanceTxt.setVisibility(View.INVISIBLE);
            AppLogger.log("hiding center ***************************************"
                    + center.getName());
            AppLogger.log("hiding center zone " + center.getZone());
            AppLogger.log("hiding center city " + center.getAddressInfo().getCity());
        } else {
            holder.centerDistanceTxt.setVisibility(View.VISIBLE);
        }

        // Every branch below sets both the message visibility and the row background, so a
        // recycled row never keeps another center's grey state.
        if (giftCardMode) {
            // A missing catalog settings object is treated like gift-card sale being off.
            if (center.getCatalogSettings() != null && center.getCatalogSettings().isGiftcardSaleEnabled()) {
                holder.centerServiceNotAvailable.setVisibility(View.GONE);
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.all_tertiary_bg));
            } else {
                holder.centerServiceNotAvailable.setVisibility(View.VISIBLE);
                holder.centerServiceNotAvailable
                        .setText(String.format(context.getString(R.string.giftcards_not_available), CatalogLabelHelper.getCenterLabel2()));

                holder.itemCenterpickerLyt.setBackgroundColor(
                        context.getResources().getColor(R.color.gray_service_not_available));
            }
        } else {
            if (center.getAdditionalInfo().getServicesAvailable()) {
                holder.centerServiceNotAvailable.setVisibility(View.GONE);
                holder.itemCenterpickerLyt.setBackgroundColor(context.getResources().getColor(R.color.all_tertiary_bg));
            } else {
                holder.centerServiceNotAvailable.setVisibility(View.VISIBLE);

                String msg;
                // An empty available-services list gives the generic message. Otherwise the
                // unavailable services are joined into one string, and their count picks the
                // singular or plural resource: one unavailable service selects
                // specific_service_not_available.
                if (center.getAdditionalInfo().getAvailableServices().size() == 0) {
                    msg = String.format(context.getString(R.string.services_not_available), CatalogLabelHelper.getCenterLabel2());
                } else {
                    StringBuilder serviceNames =
                            AppUtils.joinBookedServiceNames(
                                    center.getAdditionalInfo().getUnavailableServices());
                    int resId = (center.getAdditionalInfo().getUnavailableServices().size() == 1) ?
                            R.string.specific_service_not_available :
                            R.string.specific_services_not_available;
                    msg = String.format(context.getString(resId), serviceNames, CatalogLabelHelper.getCenterLabel2());
                }
                holder.centerServiceNotAvailable.setText(msg);
                holder.centerServiceNotAvailable.setText(msg);
                holder.itemCenterpickerLyt
                        .setBackgroundColor(context.getResources().getColor(R.color.gray_service_not_available));
            }
        }

        // The banner shows only when it exists, is enabled and has a title or a body; the title is
        // preferred for the displayed text, and either one is parsed as HTML.
        if (center.getAnnouncementBanner() != null && center.getAnnouncementBanner().isEnabled() && (!TextUtils
                .isEmpty(center.getAnnouncementBanner().getTitle()) || !TextUtils
                .isEmpty(center.getAnnouncementBanner().getBody()))) {
            holder.bannerLayout.setVisibility(View.VISIBLE);
            holder.bannerTitle.setText(Html.fromHtml(TextUtils
                    .isEmpty(center.getAnnouncementBanner().getTitle()) ? center.getAnnouncementBanner()
                    .getBody() : center.getAnnouncementBanner().getTitle()));
            holder.bannerImage.setColorFilter(ContextCompat.getColor(context, R.color.link_color), PorterDuff.Mode.SRC_IN);
            // The click reads the banner again at tap time and passes both title and body to the
            // web view dialog, with a fixed source label.
            holder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showWebViewDialog(center.getAnnouncementBanner().getTitle(), center
                            .getAnnouncementBanner().getBody(), context, "From Center Listing Page");
                }
            });

        } else {
            holder.bannerLayout.setVisibility(View.GONE);
        }
        // Actions are bound last, after all display state, and read the center from items again by
        // position.
        bindActions(holder, position);
    }

    /**
     * Does nothing for centers without available services; otherwise it records a directions event
     * and hands the center's coordinates, as strings, to the directions helper.
     */
    private void openDirections(CenterNew center, View v) {
        if (center.getAdditionalInfo().getServicesAvailable()) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("From", "centers");
            AnalyticsTracker.trackEvent(
                    AnalyticsEvents.EventNames.GET_DIRECTIONS,
                    eventParams);
            AppUtils.openDirectionsFromCurrentLocation(context,
                    center.getLocation().getLattitude() + "",
                    center.getLocation().getLongitude() + ""
            );
        }
    }

    private void bindActions(final ListingViewHolder holder, int position) {
        final CenterNew center = items.get(position).getCenter();
        // Favourite state is refreshed before any listener is attached, so the first tap toggles
        // from the stored state.
        updateFavoriteState(holder, center);
        // The button is hidden unless the is_loggedin preference is true; the surrounding
        // llCenterFav keeps its click listener either way.
        holder.centerFav.setVisibility(Prefs.getBoolean("is_loggedin", false) ? View.VISIBLE : View.GONE);
        // The description also carries the row position and the center's favourites flag.
        holder.centerFav.setContentDescription(String.format(holder.itemView.getContext().getString(R.string.center_fav_text),
                !TextUtils.isEmpty(center.getDisplayName()) ? center.getDisplayName() : center.getName())
                + "with " + position + " : " + center.isFavorites());
        holder.centerFav.setOnClickListener(v -> onFavoriteClicked(center, holder, v));

        // Both the button and its surrounding layout toggle the favourite through the same method.
        holder.llCenterFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(center, holder.centerFav);
            }
        });
        // The position captured here is the one at bind time, and it is passed on to pick the
        // tapped row.
        holder.itemCenterpickerLyt.setOnClickListener(v -> onCenterClicked(center, position, v));
    }

    private void onFavoriteClicked(CenterNew center, ListingViewHolder holder, View v) {
        toggleFavorite(center, holder.centerFav);
    }

    /**
     * In plain mode a center with services becomes the session center and opens the details sheet,
     * and a center without services does nothing. In gift-card mode a center with gift-card sale
     * is reported without touching the session. With forceSelection, any other center, including
     * one without gift-card sale in gift-card mode, is stored in the session and reported.
     */
    private void onCenterClicked(CenterNew center, int position, View v) {
        if (!giftCardMode && !forceSelection && center.getAdditionalInfo().getServicesAvailable()) {
            SessionData.peekInstance().setCenter(center);
            selectedPosition = position;
            showCenterPicker(selectedPosition);
        }
        if (giftCardMode && center.getCatalogSettings() != null && center.getCatalogSettings().isGiftcardSaleEnabled()) {
            selectionListener.onCenterSelected(center);
        } else if (forceSelection) {
            SessionData.peekInstance().setCenter(center);
            selectionListener.onCenterSelected(center);
        }
    }

    /**
     * Only the first entry of the stored favourites map is read, whatever its key
     * (CenterPickerAdapter stores its entry under the session center id). selectedCenterIds takes
     * its ids, and the button follows that same list, so a tap on a recycled row always toggles
     * what the button shows.
     */
    private void updateFavoriteState(ListingViewHolder holder, CenterNew center) {
        if (AppUtils.getCenterFavorites() != null) {
            Map.Entry<String, List<String>> entry = AppUtils.getCenterFavorites()
                    .entrySet().iterator().next();
            List<String> value = entry.getValue();
            selectedCenterIds.clear();
            selectedCenterIds.addAll(value);
            holder.centerFav.setSelected(value.contains(center.getId()));
        }
    }

    private void toggleFavorite(CenterNew center, View favoriteView) {
        // The button is flipped first and its new state decides the list change: if it is now
        // selected and the id is absent, the id is added and a favourite-added event is logged;
        // otherwise the id is removed.
        favoriteView.setSelected(!favoriteView.isSelected());
        if (favoriteView.isSelected() && !selectedCenterIds.contains(center.getId())) {
            selectedCenterIds.add(center.getId());
            HashMap<String, String> eventParams = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.FavoriteEvents.FAVORITE_ADDED, eventParams);
        } else {
            selectedCenterIds.remove(center.getId());
        }
        // Without a guest employee in the session, the change stays in memory and on the button,
        // and the listener is not told. Otherwise the list is stored by reference under the
        // employee id and the whole map is saved.
        if (SessionData.peekInstance().getGuestEmployee() != null) {
            favoritesByUser.put(SessionData.peekInstance().getGuestEmployee().getId(), selectedCenterIds);
            AppUtils.saveCenterFavorites(favoritesByUser);
            favoritesListener.onFavoritesChanged();
        }
    }

    private void showCenterPicker(int selectedPosition) {
        // Picker models cover only center rows, so the tapped index is counted among centers: for
        // items header, A, B, tapping B at adapter position 2 gives index 1.
        List<CenterPickerModelNew> centerPickerModels = buildPickerModels();
        int tappedCenterIndex = indexOfCenter(items.get(selectedPosition), centerPickerModels);
        // The context must be an AppCompatActivity, because the sheets need its support fragment
        // manager; any open center list sheet is dismissed before the details sheet is shown.
        FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        CenterListBottomSheetFragment previous = (CenterListBottomSheetFragment) supportFragmentManager
                .findFragmentByTag("center_bottom_Sheet_list");
        if (previous != null) {
            previous.dismiss();
        }
        CenterDetailsBottomSheetFragment centerDetailsBottomSheetFragment = CenterDetailsBottomSheetFragment
                .newInstance(tappedCenterIndex, centerPickerModels);
        centerDetailsBottomSheetFragment.show(supportFragmentManager, "center_bottom_Sheet_details");
    }

    /**
     * Compares ids ignoring case and returns the list size when no model matches, for example 3
     * for three models with no match.
     */
    private int indexOfCenter(CenterListItem centerListItem,
            List<CenterPickerModelNew> centerPickerModels) {
        int index = 0;
        for (CenterPickerModelNew centerPickerModel : centerPickerModels) {
            if (centerPickerModel.getCenter().getId()
                    .equalsIgnoreCase(centerListItem.getCenter().getId())) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Keeps the order of items and skips every non-listing entry.
     */
    private List<CenterPickerModelNew> buildPickerModels() {
        List<CenterPickerModelNew> centerPickerModels = new ArrayList<>();
        for (CenterListItem item : items) {
            if (item.getViewType() == CenterListItem.ItemType.LISTING.getValue()) {
                CenterPickerModelNew pickerModel = new CenterPickerModelNew();
                pickerModel.setCenter(item.getCenter());
                centerPickerModels.add(pickerModel);
            }
        }
        return centerPickerModels;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own int value serves as the view type, which onCreateViewHolder and
        // onBindViewHolder compare against LISTING.
        return items.get(position).getViewType();
    }

    /**
     * Holds the views of one center row; ButterKnife.bind fills the annotated fields from itemView
     * in the constructor, so they are ready before the first bind.
     */
    public class ListingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.center_service_name)
        TextView centerServiceName;
        @BindView(R.id.center_fav)
        ImageButton centerFav;
        @BindView(R.id.ll_center_fav)
        LinearLayout llCenterFav;
        @BindView(R.id.center_service_not_available)
        TextView centerServiceNotAvailable;
        @BindView(R.id.center_servoce_address)
        TextView centerServoceAddress;
        @BindView(R.id.center_distance_txt)
        TextView centerDistanceTxt;
        @BindView(R.id.item_centerpicker_lyt)
        LinearLayout itemCenterpickerLyt;
        @BindView(R.id.center_auto_pay_not_available)
        TextView tvCenterAutoPayUnavailable;
        @BindView(R.id.tv_center_section)
        TextView selectedCenterHeader;
        @BindView(R.id.rl_banner)
        RelativeLayout bannerLayout;
        @BindView(R.id.banner_title)
        TextView bannerTitle;
        @BindView(R.id.banner_img)
        ImageView bannerImage;
        @BindView(R.id.banner_info)
        TextView bannerInfo;
        @BindView(R.id.center_tag_name_txt)
        TextView centerTagNameTxt;

        public ListingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a header row's title text and the layout that bindHeader shows or hides.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_checkout_service_name)
        TextView itemCheckoutServiceName;
        @BindView(R.id.lyt_service)
        LinearLayout lytService;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
