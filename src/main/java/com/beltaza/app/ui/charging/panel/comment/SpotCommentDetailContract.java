/*
 * Pairs the view and presenter contracts for a spot comment detail screen: the presenter's getSpot
 * loads a spot by id, and the view then receives either the spot through showSpotInfo or an error
 * text through showSpotInfoFailure.
 */
package com.beltaza.app.ui.charging.panel.comment;

import com.obvezo.PausedHandler;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.common.postDetail.BaseDetailPresenter;
import com.beltaza.app.ui.common.postDetail.BaseDetailView;

interface SpotCommentDetailContract {
    public interface ISpotCommentDetailView extends BaseDetailView<ISpotCommentDetailPresenter> {
        void showSpotInfo(Spot spot);

        void showSpotInfoFailure(String error);
    }

    public abstract class ISpotCommentDetailPresenter extends BaseDetailPresenter<ISpotCommentDetailView> {
        ISpotCommentDetailPresenter(PausedHandler pausedHandler) {
            super(pausedHandler);
        }

        public abstract void getSpot(String spotId);
    }

}
