package com.cytevik.customer.screen.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class ConfirmAppointmentFragmentOld_ViewBinding implements Unbinder {
    private ConfirmAppointmentFragmentOld target;

    /**
     * Clicked views are kept in these fields for the life of the binding.
     */
    private View viewBtnHome;
    private View viewAddToCal;
    private View viewConfirmDirection;

    public ConfirmAppointmentFragmentOld_ViewBinding(final ConfirmAppointmentFragmentOld target, View source) {
        this.target = target;

        View view;
        target.lytCenterName = butterknife.a.b_2.a(source, R.id.lyt_center_name, "field 'lytCenterName'", TextView.class);
        target.lytCenterAddress = butterknife.a.b_2.a(source, R.id.lyt_center_address, "field 'lytCenterAddress'", TextView.class);
        target.lytCenterSeperator = butterknife.a.b_2.a(source, R.id.lyt_center_seperator, "field 'lytCenterSeperator'", TextView.class);
        target.lytCenterDate = butterknife.a.b_2.a(source, R.id.lyt_center_date, "field 'lytCenterDate'", TextView.class);
        target.lytCenterTime = butterknife.a.b_2.a(source, R.id.lyt_center_time, "field 'lytCenterTime'", TextView.class);
        target.confirmServiceRecyclerview = butterknife.a.b_2.a(source, R.id.confirm_service_recyclerview, "field 'confirmServiceRecyclerview'", RecyclerView.class);
        target.confirmServicePayTxt = butterknife.a.b_2.a(source, R.id.confirm_service_pay_txt, "field 'confirmServicePayTxt'", TextView.class);
        target.confirmServicePayPriceTxt = butterknife.a.b_2.a(source, R.id.confirm_service_pay_price_txt, "field 'confirmServicePayPriceTxt'", TextView.class);
        target.itemUpcomingserviceFormImage = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_image, "field 'itemUpcomingserviceFormImage'", ImageView.class);
        target.itemUpcomingserviceProceedArrow = butterknife.a.b_2.a(source, R.id.item_upcomingservice_proceed_arrow, "field 'itemUpcomingserviceProceedArrow'", ImageView.class);
        target.itemUpcomingserviceFormText = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_text, "field 'itemUpcomingserviceFormText'", TextView.class);
        target.itemUpcomingserviceFormFull = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_full, "field 'itemUpcomingserviceFormFull'", RelativeLayout.class);
        target.selfCheckinView = butterknife.a.b_2.a(source, R.id.selfCheckinView, "field 'selfCheckinView'", CardView.class);
        target.selfPayView = butterknife.a.b_2.a(source, R.id.selfPayView, "field 'selfPayView'", CardView.class);
        // All three click targets forward to the fragment's single onClick, which switches on the
        // view id, so a new clickable id needs a case there as well.
        view = butterknife.a.b_2.a(source, R.id.btn_home, "method 'onClick'");
        viewBtnHome = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        view = butterknife.a.b_2.a(source, R.id.addtoCal_rl, "method 'onClick'");
        viewAddToCal = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
        view = butterknife.a.b_2.a(source, R.id.confirm_direction_iv, "method 'onClick'");
        viewConfirmDirection = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.onClick(view);
            }
        });
    }
}
