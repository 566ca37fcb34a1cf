/*
 * Shows an app-update prompt. It binds its two views, swaps in a stored update message when one is
 * saved, and opens the store listing when the button is tapped. Back presses do nothing, so the
 * back key cannot close this screen.
 */
package com.cytevik.customer.screen.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

public class UpdateAppActivity extends BaseActivity {
    @BindView(R.id.updateMesageText)
    TextView updateMesageText;
    @BindView(R.id.updateBtn)
    TextView updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_update_app_activity);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        String messageText = Prefs.getString("appupdateMessage", "");

        // An empty or missing stored message keeps the layout's own text.
        if (!TextUtils.isEmpty(messageText)) {
            updateMesageText.setText(messageText);
        }

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(UpdateAppActivity.this);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // back press is ignored on this screen
    }
}
