/*
 * Connects SettingFragment to the views of its inflated layout. The constructor looks up each of
 * the seven annotated views by id in the source view, casts it to the field's class and stores it
 * on the fragment. unbind clears those fields again. The constructor must run before the fragment
 * touches any of these fields, since they start null.
 */
package com.cytevik.customer.screen.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;
        // A missing id, or a view of another class, makes this throw IllegalStateException naming
        // the field in quotes.
        target.settingLocation = Utils.findRequiredViewAsType(source, R.id.settingLocation, "field 'settingLocation'", Switch.class);
        target.rllocation = Utils.findRequiredViewAsType(source, R.id.rllocation, "field 'rllocation'", RelativeLayout.class);
        target.settingBluetooth = Utils.findRequiredViewAsType(source, R.id.settingBluetooth, "field 'settingBluetooth'", Switch.class);
        target.settingLytFull = Utils.findRequiredViewAsType(source, R.id.setting_lyt_full, "field 'settingLytFull'", LinearLayout.class);
        target.rlbluetooth = Utils.findRequiredViewAsType(source, R.id.rlbluetooth, "field 'rlbluetooth'", RelativeLayout.class);
        target.settingnfc = Utils.findRequiredViewAsType(source, R.id.settingnfc, "field 'settingnfc'", Switch.class);
        target.rlNfc = Utils.findRequiredViewAsType(source, R.id.rlNfc, "field 'rlNfc'", RelativeLayout.class);
    }

    public void unbind() {
        SettingFragment target = this.target;
        // Only the first unbind succeeds: target is cleared before the fields, so any later call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.settingLocation = null;
        target.rllocation = null;
        target.settingBluetooth = null;
        target.settingLytFull = null;
        target.rlbluetooth = null;
        target.settingnfc = null;
        target.rlNfc = null;
    }
}
