/*
 * Horizontal strip of follower avatars for a topic. At most mMaxShownCount avatars are drawn,
 * followed by one extra "more" cell when the list is longer. Tapping an avatar opens that user's
 * page. Tapping the extra cell opens TopicFansFragment with the topic id and the whole list. init
 * must be called after construction, because clicks rely on the Fragment it stores; it also hides
 * the view when the list is empty.
 */
package com.beltaza.app.ui.view;

import android.annotation.TargetApi;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.community.topic.fans.TopicFansFragment;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FansView extends LinearLayout implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @Bind(R.id.like_list)
    RecyclerView mLikeList;
    private FansAdapter mAdapter;
    private List<AccountUser> fansList = new ArrayList<>();
    /**
     * Copied into FansAdapter when initView runs, so reassigning this field afterwards would
     * change the click threshold but not the adapter.
     */
    private int mMaxShownCount = 5;
    private Fragment mFragment;
    private String mTopicId;

    @TargetApi(21)
    public FansView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This constructor does not delegate to the three-argument one, so it must call initView
        // itself.
        initView();
    }

    public FansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FansView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansView(Context context) {
        this(context, null);
    }

    public void init(Fragment fragment, List<AccountUser> fans, String topicId) {
        mTopicId = topicId;
        mFragment = fragment;
        // A null or empty list hides the whole view and leaves the adapter's old data in place.
        if (fans == null || fans.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mAdapter.resetData(fans);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.common_fans_view, this);
        ButterKnife.bind(this);
        mLikeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FansAdapter(fansList, mMaxShownCount);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mLikeList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // With more than five fans, position 5 is the sixth cell, which is the "more" cell. Any
        // position from 5 upward opens the full list.
        if (position + 1 > mMaxShownCount) {
            List<AccountUser> list = mAdapter.getData();
            Bundle bundle = new Bundle(2);
            bundle.putString("topicModelId", mTopicId);
            // Bundle.putSerializable needs a Serializable value. An ArrayList is passed as is, and
            // any other List is copied into one first.
            if (list instanceof ArrayList) {
                bundle.putSerializable("data", (ArrayList<AccountUser>) list);
            } else {
                bundle.putSerializable("data", new ArrayList<AccountUser>(list));
            }
            // mFragment is null until init runs, so a click before then cannot open either screen.
            Activities.startActivity(mFragment.getActivity(), TopicFansFragment.class, bundle);
        } else {
            AccountUser accountUser = mAdapter.getItem(position);
            UserPageFragment.startUserFragment(mFragment, accountUser);
        }
    }

    class FansAdapter extends BaseRecyclerViewAdapter<AccountUser> {
        private int mMaxShownCount;

        FansAdapter(@NonNull List<AccountUser> data, int maxShownCount) {
            super(R.layout.item_fans, data);
            mMaxShownCount = maxShownCount;
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountUser item) {
            ImageView imageView = helper.getView(R.id.icon);
            // Layout position minus header count gives the data index. An index of mMaxShownCount
            // or more is the extra cell: its right margin is zeroed and it shows the "more" icon
            // instead of an avatar.
            if (helper.getLayoutPosition() - getHeaderViewsCount() >= mMaxShownCount) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, layoutParams.bottomMargin);
                imageView.setImageResource(R.drawable.ic_community_people_more);
            } else {
                String head = item.getImage();
                Glide.with(mContext)
                        .load(head)
                        .placeholder(R.drawable.ic_head_default)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(imageView);
            }
        }

        @Override
        public int getItemCount() {
            // Worked examples: null data gives 0, 3 fans give 3, and 8 fans give 6, which is five
            // avatars plus the extra cell. The avatar of the sixth fan is never drawn.
            return mData == null ? 0 : mData.size() > mMaxShownCount ? mMaxShownCount + 1 : mData.size();
        }
    }
}
