/*
 * Connects TherapistPickerFragment's annotated fields and click handler to views in its inflated
 * layout, and disconnects them again. The constructor looks up each required view by id and casts
 * it to the field's type. Six clickable views get a DebouncingOnClickListener that forwards to
 * target.onClick, and those views are kept in fields so unbind can remove their listeners. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistPickerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private TherapistPickerFragment target;

  /**
   * The clickable views are held only so unbind can detach their listeners.
   */
  private View phoneCallView;

  private View serviceAddView;

  private View serviceBookView;

  private View singleSelectionView;

  private View centerFavView;

  private View centerFavLayoutView;

  public TherapistPickerFragment_ViewBinding(final TherapistPickerFragment target, View source) {
    this.target = target;

    View view;
    // Throws, with the quoted description in the message, if the id is absent or the view has the
    // wrong type.
    target.lytCenterName = Utils.findRequiredViewAsType(source, R.id.lyt_center_name, "field 'lytCenterName'", TextView.class);
    target.lytCenterAddress = Utils.findRequiredViewAsType(source, R.id.lyt_center_address, "field 'lytCenterAddress'", TextView.class);
    target.lytCenterSeperator = Utils.findRequiredViewAsType(source, R.id.lyt_center_seperator, "field 'lytCenterSeperator'", TextView.class);
    target.lytCenterDistance = Utils.findRequiredViewAsType(source, R.id.lyt_center_distance, "field 'lytCenterDistance'", TextView.class);
    // A clickable view is looked up and cast in separate steps, so the plain View reference can
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.lyt_center_phonecall, "field 'lytCenterPhonecall' and method 'onClick'");
    target.lytCenterPhonecall = Utils.castView(view, R.id.lyt_center_phonecall, "field 'lytCenterPhonecall'", ImageView.class);
    phoneCallView = view;
    // The debouncing listener collapses rapid repeated taps into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.therpistServiceCount = Utils.findRequiredViewAsType(source, R.id.therpist_service_count, "field 'therpistServiceCount'", TextView.class);
    target.therapistRecyclerview = Utils.findRequiredViewAsType(source, R.id.therapist_recyclerview, "field 'therapistRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.therpist_service_add, "field 'therpistServiceAdd' and method 'onClick'");
    target.therpistServiceAdd = Utils.castView(view, R.id.therpist_service_add, "field 'therpistServiceAdd'", TextView.class);
    serviceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollTherapistLyt = Utils.findRequiredViewAsType(source, R.id.scroll_therapist_lyt, "field 'scrollTherapistLyt'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.therpist_service_book, "field 'bookService' and method 'onClick'");
    target.bookService = Utils.castView(view, R.id.therpist_service_book, "field 'bookService'", Button.class);
    serviceBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemTherpistPickerThrapistname = Utils.findRequiredViewAsType(source, R.id.item_therpist_picker_thrapistname, "field 'itemTherpistPickerThrapistname'", TextView.class);
    target.itemTherapistArrow = Utils.findRequiredViewAsType(source, R.id.item_therapist_arrow, "field 'itemTherapistArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.therpist_single_sel_rl, "field 'therpistSingleSelRl' and method 'onClick'");
    target.therpistSingleSelRl = Utils.castView(view, R.id.therpist_single_sel_rl, "field 'therpistSingleSelRl'", RelativeLayout.class);
    singleSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_fav, "field 'ibCenterFav' and method 'onClick'");
    target.ibCenterFav = Utils.castView(view, R.id.center_fav, "field 'ibCenterFav'", ImageButton.class);
    centerFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This layout gets only a listener and no field. Its id shares the favorite case in onClick.
    view = Utils.findRequiredView(source, R.id.ll_center_fav, "method 'onClick'");
    centerFavLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TherapistPickerFragment target = this.target;
    // The target is cleared before anything else, so a repeated call fails here and does not touch
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytCenterName = null;
    target.lytCenterAddress = null;
    target.lytCenterSeperator = null;
    target.lytCenterDistance = null;
    target.lytCenterPhonecall = null;
    target.therpistServiceCount = null;
    target.therapistRecyclerview = null;
    target.therpistServiceAdd = null;
    target.scrollTherapistLyt = null;
    target.bookService = null;
    target.itemTherpistPickerThrapistname = null;
    target.itemTherapistArrow = null;
    target.therpistSingleSelRl = null;
    target.ibCenterFav = null;

    // Removing the listeners stops these views from keeping the fragment reachable through target.
    phoneCallView.setOnClickListener(null);
    phoneCallView = null;
    serviceAddView.setOnClickListener(null);
    serviceAddView = null;
    serviceBookView.setOnClickListener(null);
    serviceBookView = null;
    singleSelectionView.setOnClickListener(null);
    singleSelectionView = null;
    centerFavView.setOnClickListener(null);
    centerFavView = null;
    centerFavLayoutView.setOnClickListener(null);
    centerFavLayoutView = null;
  }
}
