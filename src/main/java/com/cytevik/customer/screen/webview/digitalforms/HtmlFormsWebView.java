/*
 * Fetches an HTML form from the server, fills its bracketed macros, shows it in a WebView and
 * relays data between the page's script and the app. onCreateView picks one of three fetches by
 * form type; each fetch's response starts a macro request, whose response calls loadHtml, which
 * posts the load onto the WebView. When the page finishes, FormPageClient hands the page its
 * parameters through setData and turns on the Save menu for editable forms. The page reports back
 * through JsBridge.postMessage, and a Save or Submit message finishes the host activity. Image
 * picks go out through FileChooserClient and come back through onActivityResult; shared fields
 * such as formHtml, macroJson, filePathCallback, saveEnabled, initialLoad and redirected carry
 * state between these steps.
 */
package com.cytevik.customer.screen.webview.digitalforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.appointment.DigitalFormModel;
import com.cytevik.customer.models.enums.FormType;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement HomeFragment.Callbacks.MessageSink, since onAttach casts the
 * context to it and onCreateView sends it the form label.
 */
public class HtmlFormsWebView extends BaseFragment {


    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment. OkHttp callbacks and the JavaScript bridge post their view work through it.
     */
    Handler handler = new Handler();
    private String appointmentId;
    private String centerId;
    @BindView(R.id.webview_html_form)
    WebView webViewHtmlForm;

    @BindView(R.id.fragment_full_lyt)
    RelativeLayout fragmentFullLyt;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    private String formHtml;
    private WebSettings webSettings;
    /**
     * Raw macro response text, stored only after it parses as a JSON object; buildPageParams
     * passes it to the page as HtmlMacros.
     */
    private String macroJson;
    /**
     * Cleared by shouldOverrideUrlLoading and restored by onPageFinished only while redirected is
     * still false.
     */
    boolean initialLoad = true; // initial page load
    /**
     * Set by any navigation after the first one and never cleared by the code here, so from then
     * on initialLoad stays false.
     */
    boolean redirected = false; // check which page is redirected

    private HomeFragment.Callbacks.MessageSink listener;
    private DigitalFormModel formModel;

    private boolean serviceForm = false;
    private String ownerId;
    /**
     * The WebView's pending file-chooser callback, at most one at a time. FileChooserClient
     * replaces it, and onActivityResult completes it and sets it back to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Used as the photo source in the pre-Lollipop result path when the result intent is null.
     */
    private Uri pendingPhotoUri = null;
    /**
     * Read by onCreateOptionsMenu to decide whether the Save action appears; set in
     * onPageFinished.
     */
    private boolean saveEnabled = false;
    /**
     * Single-Uri callback that the pre-Lollipop branch of onActivityResult completes and clears.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Used as the picked image when a successful result carries no data string.
     */
    private String cameraImageUri;

    /**
     * The argument keys written here must match the keys onCreateView reads back.
     */
    public static HtmlFormsWebView newInstance(String mAppId, String mCenterId, boolean isServiceForm, DigitalFormModel formModel, String ownerId) {
        HtmlFormsWebView videoFragment = new HtmlFormsWebView();
        Bundle args = new Bundle();
        args.putString("appointment_id", mAppId);
        args.putString("center_id", mCenterId);
        args.putBoolean("is_service_form", isServiceForm);
        args.putParcelable("form_data", formModel);
        args.putString("owner_id", ownerId);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement MessageSink.
        listener = (HomeFragment.Callbacks.MessageSink) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_web_htmlform, parent, false);
        // Binding must happen before showProgress at the end of this method, because that call
        // uses the bound progressbar.
        ButterKnife.bind(this, viewRoot);
        setHasOptionsMenu(true);

        Bundle b = getArguments();
        if (b != null) {
            appointmentId = b.getString("appointment_id");
            centerId = b.getString("center_id");
            serviceForm = b.getBoolean("is_service_form");
            ownerId = b.getString("owner_id");
            setHasOptionsMenu(true);
            formModel = b.getParcelable("form_data");
        }
        app.logging.AppLogger.info("appointment id" + appointmentId);
        // The form type picks the endpoint: service forms fetch the appointment's HTML, guest
        // forms fetch the organization guest form, and every other type fetches the tag form. For
        // service and tag forms, appointmentId (and ownerId for tags) is replaced from the form
        // detail before the fetch, because the request URL is built from those fields.
        if (formModel.getFormDetail().getFormType() == FormType.SERVICE_HTML_FORM.getValue()) {
            if (formModel != null &&formModel.getFormDetail()!=null) {
                appointmentId = formModel.getFormDetail().getAppointmentId();
            }
            // The call returns at once; the HTML arrives later on an OkHttp thread and moves on to
            // applyAppointmentMacros and then loadHtml.
            fetchAppointmentFormHtml(AppConfig.activeApiKeyHeader);

            listener.showMessage(getString(R.string.service_form_lable));
        } else if (formModel.getFormDetail().getFormType() == FormType.GUEST_HTMLFORM.getValue()) {
            fetchGuestFormHtml(AppConfig.activeApiKeyHeader);
            listener.showMessage(getString(R.string.guest_form_lable));
        } else {
            if (formModel != null &&formModel.getFormDetail()!=null) {
                appointmentId = formModel.getFormDetail().getAppointmentId();
                ownerId = formModel.getFormDetail().getOwnerId();
            }
            fetchTagFormHtml(AppConfig.activeApiKeyHeader);
            listener.showMessage(getString(R.string.tag_form_lable));
        }
        // The spinner is hidden later by onPageFinished, by showLoadError, or by a message from
        // the page.
        showProgress(true);


        return viewRoot;
    }

    /**
     * Sends an asynchronous GET for the tag form, built from appointmentId and ownerId. For
     * example, appointmentId "A1" and ownerId "T9" give baseUrl +
     * "api/Catalog/Appointments/A1/CustomData/HtmlTagData?TagId=T9". Both callbacks run on an
     * OkHttp thread, so view work is routed through showLoadError or loadHtml.
     */
    private void fetchTagFormHtml(String token) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", token)
                .url(AppConfig.baseUrl + "api/Catalog/Appointments/" + appointmentId + "/CustomData/HtmlTagData?TagId=" + ownerId)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                app.logging.AppLogger.debug("" + e.toString());
                showLoadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // Only transport failures reach onFailure. A reply with any HTTP status lands
                // here, and its body text is kept as the form HTML.
                String mResponse = response.body().string();
                app.logging.AppLogger.debug(mResponse);
                formHtml = mResponse;
                app.logging.AppLogger.info("getCustomTagFormDataHtml " + mResponse);
                // The macro request starts only after the HTML has arrived, so the substitution
                // always has a document to work on.
                applyAppointmentMacros(formHtml);
            }
        });
    }

    /**
     * Same flow as the tag fetch, but requests the appointment's custom-data HTML from
     * "api/Appointments/{appointmentId}/CustomData/Html".
     */
    private void fetchAppointmentFormHtml(String token) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", token)
                .url(AppConfig.baseUrl + "api/Appointments/" + appointmentId + "/CustomData/Html")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                app.logging.AppLogger.debug("" + e.toString());
                showLoadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String mResponse = response.body().string();
                app.logging.AppLogger.debug(mResponse);
                formHtml = mResponse;
                app.logging.AppLogger.info("getCustomDataHtmlResult " + mResponse);
                applyAppointmentMacros(formHtml);
            }
        });
    }

    /**
     * The guest form URL depends only on the organization id, not on the appointment. The result
     * goes to the guest macro endpoint instead of the appointment one.
     */
    private void fetchGuestFormHtml(String token) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", token)
                .url(AppConfig.baseUrl + "api/Catalog/Organization/" + AppConfig.organizationId + "/OrgGuestForm/HtmlForm")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                app.logging.AppLogger.debug("" + e.toString());
                showLoadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String mResponse = response.body().string();
                app.logging.AppLogger.debug(mResponse);
                formHtml = mResponse;
                app.logging.AppLogger.info("getCustomDataHtmlResult " + mResponse);
                applyGuestMacros(formHtml);
            }
        });
    }

    /**
     * Fetches the appointment's macro values and replaces each "[key]" in the given HTML, then
     * loads the result. The parameter shadows the formHtml field, so the text captured here is
     * what gets substituted.
     */
    private void applyAppointmentMacros(final String formHtml) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", AppConfig.activeApiKeyHeader)
                .url(AppConfig.baseUrl + "api/Appointments/" + appointmentId + "/GetMacrosForHTMLForm")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                app.logging.AppLogger.debug("" + e.toString());
                showLoadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String mResponse = response.body().string();
                app.logging.AppLogger.debug(mResponse);
                String errorMacroHtml = formHtml;
                Map<String, String> macroMap = new HashMap<>();
                // An empty body skips parsing, leaving the map empty, so the HTML loads with its
                // placeholders unchanged.
                if(!TextUtils.isEmpty(mResponse)) {
                    try {
                        // reading the macro list json one by one to a map
                        JSONObject jsonMainObj = new JSONObject(mResponse);
                        macroJson = mResponse;
                        // org.json getString turns non-string values into text and a JSON null
                        // into "null". For example, {"Name":"Ann","Phone":null,"Note":" "} keeps
                        // only Name.
                        Iterator iter = jsonMainObj.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonMainObj.getString(key);
                            if(!TextUtils.isEmpty(value) && !value.equals("null") && !value.equals(" ")) {
                                macroMap.put(key, jsonMainObj.getString(key));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                app.logging.AppLogger.debug("macroMap=" + Arrays.toString(macroMap.entrySet().toArray()));
                // String.replace swaps every literal occurrence: with Name=Ann, "Hi [Name],
                // [Name]" becomes "Hi Ann, Ann". HashMap order is unspecified, so if one value
                // itself contains another "[key]", whether that key is also replaced depends on
                // iteration order.
                if(macroMap.size() > 0) {
                    for (String key : macroMap.keySet()) {
                        String value = macroMap.get(key);
                        errorMacroHtml = errorMacroHtml.replace("[" + key + "]", value);
                    }
                }
                // Still on the OkHttp thread here; loadHtml posts the real load onto the WebView.
                loadHtml(errorMacroHtml);
            }
        });
    }

    /**
     * Same parse-and-substitute steps as applyAppointmentMacros, but uses the guest macro
     * endpoint, which takes no appointment id.
     */
    private void applyGuestMacros(final String formHtml) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", AppConfig.activeApiKeyHeader)
                .url(AppConfig.baseUrl + "api/Catalog/Guests/GetMacrosForGuestHTMLForm")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                app.logging.AppLogger.debug("" + e.toString());
                showLoadError();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                String mResponse = response.body().string();
                app.logging.AppLogger.debug(mResponse);
                String errorMacroHtml = formHtml;
                Map<String, String> macroMap = new HashMap<>();
                if(!TextUtils.isEmpty(mResponse)) {
                    try {
                        // reading the macro list json one by one to a map
                        JSONObject jsonMainObj = new JSONObject(mResponse);
                        macroJson = mResponse;
                        Iterator iter = jsonMainObj.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            String value = jsonMainObj.getString(key);
                            if(!TextUtils.isEmpty(value) && !value.equals("null") && !value.equals(" ")) {
                                macroMap.put(key, jsonMainObj.getString(key));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                app.logging.AppLogger.debug("macroMap=" + Arrays.toString(macroMap.entrySet().toArray()));
                if(macroMap.size() > 0) {
                    for (String key : macroMap.keySet()) {
                        String value = macroMap.get(key);
                        errorMacroHtml = errorMacroHtml.replace("[" + key + "]", value);
                    }
                }
                loadHtml(errorMacroHtml);
            }
        });
    }

    /**
     * Touches a view, so callers on background threads go through handler first.
     */
    public void showProgress(boolean isProgress) {
        progressbar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted so the snackbar runs on the handler's thread. The getView check drops the message if
     * the view has already been destroyed when the failure arrives.
     */
    private void showLoadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                showProgress(false);
                AppUtils.showShortSnackbar(fragmentFullLyt, "Unable to load form");
            }
        });
    }

    /**
     * Request code 1 is the code FileChooserClient starts the picker with. On API 21 and above a
     * picked image is decoded, re-encoded as PNG base64 and passed to the page's
     * InitialiseImageUpload. The WebView's callback is also completed with the raw URI.
     */
    @Override
    public void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Results for other requests, or results with no pending chooser callback, go to the
            // superclass unchanged.
            if (requestCode != 1 || filePathCallback == null) {
                super.onActivityResult(requestCode, responseCode, intent);
                return;
            }
            Uri[] results = null;

            // Check that the response is a good one
            if (responseCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                // In the camera case only the callback at the end receives the URI; no base64 copy
                // is sent to the page.
                if (dataString == null && cameraImageUri != null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{Uri.parse(cameraImageUri)};
                } else {
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    // When there is neither a data string nor a camera URI, results is null, the
                    // indexing throws, and the catch leaves uri null, so the no-image branch below
                    // runs.
                    Uri uri = null;
                    try {
                        uri = results[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Bitmap bitmap = null;
                    if (uri != null) {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Completes and clears the callback, then returns early so it is not completed
                    // a second time at the end of the method.
                    if (bitmap == null) {
                        AppUtils.showShortSnackbar(fragmentFullLyt, "No image data ");
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                        return;
                    }
                    // The result becomes a data URI, for example "data:image/png;base64," followed
                    // by the encoded bytes.
                    String encoded = bitmapToBase64(bitmap);

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("data:image/png;base64," + encoded);
                    String base64Content = stringBuilder.toString();
                    Log.v("file upload", base64Content);
                    // The file name and type are fixed; only dataURI changes with the picked
                    // image.
                    String json = "{\n" +
                            "   \"files\": [\n" +
                            "      {\n" +
                            "         \"name\": \"fileTest1.png\",\n" +
                            "         \"dataURI\": \"" + base64Content + "\",\n" +
                            "         \"type\": \"image/*\"\n" +
                            "      }\n" +
                            "   ]\n" +
                            "}";
                    app.logging.AppLogger.debug("file upload json >>>>>>>>>>>> " + json);
                    // Runs on the WebView's thread and calls the page function with the JSON
                    // object literal and the string "android" as its two arguments.
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            final String url = "javascript:InitialiseImageUpload( " + json + ",\"android\")";
                            webViewHtmlForm.loadUrl(url);
                        }
                    };

                    webViewHtmlForm.post(myRunnable);
                }
            }
            // Completes the chooser with the picked URI, or with null when the result was not OK,
            // and clears it so the next onShowFileChooser starts fresh.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            // This branch runs only below Lollipop (API 21), and the check also returns for SDK
            // 20, since it is above KITKAT (19).
            if (requestCode != 1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                return;

            if (requestCode == 1) {
                Uri photoUri;
                Uri imageUri = null;
                if (responseCode == Activity.RESULT_OK) {
                    try {
                        // With no result intent, the photo URI falls back to pendingPhotoUri.
                        if (intent == null) {
                            photoUri = pendingPhotoUri;
                        } else {
                            photoUri = intent.getData();
                        }
                        imageUri = photoUri;
                        Uri uri = photoUri;
                        Bitmap bitmap = null;
                        if (uri != null) {
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        // If decoding failed, bitmap is null and bitmapToBase64 throws, which
                        // lands in the catch below.
                        String encoded = bitmapToBase64(bitmap);

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("data:image/png;base64," + encoded);
                        String base64Content = stringBuilder.toString();
                        Log.v("file upload", base64Content);
                        String json = "{\n" +
                                "   \"files\": [\n" +
                                "      {\n" +
                                "         \"name\": \"fileTest1.png\",\n" +
                                "         \"dataURI\": \"" + base64Content + "\",\n" +
                                "         \"type\": \"image/*\"\n" +
                                "      }\n" +
                                "   ]\n" +
                                "}";
                        app.logging.AppLogger.debug("file upload json >>>>>>>>>>>> " + json);
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                final String url = "javascript:InitialiseImageUpload( " + json + ",\"android\")";
                                webViewHtmlForm.loadUrl(url);
                            }
                        };

                        webViewHtmlForm.post(myRunnable);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Runs whether or not the result was OK; imageUri stays null unless it was.
                uploadCallback.onReceiveValue(imageUri);
                uploadCallback = null;
            }
        }
    }

    /**
     * Compresses to PNG, where Android ignores the quality value of 90 because PNG is lossless.
     * Base64.DEFAULT output contains line breaks.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
        byte[] byteArray = outStream.toByteArray();

        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encoded;
    }

    /**
     * Safe to call from any thread because the work is posted to the WebView. The JavaScript
     * interface is registered under the name "Android", so page script reaches JsBridge as
     * Android.postMessage(...).
     */
    private void loadHtml(final String html) {

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // With a null base URL, the WebView reports the page URL as about:blank;
                // isFormOrigin accepts that URL so onPageFinished still sends setData.
                webViewHtmlForm.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);

                webSettings = webViewHtmlForm.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webViewHtmlForm.setWebViewClient(new FormPageClient());

                webViewHtmlForm.setWebChromeClient(new FileChooserClient());
                webViewHtmlForm.addJavascriptInterface(new JsBridge(getContext()), "Android");
            }
        };

        webViewHtmlForm.post(myRunnable);
// Runnable is scheduled to be run on the UI thread (this happens nearly immediately

    }

    /**
     * Lets the page's file inputs open an image picker whose result comes back in
     * onActivityResult.
     */
    public class FileChooserClient extends WebChromeClient {


        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Double check that we don't have any existing callbacks
            if (HtmlFormsWebView.this.filePathCallback != null) {
                // Any earlier callback is answered with null so the WebView is not left waiting
                // before this one replaces it.
                HtmlFormsWebView.this.filePathCallback.onReceiveValue(null);
            }

            HtmlFormsWebView.this.filePathCallback = filePathCallback;

            // Only openable image content is offered, and the empty initial-intent list adds no
            // other pickers to the chooser.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray = new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Started from the fragment, so the result goes to this fragment's onActivityResult
            // under request code 1.
            startActivityForResult(chooserIntent, 1);

            // Returning true tells the WebView that the result will arrive later through the
            // stored callback.
            return true;
        }


    }

    /**
     * Keeps navigation on the form's server inside the WebView, sends other links to an outside
     * activity, and feeds page parameters to each same-origin page once it finishes loading.
     */
    public class FormPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            app.logging.AppLogger.info( "onPageStarted " + url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!initialLoad) redirected = true; // re-directed
            app.logging.AppLogger.info("shouldOverrideUrlLoading " + url);
            initialLoad = false;
            if (isFormOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Compares scheme and host without regard to case, and the port exactly. Uri.getPort gives
         * -1 when no port is written, so a URL with an explicit 443 does not match a base URL with
         * no port.
         */
        private boolean isFormOrigin(String url) {
            if (url == null) {
                return false;
            }
            // about:blank is the page URL of the HTML loaded with a null base URL.
            if (url.equals("about:blank")) {
                return true;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(AppConfig.baseUrl);
            return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                    && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getPort() == base.getPort();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // executed after loading the page
            app.logging.AppLogger.info("onPageFinished " + url);
            // The initial-load flag comes back only if no redirect has been seen.
            if (!redirected) initialLoad = true;

            showProgress(false);

            // Pages from other origins get no parameters and do not enable Save.
            if (!isFormOrigin(url)) {
                return;
            }

            // The parameters are sent as UTF-8 JSON, base64-encoded, as one string argument to the
            // page's setData. The base64 alphabet has no quotes or backslashes, so the encoded
            // text cannot break out of the JavaScript string literal.
            JsonObject pageParams = buildPageParams();
            String jsonPageParams = pageParams.toString();
            try {
                byte[] textToEncode_as_utf8 = jsonPageParams.getBytes(StandardCharsets.UTF_8);
                String encoded = Base64.encodeToString(textToEncode_as_utf8, Base64.DEFAULT);

                String setDataScript = "javascript:setData(\"" + encoded + "\")";
                webViewHtmlForm.loadUrl(setDataScript);

                // Save appears only for forms whose detail is present and not view-only;
                // invalidateOptionsMenu rebuilds the menu so onCreateOptionsMenu sees the new
                // flag.
                if (formModel != null && formModel.getFormDetail() != null && !formModel.getFormDetail().getViewonly()) {
                    saveEnabled = true;
                }

                getActivity().invalidateOptionsMenu();


            } catch (Exception e) {
            }

        }

        /**
         * Returns an empty object unless formModel and its appointment group id are both non-null.
         * Common fields are set first; the guest or tag extras are added only when serviceForm is
         * false.
         */
        private JsonObject buildPageParams() {
            JsonObject pageParamsJsonObj = new JsonObject();

            if (formModel != null && formModel.getAppointmentGrpIdId() != null) {
                if (formModel.getFormDetail() != null) {
                    pageParamsJsonObj.addProperty("readonly", formModel.getFormDetail().getViewonly());
                    pageParamsJsonObj.addProperty("appointmentId", formModel.getFormDetail().getAppointmentId());
                    if (formModel.getFormDetail().getFormId() != null) {
                        pageParamsJsonObj.addProperty("formId", formModel.getFormDetail().getFormId());
                    }
                }
                pageParamsJsonObj.addProperty("source", "android");
                // Drops the first seven characters, the length of "Bearer ", so "Bearer abc" gives
                // "abc". The header must be at least seven characters long, or substring throws.
                pageParamsJsonObj.addProperty("token", AppConfig.activeApiKeyHeader.substring("Bearer ".length()));
                pageParamsJsonObj.addProperty("baseUrl", AppConfig.baseUrl);
                pageParamsJsonObj.addProperty("ViewContext", 2);
                // If the macro reply never parsed, macroJson is null, and Gson stores a JSON null
                // for this key.
                pageParamsJsonObj.addProperty("HtmlMacros", macroJson);
                pageParamsJsonObj.addProperty("useCatalogApi", true);

                if (!serviceForm) {
                    // Guest forms get the organization, the center, the session's temp code as
                    // OwnerId and a field type of 2. Tag forms get ownerId as TagId, a field type
                    // of 0 and IsTagForm set to true. Other types add none of these.
                    if (formModel.getFormDetail().getFormType() == FormType.GUEST_HTMLFORM.getValue()) {

                        pageParamsJsonObj.addProperty("_strOrganization", AppConfig.organizationId);
                        pageParamsJsonObj.addProperty("_strCenterId", centerId);
                        pageParamsJsonObj.addProperty("customFieldType", 2);
                        pageParamsJsonObj.addProperty("OwnerId", SessionData.peekInstance().getTempCode());
                    } else if (formModel.getFormDetail().getFormType() == FormType.TAG_HTML_FORM.getValue()) {
                        pageParamsJsonObj.addProperty("customFieldType", 0);
                        pageParamsJsonObj.addProperty("TagId", ownerId);
                        pageParamsJsonObj.addProperty("IsTagForm", true);
                    }
                }

            }
            return pageParamsJsonObj;
        }
    }

    /**
     * Gson fills Message by the field's own name, so the page's JSON key must be exactly
     * "Message".
     */
    public class DataResponse {
        private String Message;

        public String getMessage() {
            return Message;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "Message='" + Message + '\'' +
                    '}';
        }
    }

    /**
     * StatusCode is read only by toString; only Message is shown to the user.
     */
    public class ErrorResponse {
        private int StatusCode;
        private String Message;

        public String getMessage() {
            return Message;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "StatusCode=" + StatusCode +
                    ", Message='" + Message + '\'' +
                    '}';
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void postMessage(String formDetails) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(false);
                }
            });
            app.logging.AppLogger.debug("javascriptInterface postMessage" + formDetails);

            try {
                Gson gson = new Gson();
                // For example, {"Type":"Save","Data":{"Message":"Saved"}} shows "Saved", records a
                // success event and finishes the host activity.
                JsCallResponse response = gson.fromJson(formDetails, JsCallResponse.class);
                app.logging.AppLogger.debug(response.toString());
                if (response != null) {
                    ErrorResponse err = response.getError();
                    if (err != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("From", "failure");
                        AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalForms.SUBMIT_RESULT, hashMap);
                        String msg = err.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtils.showShortSnackbar(fragmentFullLyt, msg);
                        }
                    }
                    DataResponse data = response.getData();
                    if (data != null) {
                        String msg = data.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            AppUtils.showShortSnackbar(fragmentFullLyt, msg);
                        }
                    }
                    String type = response.getType();

                    // Handling error messages
                    if (response.Error != null) {
                        return;
                    }

                    // Handling successful messages
                    switch (type) {
                        // Save and Submit act the same: the activity result is set to OK only when
                        // formModel says the form was not already filled, then a success event is
                        // recorded and the host activity finishes.
                        case "Save":
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!formModel.isFormFilled()) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                    }

                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("From", "success");
                                    AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalForms.SUBMIT_RESULT, hashMap);

                                    getActivity().finish();
                                }
                            });
                            break;
                        case "Submit":
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!formModel.isFormFilled()) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                    }


                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("From", "success");
                                    AnalyticsTracker.trackEvent(AnalyticsEvents.DigitalForms.SUBMIT_RESULT, hashMap);

                                    getActivity().finish();

                                }
                            });
                            break;
                        // DataLoad and ImageUpload are acknowledged with no action; any other type
                        // falls through the switch unhandled.
                        case "DataLoad":
                            break;

                        case "ImageUpload":
                            // Uploaded
                            break;
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Maps the page's "Type", "Data" and "Error" keys, which are case-sensitive, onto the fields
     * below. equals and hashCode use all three fields, but DataResponse and ErrorResponse do not
     * override equals, so those two compare by identity.
     */
    public class JsCallResponse {
        public JsCallResponse() {
        }

        @SerializedName("Type")
        private String Type;

        @SerializedName("Data")
        private HtmlFormsWebView.DataResponse Data;

        @SerializedName("Error")
        private HtmlFormsWebView.ErrorResponse Error;

        public String getType() {
            return Type;
        }

        public HtmlFormsWebView.DataResponse getData() {
            return Data;
        }

        public HtmlFormsWebView.ErrorResponse getError() {
            return Error;
        }

        @Override
        public String toString() {
            return "JSCallResponse{" +
                    "Type='" + Type + '\'' +
                    ", Data=" + Data +
                    ", Error=" + Error +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HtmlFormsWebView.JsCallResponse that = (HtmlFormsWebView.JsCallResponse) o;
            return Objects.equals(Type, that.Type) &&
                    Objects.equals(Data, that.Data) &&
                    Objects.equals(Error, that.Error);
        }

        @Override
        public int hashCode() {
            return Objects.hash(Type, Data, Error);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        // The first menu build usually comes before the page finishes, so no Save item appears
        // until onPageFinished sets the flag and invalidates the menu.
        if (saveEnabled) {
            menuInflater.inflate(R.menu.save_form_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Save item triggers the page's own save; the result comes back through
            // JsBridge.postMessage.
            case R.id.action_save:
                triggerSave();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * trigger the onsave function
     */
    private void triggerSave() {
        // The spinner stays visible until the page answers through postMessage, which hides it
        // whatever the outcome. The script call is posted so loadUrl runs on the WebView's thread.
        showProgress(true);
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                final String url = "javascript:onSaveClicked('1')";
                webViewHtmlForm.loadUrl(url);
            }
        };

        webViewHtmlForm.post(myRunnable);
    }

}
