/*
 * Compound view that inflates item_custom_tip_circleview into itself and exposes the inflated
 * progress bar, its two text views and its inner layout through getters. The two-argument
 * constructor is the one layout inflation calls, so the view can be declared in XML. The
 * constructor inflates the layout and then binds the four annotated fields through ButterKnife,
 * which uses CircleviewCustomTip_ViewBinding, so the getters return views only once construction
 * has finished.
 */
package com.cytevik.customer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.demoanz.R;

public class CircleviewCustomTip extends RelativeLayout {

    @BindView(R.id.progressbarSelect)
    ProgressBar progressBar;
    @BindView(R.id.txtpercent)
    TextView txtpercent;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.fill_circle_tip_lyt)
    RelativeLayout fillCircleTipLyt;

    public CircleviewCustomTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_custom_tip_circleview, this, true);
        // itemView is this view itself, because inflate with attachToRoot true returns the root;
        // binding throws if any of the four ids is missing from the layout.
        ButterKnife.bind(this, itemView);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTxtpercent() {
        return txtpercent;
    }

    /**
     * Setters only swap the field reference; the view shown on screen stays the one that was
     * inflated.
     */
    public void setTxtpercent(TextView txtpercent) {
        this.txtpercent = txtpercent;
    }

    public TextView getTxtValue() {
        return txtValue;
    }

    public void setTxtValue(TextView txtValue) {
        this.txtValue = txtValue;
    }

    public RelativeLayout getFillCircleTipLyt() {
        return fillCircleTipLyt;
    }

    public void setFillCircleTipLyt(RelativeLayout fillCircleTipLyt) {
        this.fillCircleTipLyt = fillCircleTipLyt;
    }
}
