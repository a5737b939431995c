/*
 * Comment-only variant of the post detail screen. It reuses the base fragment's list and presenter
 * but hides the post body in the header, keeping just the adorable view. It also shows a white
 * empty view when there are no comments. Two start methods open it either with a whole model or
 * with a model id and type.
 */
package com.beltaza.app.ui.common.postDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obvezo.appbase.app.Activities;
import com.beltaza.app.R;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.view.AddressInfoView;
import com.beltaza.app.ui.view.AdorableView;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.ui.common.CommonUtils;

public class SecondCarCommentFragment extends BasePostDetailFragment<PostDetailContract.IPostDetailView,
        PostDetailContract.IPostDetailPresenter> implements PostDetailContract.IPostDetailView {

    public static void start(Fragment fragment, SocialModel topicRecommend) {
        Bundle bundle = new Bundle();
        // The whole model is passed as a Serializable under the key data.
        bundle.putSerializable("data", topicRecommend);
        Activities.startActivity(fragment, SecondCarCommentFragment.class, bundle);
    }

    /**
     * @param fragment   fragment
     * @param modelId    modelId
     * @param modelType  modelType
     */
    public static void start(Fragment fragment, String modelId, int modelType) {
        Bundle bundle = new Bundle();
        // Only identifiers are passed here, under topicModelId and topicModelType.
        bundle.putString("topicModelId", modelId);
        bundle.putInt("topicModelType", modelType);
        Activities.startActivity(fragment, SecondCarCommentFragment.class, bundle);
    }

    @Override
    public PostDetailContract.IPostDetailPresenter initPresenter() {
        return new PostDetailPresenter(getHandler());
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mBrandNameLayout.setVisibility(View.GONE);

        // Empty view with a no-comments tip and icon, given a white background and set on the
        // adapter.
        View emptyView = CommonUtils.getEmptyView(mLayoutInflater, mListView,
                "暂无评论", R.drawable.ic_comment_nothing);
        emptyView.setBackgroundColor(Color.WHITE);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initPostHeader() {
        // The header is inflated and added only once; later calls reuse the cached views and only
        // refresh visibility and data.
        if (mPostInfoView == null) {
            mPostInfoView = mLayoutInflater.inflate(R.layout.item_dynamic_detail, mListView, false);
            mAdapter.addHeaderView(mPostInfoView);
            mUserInfo = (UserInfoView) mPostInfoView.findViewById(R.id.user_info);
            mContent = (TextView) mPostInfoView.findViewById(R.id.content);
            mImageGrid = (GridView) mPostInfoView.findViewById(R.id.image_grid);
            mVideoView = (VideoView) mPostInfoView.findViewById(R.id.video_view);
            mAddressInfo = (AddressInfoView) mPostInfoView.findViewById(R.id.address_info);
            mAdorableView = (AdorableView) mPostInfoView.findViewById(R.id.adorab_layout);
            mPostInfoView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        }
        // Each body part of the header is hidden on every call, so only the adorable view, filled
        // from mPostDetail, remains.
        mUserInfo.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mImageGrid.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mAddressInfo.setVisibility(View.GONE);
        mAdorableView.initViewData(this, mPostDetail);
    }

    @Override
    protected String getName() {
        // Fixed screen name, meaning all comments.
        return "全部评论";
    }
}
