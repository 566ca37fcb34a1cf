/*
 * Shows the AutoPay terms and passes the user's acceptance to the host. When its view is created,
 * it reads the terms from the session's catalog settings and renders them as HTML; if any level of
 * that chain is null, the text view keeps its layout text. The accept button calls onTermsAccepted
 * on the host captured in onAttach.
 */
package com.cytevik.customer.screen.autopay;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

/**
 * First AutoPay screen: shows the organization's AutoPay terms (HTML from the catalog settings)
 * and, once accepted, lets the host open the configuration.
 */
public class AutoPayTermsFragment extends BaseFragment {

    private AutoPayContract listener;

    public static AutoPayTermsFragment newInstance() {
        return new AutoPayTermsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AutoPayContract.
        listener = (AutoPayContract) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autopay_terms, container, false);
        TextView terms = view.findViewById(R.id.tv_autopay_terms);
        OrganizationCatalogSettingsResponse settings = SessionData.peekInstance().getCatalogSettings();
        if (settings != null && settings.getGeneral() != null
                && settings.getGeneral().getAutoPayTermsAndConditions() != null) {
            // Html.fromHtml turns the markup into styled text instead of showing the tags.
            terms.setText(Html.fromHtml(settings.getGeneral().getAutoPayTermsAndConditions()));
        }
        view.findViewById(R.id.btn_autopay_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not remove itself; the host decides which screen follows.
                listener.onTermsAccepted();
            }
        });
        return view;
    }
}
