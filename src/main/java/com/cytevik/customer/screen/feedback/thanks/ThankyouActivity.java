/*
 * Builds its layout in code: a message, a container for link buttons and a Done button. onCreate
 * fills the container from the session's cached settings first. It then creates
 * ThankyouPresenterImpl, whose constructor calls onPresenterSet to fill the presenter field. Only
 * after that can setCenterId be called. Its result comes back through onSettingsLoaded, which
 * rebuilds the buttons.
 */
package com.cytevik.customer.screen.feedback.thanks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

/**
 * Thanks the guest for the feedback and offers the center's review links, each opening in the
 * browser. The review links in the session show first and are replaced by the ones loaded for the
 * "center_id" extra. Leaving the screen in any way returns RESULT_OK.
 */
public class ThankyouActivity extends BaseActivity implements ThankyouContract.ThankyouView {

    private LinearLayout links;
    private ThankyouContract.ThankyouPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not dp, so they look smaller on denser screens.
        content.setPadding(48, 48, 48, 48);
        TextView message = new TextView(this);
        message.setText(R.string.feedback_submitted_successfully);
        content.addView(message);
        links = new LinearLayout(this);
        links.setOrientation(LinearLayout.VERTICAL);
        content.addView(links);
        Button done = new Button(this);
        done.setText(R.string.done);
        done.setOnClickListener(v -> finish());
        content.addView(done);
        setContentView(content);
        showLinks(SessionData.peekInstance().getFeedbackSettings());
        // The instance is not stored here. The constructor hands it back through onPresenterSet,
        // which assigns the presenter field used just below.
        new ThankyouPresenterImpl(this);
        if (getIntent().getStringExtra("center_id") != null) {
            presenter.setCenterId(getIntent().getStringExtra("center_id"));
        }
    }

    private void showLinks(FeedbackreviewSettingResponse response) {
        // Cleared first so the loaded links replace the session's links instead of being appended
        // to them.
        links.removeAllViews();
        if (response == null || response.getConfigurations() == null) {
            return;
        }
        for (FeedbackreviewSettingResponse.Configuration configuration : response.getConfigurations()) {
            Button link = new Button(this);
            link.setText(configuration.getName());
            // Each lambda captures its own configuration, so each button opens its own URL.
            link.setOnClickListener(v -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configuration.getUrl())));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            });
            links.addView(link);
        }
    }

    @Override
    public void onPresenterSet(ThankyouContract.ThankyouPresenter thankyouPresenter) {
        presenter = thankyouPresenter;
    }

    @Override
    public void onSettingsLoaded(FeedbackreviewSettingResponse response) {
        showLinks(response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned during onCreate through onPresenterSet. Unsubscribing stops a
        // pending link request from calling onSettingsLoaded on a destroyed screen.
        presenter.unsubscribe();
    }
}
