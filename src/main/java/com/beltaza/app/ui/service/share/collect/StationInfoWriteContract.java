/*
 * Pairs the station-entry screen with its presenter: the presenter caches or posts a StationInfo
 * and loads property types, and reports back through View by showing the types, tips or error
 * tips, or signalling that a posted station succeeded.
 */
package com.beltaza.app.ui.service.share.collect;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.PropertyType;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.BasePresenter;
import com.beltaza.app.ui.BaseView;

import java.util.List;

public interface StationInfoWriteContract {

    public abstract class Presenter extends BasePresenter<View> {
        public Presenter(PausedHandler mPausedHandler) {
            super(mPausedHandler);
        }

        public abstract void saveStationInfo2Cache(StationInfo stationInfo);

        public abstract void postStationInfo2Server(StationInfo stationInfo);

        public abstract void queryPropertyTypes();
    }

    public interface View extends BaseView<Presenter> {
        void showPropertyTypes(List<PropertyType> propertyTypes);

        void showErrorTips(String tips);

        void onPostStationSucc(StationInfo stationInfo);

        void showTips(String tips);
    }
}
