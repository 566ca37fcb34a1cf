/*
 * Callback that receives a list of center picker models and a flag telling whether they came from
 * cache.
 */
package com.cytevik.customer.common;

import com.cytevik.customer.models.center.CenterPickerModelNew;

import java.util.List;

public interface CenterCallback {
    void onCentersLoaded(List<CenterPickerModelNew> centers, boolean fromCache);
}
