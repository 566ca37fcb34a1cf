package com.cytevik.customer.screen.confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds ConfirmAppointmentFragment's views; its layout must contain every id looked up here.
 * Unlike the legacy binding there is no separator or time view, and a GIF check mark is bound
 * instead.
 */
public class ConfirmAppointmentFragment_ViewBinding implements Unbinder {
    private ConfirmAppointmentFragment target;

    /**
     * Clicked views are kept in these fields for the life of the binding.
     */
    private View viewBtnHome;
    private View viewAddToCal;
    private View viewConfirmDirection;

    public ConfirmAppointmentFragment_ViewBinding(final ConfirmAppointmentFragment target, View source) {
        this.target = target;

        View view;
        target.lytCenterName = butterknife.a.b_2.a(source, R.id.lyt_center_name, "field 'lytCenterName'", TextView.class);
        target.lytCenterAddress = butterknife.a.b_2.a(source, R.id.lyt_center_address, "field 'lytCenterAddress'", TextView.class);
        target.lytCenterDate = butterknife.a.b_2.a(source, R.id.lyt_center_date, "field 'lytCenterDate'", TextView.class);
        target.confirmServiceRecyclerview = butterknife.a.b_2.a(source, R.id.confirm_service_recyclerview, "field 'confirmServiceRecyclerview'", RecyclerView.class);
        target.confirmServicePayTxt = butterknife.a.b_2.a(source, R.id.confirm_service_pay_txt, "field 'confirmServicePayTxt'", TextView.class);
        target.confirmServicePayPriceTxt = butterknife.a.b_2.a(source, R.id.confirm_service_pay_price_txt, "field 'confirmServicePayPriceTxt'", TextView.class);
        target.checkMark = butterknife.a.b_2.a(source, R.id.confirmation_check_mark, "field 'checkMark'", GifImageView.class);
        target.itemUpcomingserviceFormImage = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_image, "field 'itemUpcomingserviceFormImage'", ImageView.class);
        target.itemUpcomingserviceProceedArrow = butterknife.a.b_2.a(source, R.id.item_upcomingservice_proceed_arrow, "field 'itemUpcomingserviceProceedArrow'", ImageView.class);
        target.itemUpcomingserviceFormText = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_text, "field 'itemUpcomingserviceFormText'", TextView.class);
        target.itemUpcomingserviceFormFull = butterknife.a.b_2.a(source, R.id.item_upcomingservice_form_full, "field 'itemUpcomingserviceFormFull'", RelativeLayout.class);
        target.selfCheckinView = butterknife.a.b_2.a(source, R.id.selfCheckinView, "field 'selfCheckinView'", CardView.class);
        target.selfPayView = butterknife.a.b_2.a(source, R.id.selfPayView, "field 'selfPayView'", CardView.class);
        // Home, add-to-calendar and directions all forward the clicked view to the fragment's
        // onClick, so a new clickable id needs handling there too.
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
