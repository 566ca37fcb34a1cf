/*
 * Opens a home card link and prefers a native app. It reads the URL, package, page id and title
 * from the launching intent. When the named package is installed, it asks AppUtils for an app
 * link, starts it and finishes. If the package is missing, or no activity handles the link, the
 * URL loads in the embedded WebView instead, and the progress bar hides once a page finishes.
 */
package com.cytevik.customer.screen.customerhome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

public class CustomerWebView extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private String cardUrl;
    private String appPackage;
    private String appPageId;
    private String cardTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_webview);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Each extra is null when the intent does not carry it.
        cardUrl = getIntent().getStringExtra("home_card");
        appPackage = getIntent().getStringExtra("app_package");
        appPageId = getIntent().getStringExtra("app_page_id");
        cardTitle = getIntent().getStringExtra("home_card_title");
        toolbarTitle.setText(cardTitle);

        openInNativeApp();
    }

    // Prefers the installed app for the link and falls back to the in-app web view.
    private void openInNativeApp() {
        if (AppUtils.isPackageInstalled(this, appPackage)) {
            try {
                Intent link = new Intent(Intent.ACTION_VIEW);
                String pageLink = AppUtils.openCustomerWebView(this, appPackage,
                        cardUrl, appPageId, cardTitle);
                Uri uri = Uri.parse(pageLink);
                link.setData(uri);
                startActivity(link);
                // Finishing removes this screen, so back from the opened app returns to the screen
                // that started this one.
                finish();
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
                loadInWebView();
            }
        } else {
            loadInWebView();
        }
    }


    private void loadInWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebClient());
        // JavaScript and DOM storage are on so script-driven pages work; on-screen zoom controls
        // are shown.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // Only a plain WebChromeClient is set; progress is tracked just through onPageFinished.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(cardUrl);

    }

    @OnClick(R.id.toolbar_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                // The toolbar back button behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Each requested URL loads in this same view, which keeps navigation in the app;
            // returning true marks the request as handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar hides when the first page finishes and is not shown again for later pages.
            progressBar.setVisibility(View.GONE);
        }


    }

}
