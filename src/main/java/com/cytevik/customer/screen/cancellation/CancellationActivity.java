/*
 * Shows a cancellation policy that arrives as the "cancellation_policy" intent extra, in either a
 * text view or a web view. onCreate binds the views, sets the toolbar with an up arrow, and copies
 * the extra into a builder. Text containing "</" is rendered as HTML, an http or https address is
 * loaded as a page, and anything else stays in the text view with the web view hidden. The up
 * arrow is routed to the back action.
 */
package com.cytevik.customer.screen.cancellation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.demoanz.R;

public class CancellationActivity extends BaseActivity {

    @BindView(R.id.cancellation_webview)
    WebView cancellationWebview;
    @BindView(R.id.cancellation_policy)
    TextView cancellationPolicy;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.toolbar_ll)
    RelativeLayout toolbarLl;
    private String policyText;
    private StringBuilder policyBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        // Binding must come first, because every view field used below is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getIntent() != null){
            policyText = getIntent().getStringExtra("cancellation_policy");
        }

        policyBuilder.append(policyText);

        toolbarTitle.setText(getString(R.string.cancellation_policy_lable));

        // The text view is filled first; the branch below hides it again whenever the web view
        // takes over.
        if (policyBuilder != null && !TextUtils.isEmpty(policyBuilder.toString())) {
            cancellationPolicy.setText(policyBuilder.toString());
        }


        cancellationWebview.getSettings().setJavaScriptEnabled(true);
        // Links and HTML markup are shown in the web view, plain text stays in the text view
        boolean isMarkup = policyBuilder.toString().contains("</");
        if (isMarkup || isWebUrl(policyBuilder.toString())) {

            if (isMarkup) {
                cancellationWebview.loadData(policyBuilder.toString(), "text/html", "UTF-8");
            } else {
                cancellationWebview.loadUrl(policyBuilder.toString());
            }
            cancellationWebview.setVisibility(View.VISIBLE);
            cancellationPolicy.setVisibility(View.GONE);

        } else {
            cancellationWebview.setVisibility(View.GONE);
        }
    }

    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
