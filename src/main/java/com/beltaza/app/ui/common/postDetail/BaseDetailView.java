/*
 * Callbacks a detail screen implements for BaseDetailPresenter. Each successful result and each
 * failure message for detail, comments, posting, deleting and liking has its own method.
 */
package com.beltaza.app.ui.common.postDetail;

import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.BaseView;

import java.util.List;

public interface BaseDetailView<T> extends BaseView<T> {

    void showPostDetail(SocialModel post);

    void showCommentList(List<SocialModel> commentList);

    void showOnPostCommentSucc(SocialModel comment);

    void showOnPostCommentFail(String msg);

    void showOnQueryDetailFail(String msg);

    void showOnQueryCommentFail(String msg);

    void showOnDeleteCommentSucc(SocialModel comment);

    void showOnDeleteCommentFail(String msg);

    void showOnSwitchLikeSucc(boolean like);

    void showOnSwitchLikeFail(String msg);
}
