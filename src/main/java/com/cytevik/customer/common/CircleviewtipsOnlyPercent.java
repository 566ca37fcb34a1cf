/*
 * Compound view that inflates item_custom_tip_percentonly into itself and exposes its percent text
 * and inner layout. It follows the same pattern as CircleviewCustomTip but has no progress bar or
 * value text. The XML constructor inflates the layout and then binds the two fields through
 * CircleviewtipsOnlyPercent_ViewBinding.
 */
package com.cytevik.customer.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.demoanz.R;

public class CircleviewtipsOnlyPercent extends RelativeLayout {

    @BindView(R.id.txtpercent)
    TextView txtpercent;

    @BindView(R.id.fill_circle_tip_lyt)
    RelativeLayout fillCircleTipLyt;

    public CircleviewtipsOnlyPercent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_custom_tip_percentonly, this, true);
        // After this call both fields are non-null; a missing id in the layout makes construction
        // throw.
        ButterKnife.bind(this, itemView);
    }

    public TextView getTxtpercent() {
        return txtpercent;
    }

    /**
     * Replacing the reference does not put the new view into the layout.
     */
    public void setTxtpercent(TextView txtpercent) {
        this.txtpercent = txtpercent;
    }

    public RelativeLayout getFillCircleTipLyt() {
        return fillCircleTipLyt;
    }

    public void setFillCircleTipLyt(RelativeLayout fillCircleTipLyt) {
        this.fillCircleTipLyt = fillCircleTipLyt;
    }
}
