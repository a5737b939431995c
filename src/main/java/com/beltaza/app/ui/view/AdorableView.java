/*
 * Fills a horizontal strip of liker avatars and a count from a SocialModel, and opens either a
 * user's page or the full liker list. initViewData hides the view when there is nobody to show;
 * otherwise it sets the count and installs a fresh AdorableAdapter for the model. The click
 * listeners set in initView reach that adapter through mLikeList, so they rely on initViewData
 * having set it. The adapter loads each avatar with Glide and handles row taps itself.
 */
package com.beltaza.app.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.AdorableStatus;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.my.adorables.AdorablesFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Strip of the users who liked a post or comment: the like count and their avatars, each opening
 * that user's page; a tap on the count or the strip lists all of them. Hidden while nobody liked it.
 */
public class AdorableView extends LinearLayout {

    private RecyclerView mLikeList;
    private TextView mLikeCount;

    public AdorableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AdorableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdorableView(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.common_adorable_view, this);
        mLikeList = (RecyclerView) findViewById(R.id.like_list);
        mLikeCount = (TextView) findViewById(R.id.like_count);
        mLikeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // One listener serves both the count text and the whole view, so a tap on either opens the
        // liker list of the current model.
        OnClickListener showAdorables = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdorableAdapter) mLikeList.getAdapter()).showAdorables();
            }
        };
        mLikeCount.setOnClickListener(showAdorables);
        setOnClickListener(showAdorables);
    }

    /**
     * Shows the likers of model (its adorableStatus). A missing status or an empty list hides the
     * view.
     */
    public void initViewData(Fragment fragment, SocialModel model) {
        AdorableStatus status = model.getAdorableStatus();
        List<AccountUser> users = status != null ? status.adoredUserList : null;
        if (users == null || users.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Shows the larger of the stored total and the list length: adoredNumber 40 with 5 avatars
        // shows "40", and adoredNumber 3 with 5 avatars shows "5".
        mLikeCount.setText(String.valueOf(Math.max(status.adoredNumber, users.size())));
        // A new adapter is made on each call, so a reused view never keeps the previous model's
        // likers.
        AdorableAdapter adapter = new AdorableAdapter(users, fragment);
        adapter.setSocialModel(model);
        mLikeList.setAdapter(adapter);
    }

    /**
     * Avatars of the likers; a tap opens the user's page.
     */
    public static class AdorableAdapter extends BaseRecyclerViewAdapter<AccountUser>
            implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

        private final Fragment mFragment;
        private SocialModel mSocialModel;

        public AdorableAdapter(@NonNull List<AccountUser> data, Fragment fragment) {
            // A null list becomes an empty one, so the base adapter always gets a list.
            super(R.layout.item_fans, data != null ? data : new ArrayList<AccountUser>());
            mFragment = fragment;
            setOnRecyclerViewItemClickListener(this);
        }

        /**
         * The post or comment whose likers are shown.
         */
        public void setSocialModel(SocialModel socialModel) {
            mSocialModel = socialModel;
        }

        public SocialModel getSocialModel() {
            return mSocialModel;
        }

        /**
         * Opens the list of everyone who liked the post or comment.
         */
        public void showAdorables() {
            Bundle bundle = new Bundle();
            // Needs setSocialModel to have been called first; the liker list screen receives the
            // model's id and type as "modelId" and "modelType".
            bundle.putString("modelId", mSocialModel.modelId);
            bundle.putInt("modelType", mSocialModel.modelType);
            Activities.startActivity(mFragment, AdorablesFragment.class, bundle);
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountUser item) {
            ImageView imageView = helper.getView(R.id.icon);
            // Each avatar is cropped to a circle, with the default head image shown until it
            // loads.
            Glide.with(mContext)
                    .load(item.getImage())
                    .placeholder(R.drawable.ic_head_default)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(imageView);
        }

        @Override
        public void onItemClick(View view, int position) {
            AccountUser user = getItem(position);
            // Positions without an item are ignored.
            if (user != null) {
                UserPageFragment.startUserFragment(mFragment, user);
            }
        }
    }
}
