package com.cytevik.customer.screen.location;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.center.CenterResponseModel;

/**
 * Pairs the location search screen with CenterSearchPresenter.
 */
public interface LocationSearchContract {
    interface LocationSearchView extends BaseView<LocationSearchPresenter> {
        void showProgress(boolean show);

        void onCentersLoaded(CenterResponseModel centerResponse);
    }

    interface LocationSearchPresenter extends BasePresenter {
        void loadCenters(boolean includeStarred, String include, String select, String serviceIds);
    }
}
