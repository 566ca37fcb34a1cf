/*
 * Shows the about-us screen. onAttach stores the host activity as a MessageSink, and onCreateView
 * then sets the screen title through it. It takes the about-us text from the session's catalog app
 * settings, or from the bundled string when those are not loaded. DialogUtils then places that
 * text into the web view and the text view. The host activity must implement
 * HomeFragment.Callbacks.MessageSink.
 */
package com.cytevik.customer.screen.aboutus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

public class AboutusFragment extends BaseFragment {

    @BindView(R.id.aboutus_webview)
    WebView aboutusWebview;

    @BindView(R.id.terms_webview)
    WebView termsWebview;

    @BindView(R.id.aboutus_header_top)
    TextView aboutusHeaderTop;
    @BindView(R.id.aboutus_header_content_about)
    TextView aboutusHeaderContentAbout;
    @BindView(R.id.aboutus_header_terms)
    TextView aboutusHeaderTerms;
    @BindView(R.id.aboutus_header_content_terms)
    TextView aboutusHeaderContentTerms;
    @BindView(R.id.aboutus_developedby)
    TextView aboutusDevelopedby;
    @BindView(R.id.aboutus_developedbylogo_iv)
    ImageView aboutusDevelopedbylogoIv;
    private HomeFragment.Callbacks.MessageSink homeListener;

    public AboutusFragment() {
    }


    /**
     * Passes an empty arguments bundle; the fragment reads no arguments.
     */
    public static AboutusFragment newInstance() {
        Bundle args = new Bundle();
        AboutusFragment fragment = new AboutusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MessageSink. onAttach runs
        // before onCreateView, so homeListener is set when the title is shown.
        homeListener = (HomeFragment.Callbacks.MessageSink) context;
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        // Must run before any @BindView field is touched; until then the web views and text views
        // are null.
        ButterKnife.bind(this, view);
        homeListener.showMessage(getString(R.string.aboutus));
        StringBuilder value = new StringBuilder();
        // Until catalog and app settings with an about-us value are loaded, the bundled about-us string is shown instead.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getAppSettings() != null
                && SessionData.peekInstance().getCatalogSettings().getAppSettings().getAboutUs() != null) {
            // The loaded about-us value is shown as provided.
            value.append(SessionData.peekInstance().getCatalogSettings().getAppSettings().getAboutUs());
        } else {
            value.append(getString(R.string.about_us));
        }
        WebSettings webSettings = aboutusWebview.getSettings();
        // JavaScript is switched on before the content is loaded, so scripts in the about-us
        // markup can run.
        webSettings.setJavaScriptEnabled(true);
        // Links and markup go to the web view, plain text to the text view
        DialogUtils.loadContentInto(value.toString(), aboutusWebview, aboutusHeaderContentAbout);
        aboutusHeaderContentAbout.setText(value.toString());

        termsWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
