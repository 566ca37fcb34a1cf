/*
 * Runs a hosted card page inside a WebView for a sale, a saved-card payment or a save-card-only
 * flow. When its view is created, it reads its arguments, builds an InitializePaymentRequest from
 * them and the session, and asks WebPaymentPresenter to start the chosen flow. The presenter's
 * callback brings a hosted URL; its origin is recorded, and the page is loaded with JavaScript on,
 * a bridge named "Android" and this fragment's own clients. The WebView client keeps the current
 * page URL and the redirect flags. The bridge acts on page messages only while that URL's origin
 * matches the recorded one, then finishes the host activity with a result or goes back.
 */
package com.cytevik.customer.screen.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.enums.TransactionSource;
import com.cytevik.customer.models.enums.TransactionType;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.models.payment.TransactionDetails;
import com.cytevik.customer.screen.webview.digitalforms.HtmlFormsWebView;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class WebFragment extends BaseFragment implements WebPaymentContract.ViewContract {
    @BindView(R.id.webViewPayment)
    WebView webViewPayment;
    @BindView(R.id.fragment_full_lyt)
    RelativeLayout fragmentFullLyt;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Taken from the arguments and set as the invoice id on sale requests only.
     */
    String invoiceId;
    String centerId;
    /**
     * False from a page start or intercepted load until a finish that was not part of a redirect.
     */
    boolean pageFinished = true;
    /**
     * Set when a new load is intercepted before the previous page finished; onPageFinished clears
     * it.
     */
    boolean redirected = false;
    private WebPaymentContract.PresenterContract presenter;
    private ToggleListener listener;
    private Handler handler = new Handler();
    /**
     * Set on each load this fragment intercepts, and cleared together with redirected.
     */
    private boolean navigated;
    /**
     * Set once, on the first clean finish after an intercepted load, and never cleared.
     */
    private boolean closing = false;
    /**
     * Volatile because the bridge reads it on a WebView background thread while the main thread
     * writes it; null until a hosted URL arrives.
     */
    private volatile String paymentOrigin;
    /**
     * Also read on the bridge thread; updated on every page start, intercepted load and page
     * finish.
     */
    private volatile String currentPageUrl;

    public WebFragment() {
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getHost().toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    /**
     * Reads paymentOrigin once, so the null check and the comparison see the same value. Returns
     * false before any hosted URL is recorded, or when the current URL has no origin.
     */
    private boolean isOnPaymentPage() {
        String expected = paymentOrigin;
        return expected != null && expected.equals(originOf(currentPageUrl));
    }

    /**
     * The bridge calls this off the main thread, so the back press is posted to the handler, which
     * is bound to the thread that built the fragment. The check drops it if the fragment has been
     * detached by then.
     */
    private void goBack() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Packs the values under the keys that onCreateView reads back.
     */
    public static WebFragment newInstance(String id, String centerId, boolean fragmentPayment, boolean saveCardOnly, InitializePaymentRequest paymentData) {
        Bundle args = new Bundle();
        WebFragment fragment = new WebFragment();
        args.putString("invoice_id", id);
        args.putString("center_id", centerId);
        args.putBoolean("fragment_payment", fragmentPayment);
        args.putBoolean("saved_card_only", saveCardOnly);
        args.putParcelable("payment_data", paymentData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement ToggleListener; every loading
        // change goes through this listener.
        listener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        boolean fragmentPayment = false;
        boolean saveCardOnly = false;
        InitializePaymentRequest paymentData = null;
        // Without arguments both flags stay false and paymentData stays null, so a plain sale
        // starts with null invoice and center ids.
        if (getArguments() != null) {
            invoiceId = getArguments().getString("invoice_id");
            centerId = getArguments().getString("center_id");
            fragmentPayment = getArguments().getBoolean("fragment_payment", false);
            saveCardOnly = getArguments().getBoolean("saved_card_only", false);
            paymentData = getArguments().getParcelable("payment_data");
        }
        // The presenter's constructor calls setPresenter back, which is empty here, so this field
        // is the only reference.
        presenter = new WebPaymentPresenter(this);
        // Stays visible until the first page finishes.
        progressbar.setVisibility(View.VISIBLE);
        buildRequest(paymentData, saveCardOnly, fragmentPayment);
        return view;
    }

    /**
     * Starts from a fresh request and copies in the transaction details, billing info, payment
     * details and AVS source from paymentData, each only when present. Without details, a new
     * TransactionDetails is used. The fields set below overwrite any copied values; the details
     * are then set on the request and submitted.
     */
    private void buildRequest(InitializePaymentRequest paymentData, boolean saveCardOnly, boolean fragmentPayment) {
        InitializePaymentRequest paymentRequest = new InitializePaymentRequest();
        TransactionDetails transactionDetails = new TransactionDetails();
        if (paymentData != null && paymentData.getTransactionDetails() != null) {
            paymentRequest.setTransactionDetails(paymentData.getTransactionDetails());
            // Further changes go to the details object read back from the request.
            transactionDetails = paymentRequest.getTransactionDetails();
        }
        if (paymentData != null && paymentData.getBillingInfo() != null) {
            paymentRequest.setBillingInfo(paymentData.getBillingInfo());
        }
        transactionDetails.setCenterId(centerId);
        transactionDetails.setUserId(SessionData.peekInstance().getTempCode());
        // Save-card-only requests are CREATE_ACCOUNT and carry no invoice id or payment details;
        // all others are SALE and carry both.
        if (saveCardOnly) {
            transactionDetails.setTransactionType(TransactionType.CREATE_ACCOUNT.getValue());
        } else {
            transactionDetails.setTransactionType(TransactionType.SALE.getValue());
            transactionDetails.setInvoiceId(invoiceId);
            if (paymentData != null) {
                paymentRequest.setPaymentDetails(paymentData.getPaymentDetails());
            }
        }
        if (paymentData != null && paymentData.getAvsSource() != null) {
            paymentRequest.setAvsSource(paymentData.getAvsSource());
        }
        transactionDetails.setSource(TransactionSource.MOBILE.getValue());
        transactionDetails.setCardreaderId(-1);
        // The application source is a string resource formatted with the app's version name.
        transactionDetails.setApplicationSource(String.format(getString(R.string.application_source), AppUtils.getAppVersionName((Context) getActivity())));
        transactionDetails.setGuestName(SessionData.peekInstance().getGuestEmployee() != null ?
                SessionData.peekInstance().getGuestEmployee().getGuestFName() : null);
        // Uses the first card reader's processor id, or an empty string when the session has no
        // card reader.
        transactionDetails.setProcessorId(SessionData.peekInstance().getCardReader() != null ?
                SessionData.peekInstance().getCardReader().getCardReaders().get(0).getProcessorId() : "");
        transactionDetails.setProtocol("https");
        transactionDetails.setShareCardsToWeb(true);
        paymentRequest.setTransactionDetails(transactionDetails);
        submitRequest(saveCardOnly, fragmentPayment, paymentRequest);
    }

    /**
     * fragmentPayment wins over saveCardOnly, so with both true the saved-card payment starts. The
     * plain payment runs only when both flags are false.
     */
    private void submitRequest(boolean saveCardOnly, boolean fragmentPayment, InitializePaymentRequest paymentRequest) {
        if (fragmentPayment) {
            presenter.initializeSavedCardPayment(paymentRequest);
        } else if (saveCardOnly) {
            presenter.initializeSaveCard(paymentRequest);
        } else {
            presenter.initializePayment(paymentRequest);
        }
    }

    /**
     * Left empty; the presenter is kept from onCreateView.
     */
    @Override
    public void setPresenter(WebPaymentContract.PresenterContract presenter) {

    }

    @Override
    public void setLoading(boolean active) {
        listener.onExpandChanged(active);
    }

    /**
     * Records the origin before any load, so the bridge check matches the hosted page. The URL is
     * loaded once before JavaScript, the bridge and the clients are set, and again afterwards, so
     * the second load runs with all of them in place. A null response loads nothing, and the
     * progress bar stays shown.
     */
    @Override
    public void onPaymentInitialized(InitializePaymentResponse response) {
        if (response != null) {
            String url = response.getHostedPaymentURL();
            paymentOrigin = originOf(url);
            timber.log.Timber.i("url hosted    " + url);
            webViewPayment.loadUrl(url);
            webViewPayment.getSettings().setJavaScriptEnabled(true);
            webViewPayment.addJavascriptInterface(new PaymentJsBridge(getContext()), "Android");
            webViewPayment.setWebViewClient(new PaymentWebViewClient());
            webViewPayment.setWebChromeClient(new PaymentChromeClient());
            webViewPayment.loadUrl(response.getHostedPaymentURL());
        }
    }

    /**
     * Takes the same steps as onPaymentInitialized for the plain sale. It also shows the
     * response's error message in a snackbar when there is one, even when a URL was loaded.
     */
    @Override
    public void showPaymentResult(InitializePaymentResponse result) {
        if (result != null) {
            String url = result.getHostedPaymentURL();
            paymentOrigin = originOf(url);
            timber.log.Timber.i("url hosted    " + url);
            webViewPayment.loadUrl(url);
            webViewPayment.getSettings().setJavaScriptEnabled(true);
            webViewPayment.addJavascriptInterface(new PaymentJsBridge(getContext()), "Android");
            webViewPayment.setWebViewClient(new PaymentWebViewClient());
            webViewPayment.setWebChromeClient(new PaymentChromeClient());
            webViewPayment.loadUrl(result.getHostedPaymentURL());
        }
        //for display errors for payment
        if (result != null && result.getError() != null) {
            //noinspection ConstantConditions
            AppUtils.showShortSnackbar(fragmentFullLyt, result.getError().getMessage());
        }
    }

    /**
     * Same steps for the save-card flow.
     */
    @Override
    public void onSaveCardInitialized(InitializePaymentResponse response) {
        if (response != null) {
            String url = response.getHostedPaymentURL();
            paymentOrigin = originOf(url);
            timber.log.Timber.i("url hosted    " + url);
            webViewPayment.loadUrl(url);
            webViewPayment.getSettings().setJavaScriptEnabled(true);
            webViewPayment.addJavascriptInterface(new PaymentJsBridge(getContext()), "Android");
            webViewPayment.setWebViewClient(new PaymentWebViewClient());
            webViewPayment.setWebChromeClient(new PaymentChromeClient());
            webViewPayment.loadUrl(response.getHostedPaymentURL());
        }
    }

    public class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeping the URL here lets the bridge's origin check follow every navigation,
            // including loads that were not intercepted.
            currentPageUrl = url;
            listener.onExpandChanged(true);
            pageFinished = false;
            timber.log.Timber.i("onPageStarted " + url);
        }

        /**
         * Loads every URL itself in this WebView and returns true to cancel the original load. A
         * load arriving while pageFinished is false, such as a server redirect, is marked as
         * redirected.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!pageFinished) {
                redirected = true;
            }
            timber.log.Timber.i("shouldOverrideUrlLoading " + url);
            pageFinished = false;
            currentPageUrl = url;
            view.loadUrl(url);
            navigated = true;
            return true;
        }

        /**
         * Trace for a tapped link: the intercept sets pageFinished false and navigated true. The
         * finish then sets pageFinished true, reports loading done and sets closing. If the load
         * was a redirect, pageFinished stays false, loading stays shown, and both flags are
         * cleared so the next finish can complete.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            timber.log.Timber.i("onPageFinished " + url);
            currentPageUrl = url;
            // Hidden on every finish, redirects included.
            progressbar.setVisibility(View.GONE);
            if (!redirected) {
                pageFinished = true;
            }
            if (!redirected && pageFinished) {
                listener.onExpandChanged(false);
            }
            if (pageFinished && !redirected && navigated && !closing) {
                closing = true;
            } else {
                redirected = false;
                navigated = false;
            }
        }
    }

    /**
     * Shows page alerts in an app dialog instead of the WebView default.
     */
    public class PaymentChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            DialogUtils.showCallbackDialog(getActivity(), message, getString(R.string.ok_lable), new DialogUtils.DialogClickListener() {
                @Override
                public void onClickDialog(boolean ok) {
                    // Confirms whichever button is pressed, which lets the page script continue.
                    result.confirm();
                }
            });
            // Returning true tells the WebView this alert is handled here, so it waits for
            // confirm.
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Instrumented
    public class PaymentJsBridge {
        Context context;

        PaymentJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Runs on a WebView background thread. Each accepted message is read twice: first as JSON
         * with "success" and "Message", then by Gson as a JsCallResponse. A JSONException in the
         * first step is logged, and the Gson step still runs.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            timber.log.Timber.d("javascriptInterface postMessage" + message);
            // Messages sent while the current page is outside the recorded payment origin are
            // ignored entirely.
            if (!isOnPaymentPage()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(message);
                // A missing key makes get throw JSONException, which skips the result handling.
                boolean state = (boolean) jsonObject.get("success");
                String messageReceived = (String) jsonObject.get("Message");
                timber.log.Timber.d("state payment" + state);
                // Example: {"success":false,"Message":"Declined"} finishes the activity at once
                // with RESULT_CANCELED and "Declined" in the "error_messages" extra. With true,
                // RESULT_OK is set one second later.
                if (state) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && isAdded()) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    };
                    // Runs on the handler one second later; the check in run skips the result if
                    // the fragment is no longer added by then.
                    handler.postDelayed(runnable, 1000);
                } else {
                    if (getActivity() != null && isAdded()) {
                        final Intent returnIntent = new Intent();
                        returnIntent.putExtra("error_messages", messageReceived);
                        getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
                        getActivity().finish();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            Gson g = new Gson();
            try {
                HtmlFormsWebView.JsCallResponse response = g.fromJson(message, HtmlFormsWebView.JsCallResponse.class);
                timber.log.Timber.d(String.valueOf(response));
                if (response != null) {
                    //for error handling
                    HtmlFormsWebView.ErrorResponse errorResponse = response.getError();
                    if (errorResponse != null) {
                        String errorText = errorResponse.getMessage();
                        if (!TextUtils.isEmpty(errorText)) {
                            AppUtils.showShortSnackbar(fragmentFullLyt, errorText);
                        }
                    }
                    // The data message, when non-empty, is shown in a snackbar just as the error
                    // text is.
                    HtmlFormsWebView.DataResponse dataResponse = response.getData();
                    if (dataResponse != null) {
                        String dataText = dataResponse.getMessage();
                        if (!TextUtils.isEmpty(dataText)) {
                            AppUtils.showShortSnackbar(fragmentFullLyt, dataText);
                        }
                    }
                    // "Save" and "Submit" leave the screen through goBack; "DataLoad",
                    // "ImageUpload" and any other type change nothing.
                    switch (response.getType()) {
                        case "Save":
                            goBack();
                            break;
                        case "Submit":
                            goBack();
                            break;
                        case "DataLoad":
                        case "ImageUpload":
                            break;
                        default:
                            break;
                    }
                }
            } catch (JsonSyntaxException exception) {
                exception.printStackTrace();
            }
        }
    }
}
