/*
 * Keeps the state of the current app session in one lazily created singleton: login and guest
 * details, the chosen center and its settings, catalog and service selections, and booking and
 * gift card data. Callers reach it through getInstance() and plain getters and setters. Collection
 * getters return the live objects, so changing them changes the shared state directly. clearAll
 * resets many fields to empty objects, empty collections, empty strings or null, but leaves others
 * untouched, such as centerCode, appointmentServices, serviceCatDetails, serviceVariantMap,
 * centerResponse and guestBooking. Only instance creation is synchronized, not field access.
 */
package com.cytevik.customer.utils;

import android.location.Location;
import android.text.TextUtils;

import com.cytevik.customer.models.AppUpdateRespose;
import com.cytevik.customer.models.CenterPaymentSettingResponse;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.addon.MandatoryAddon;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.Category;
import com.cytevik.customer.models.appointment.OpenSlot;
import com.cytevik.customer.models.appointment.OrganisationLableResponse;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceDetailsMapping;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.models.center.CenterNew;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.models.giftcard.Amount;
import com.cytevik.customer.models.giftcard.GiftCardCartModel;
import com.cytevik.customer.models.login.GuestEmployee;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.models.tcpa.OrganizationTemplate;
import com.cytevik.customer.models.tcpa.OrganizationTemplateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.logging.AppLogger;

public class SessionData {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile SessionData instance;

    private RequestedTherapist therapist;

    /**
     * Never replaced and not reset by clearAll. Membership depends on the equals and hashCode of
     * ServiceCatDetails.
     */
    private Set<ServiceCatDetails> serviceCatDetails = new HashSet<>();

    private List<Variant> variants = new ArrayList<>();

    /**
     * clearAll swaps in a new map, so a reference obtained earlier from getVariantMap keeps the
     * old entries.
     */
    private HashMap<ServiceCatDetails, Variant> variantMap = new HashMap<>();

    private HashMap<String, RequestedTherapist> therapistMap = new HashMap<>();

    private List<Category> categories = new ArrayList<>();

    private List<AppointmentService> appointmentServices = new ArrayList<>();

    private CenterPaymentSettingResponse centerPaymentSettings;

    private OrganizationCatalogSettingsResponse catalogSettings;

    /**
     * Starts as an empty CenterNew, but clearAll sets it to null, so getCenter can return null
     * after a reset.
     */
    private CenterNew center = new CenterNew();

    private String centerCode;

    private String lastSearch;

    private String tempCode;

    private LoginResponseModel loginResponse;

    private GetCenterSettingResponse centerSettings;

    private List<ServiceBookedModel> bookedServices = new ArrayList<>();

    private Location location;

    private String customerName;

    private OrganisationLableResponse orgLabels;

    private OrganisationCatalogResModel orgCatalog;

    private InvoiceSettingResponse invoiceSettings;

    private CatalogServiceCategoryResponse catalogCategoryResponse;

    private CenterResponseModel centerResponse;

    private boolean reservationEnabled;

    /**
     * Exposed only through its getter and not emptied by clearAll, so entries put into it survive
     * a reset.
     */
    private HashMap<ServiceDetailsMapping, ServiceVariantListingResponse> serviceVariantMap = new HashMap<>();

    private OpenSlot openSlot = null;

    private CardReaderResponse cardReader;

    /**
     * Starts true, and clearAll does not change it.
     */
    private boolean guestBooking = true;

    private GuestEmployee guestEmployee;

    /**
     * Static, so it lives outside the singleton's fields and clearAll does not reset it.
     */
    public static String defaultName;

    private String guestToken;

    /**
     * Being a set, it ignores duplicate ids. clearAll empties it in place rather than replacing
     * it.
     */
    private Set<String> selectedServiceIds = new HashSet<>();
    /**
     * addRecentSearch keeps this set at two entries or fewer.
     */
    private Set<String> recentSearches = new HashSet<>();

    private ArrayList<MandatoryAddon> mandatoryAddons = new ArrayList<>();

    private FeedbackreviewSettingResponse feedbackSettings;

    private List<Amount> giftCardAmounts = new ArrayList<>();

    private AutoPayGetResponse autoPayResponse;

    private OrganizationTemplateResponse orgTemplateResponse;

    private OrgFeedbackResponse orgFeedback;

    private List<GiftCardCartModel> giftCardCart = new ArrayList<>();

    private boolean flag;

    private AppUpdateRespose appUpdate;

    private OrganizationTemplate orgTemplate;

    private String sessionNote;

    public void setFlag(boolean flag){
     this.flag = flag;
    }

    public FeedbackreviewSettingResponse getFeedbackSettings() {
        return feedbackSettings;
    }

    public void setFeedbackSettings(FeedbackreviewSettingResponse feedbackSettings) {
        this.feedbackSettings = feedbackSettings;
    }

    public AutoPayGetResponse getAutoPayResponse() {
        return autoPayResponse;
    }

    public void setAutoPayResponse(AutoPayGetResponse autoPayResponse) {
        this.autoPayResponse = autoPayResponse;
    }

    public OrgFeedbackResponse getOrgFeedback() {
        return orgFeedback;
    }

    public void setOrgFeedback(OrgFeedbackResponse orgFeedback) {
        this.orgFeedback = orgFeedback;
    }

    public HashMap<ServiceDetailsMapping, ServiceVariantListingResponse> getServiceVariantMap() {
        return serviceVariantMap;
    }

    /**
     * The private constructor forces every caller through getInstance, so only one session object
     * exists.
     */
    private SessionData() {
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCenterPaymentSettings(CenterPaymentSettingResponse centerPaymentSettings) {
        this.centerPaymentSettings = centerPaymentSettings;
    }

    public OrganizationCatalogSettingsResponse getCatalogSettings() {
        return catalogSettings;
    }

    public void setCatalogSettings(OrganizationCatalogSettingsResponse catalogSettings) {
        this.catalogSettings = catalogSettings;
    }

    public List<AppointmentService> getAppointmentServices() {
        return appointmentServices;
    }

    public void setAppointmentServices(List<AppointmentService> appointmentServices) {
        this.appointmentServices = appointmentServices;
    }

    public LoginResponseModel getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponseModel loginResponse) {
        this.loginResponse = loginResponse;
    }

    public GuestEmployee getGuestEmployee() {
        return guestEmployee;
    }

    public void setGuestEmployee(GuestEmployee guestEmployee) {
        this.guestEmployee = guestEmployee;
    }

    /**
     * Returns null if getInstance has never been called, letting callers check without creating
     * the instance.
     */
    public static SessionData peekInstance() {
        return instance;
    }

    public static SessionData getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SessionData.class) {
                if (instance == null) {
                    instance = new SessionData();
                }
            }
        }
        return instance;
    }

    public Set<ServiceCatDetails> getServiceCatDetails() {
        return serviceCatDetails;
    }

    public HashMap<ServiceCatDetails, Variant> getVariantMap() {
        return variantMap;
    }

    public void setVariantMap(HashMap<ServiceCatDetails, Variant> variantMap) {
        this.variantMap = variantMap;
    }

    public CenterNew getCenter() {
        return center;
    }

    public void setCenter(CenterNew center) {
        this.center = center;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public void setLastSearch(String lastSearch) {
        this.lastSearch = lastSearch;
    }


    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public GetCenterSettingResponse getCenterSettings() {
        return centerSettings;
    }

    public void setCenterSettings(GetCenterSettingResponse centerSettings) {
        this.centerSettings = centerSettings;
    }

    public List<ServiceBookedModel> getBookedServices() {
        return bookedServices;
    }

    public void setBookedServices(List<ServiceBookedModel> bookedServices) {
        this.bookedServices = bookedServices;
    }


    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }


    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public OrganisationLableResponse getOrganisationLabels() {
        return orgLabels;
    }

    public void setOrganisationLabels(OrganisationLableResponse orgLabels) {
        this.orgLabels = orgLabels;
    }

    public OrganisationCatalogResModel getOrganisationCatalog() {
        return orgCatalog;
    }

    public void setOrganisationCatalog(OrganisationCatalogResModel orgCatalog) {
        this.orgCatalog = orgCatalog;
    }

    public InvoiceSettingResponse getInvoiceSettings() {
        return invoiceSettings;
    }

    public void setInvoiceSettings(InvoiceSettingResponse invoiceSettings) {
        this.invoiceSettings = invoiceSettings;
    }

    public CatalogServiceCategoryResponse getCatalogCategoryResponse() {
        return catalogCategoryResponse;
    }

    public void setCatalogCategoryResponse(CatalogServiceCategoryResponse catalogCategoryResponse) {
        this.catalogCategoryResponse = catalogCategoryResponse;
    }

    public CenterResponseModel getCenterResponse() {
        return centerResponse;
    }


    public void setCenterResponse(CenterResponseModel centerResponse) {
        this.centerResponse = centerResponse;
    }

    public boolean isReservationEnabled() {
        return reservationEnabled;
    }

    public void setReservationEnabled(boolean reservationEnabled) {
        this.reservationEnabled = reservationEnabled;
    }


    public RequestedTherapist getTherapist() {
        return therapist;
    }

    public void setTherapist(RequestedTherapist therapist) {
        this.therapist = therapist;
    }

    public OpenSlot getOpenSlot() {
        return openSlot;
    }

    public void setOpenSlot(OpenSlot openSlot) {
        this.openSlot = openSlot;
    }

    public CardReaderResponse getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReaderResponse cardReader) {
        this.cardReader = cardReader;
    }

    public boolean isGuestBooking() {
        return guestBooking;
    }

    public void setGuestBooking(boolean guestBooking) {
        this.guestBooking = guestBooking;
    }

    public String getGuestToken() {
        return guestToken;
    }

    public void setGuestToken(String guestToken) {
        this.guestToken = guestToken;
    }

    public Set<String> getSelectedServiceIds() {
        return selectedServiceIds;
    }

    public void addSelectedServiceId(String selectedServiceId) {
        // Adding an id that is already present does nothing.
        selectedServiceIds.add(selectedServiceId);
    }

    public Set<String> getRecentSearches() {
        return recentSearches;
    }

    // An empty value clears the set; otherwise at most two entries are kept.
    public void addRecentSearch(String recentSearch) {
        if (TextUtils.isEmpty(recentSearch)){
            recentSearches.clear();
            return;
        }
        // New searches are dropped, not rotated in, once the set is full: after "a" and "b",
        // adding "c" leaves {"a", "b"}. Adding a search that is already present does not grow the
        // set.
        if (recentSearches.size() < 2) {
            recentSearches.add(recentSearch);
        }
    }

    public ArrayList<MandatoryAddon> getMandatoryAddons() {
        return mandatoryAddons;
    }

    public void setMandatoryAddons(ArrayList<MandatoryAddon> mandatoryAddons) {
        this.mandatoryAddons = mandatoryAddons;
    }

    public AppUpdateRespose getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(AppUpdateRespose appUpdate) {
        this.appUpdate = appUpdate;
    }

    public void setOrgTemplateResponse(OrganizationTemplateResponse orgTemplateResponse){
        this.orgTemplateResponse = orgTemplateResponse;
    }

    public List<Amount> getGiftCardAmounts() {
        return giftCardAmounts;
    }

    public void setGiftCardAmounts(List<Amount> giftCardAmounts) {
        this.giftCardAmounts = giftCardAmounts;
    }

    public List<GiftCardCartModel> getGiftCardCart() {
        return giftCardCart;
    }

    public void setGiftCardCart(List<GiftCardCartModel> giftCardCart) {
        this.giftCardCart = giftCardCart;
    }

    public OrganizationTemplate getOrganizationTemplate() {
        return orgTemplate;
    }

    public void setOrganizationTemplate(OrganizationTemplate template) {
        this.orgTemplate = template;
    }

    public void setSessionNote(String note){
        this.sessionNote = note;
    }

    public String getSessionNote(){
        // Never returns null: a null or empty note comes back as "".
        return TextUtils.isEmpty(this.sessionNote) ? "" : this.sessionNote;
    }

    public void clearAll() {
        // Collection fields get fresh instances rather than being cleared, so lists or maps handed
        // out earlier keep their contents.
        setVariantMap(new HashMap<ServiceCatDetails, Variant>());
        setBookedServices(new ArrayList<ServiceBookedModel>());
        setGiftCardAmounts(new ArrayList<Amount>());
        setLocation(null);
        setCustomerName(null);
        setGuestEmployee(null);
        // These settings fields hold new empty objects rather than null after a reset.
        setOrgFeedback(new OrgFeedbackResponse());
        setCenterPaymentSettings(new CenterPaymentSettingResponse());
        setCatalogSettings(new OrganizationCatalogSettingsResponse());
        setInvoiceSettings(new InvoiceSettingResponse());
        setOpenSlot(null);
        // A reset leaves reservations enabled (true), not the field's false initial value.
        setReservationEnabled(true);
        // The therapist becomes an empty object, not null, so getTherapist returns non-null after
        // a reset.
        setTherapist(new RequestedTherapist());
        setTempCode("");
        // The center becomes null, unlike its initial empty CenterNew.
        setCenter(null);
        setCategories(new ArrayList<Category>());
        setFeedbackSettings(null);
        setAutoPayResponse(null);
        setCenterSettings(null);
        setOrganisationLabels(null);
        setOrganisationCatalog(null);
        setCatalogCategoryResponse(null);
        setCardReader(null);
        setGuestToken("");
        // Empties the set of selected ids, keeping the same set instance.
        selectedServiceIds.clear();
        // The empty string makes addRecentSearch clear the whole set.
        addRecentSearch("");
        setAppUpdate(null);
        setMandatoryAddons(new ArrayList<MandatoryAddon>());
        setGiftCardCart(new ArrayList<GiftCardCartModel>());
        setGiftCardAmounts(new ArrayList<Amount>());
        setLoginResponse(null);
        setOrganizationTemplate(null);
        setSessionNote("");
        // The log line records that the reset ran.
        AppLogger.log(">>>>>I am inside clearDataALL");
    }
}
