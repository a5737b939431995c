/*
 * Shows the notice rows and their unread badges, refreshing the counts each time the fragment
 * resumes and opening the matching list when a row is tapped. onResume reads the current counts
 * from App.getUserNotify() and hands each one to showCount, which hides or fills one of five badge
 * TextViews. onClick maps each row's layout id to the screen it opens. The timeline row and the
 * @me row open the same SocialTipsFragment and differ only in the "data" int they pass.
 */
package com.beltaza.app.ui.my.message.center;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Message;

/**
 * 消息中心: one row per kind of notice (system notices, community timeline, @me, new fans, new
 * spots), each with its unread count from App.getUserNotify(), opening the matching list.
 */
public class MessageCenterFragment extends BaseFragment {

    /**
     * Each of the five badge fields is shown or hidden only by showCount, called from onResume; a
     * count of zero or less hides it.
     */
    @Bind(R.id.system_count)
    TextView mSystemCount;
    @Bind(R.id.timeline_count)
    TextView mTimelineCount;
    @Bind(R.id.at_me_count)
    TextView mAtMeCount;
    @Bind(R.id.fans_count)
    TextView mFansCount;
    @Bind(R.id.new_spot_count)
    TextView mNewSpotCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "消息中心";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_message_center, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key, so the host activity closes or
                // pops as it normally would.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so the badges reflect whatever App holds when the
        // user comes back from a list. A null notify, such as before any notice data is held,
        // gives 0 for every row and hides all badges.
        Message notify = App.getUserNotify();
        showCount(mSystemCount, notify != null ? notify.getSystem() : 0);
        showCount(mTimelineCount, notify != null ? notify.getTimeline() : 0);
        showCount(mAtMeCount, notify != null ? notify.getAtme() : 0);
        showCount(mFansCount, notify != null ? notify.getFans() : 0);
        showCount(mNewSpotCount, notify != null ? notify.getNewSpot() : 0);
    }

    /**
     * Hides the badge for any count of zero or less, negatives included, and caps the text at two
     * digits: 5 shows "5", 99 shows "99", 100 shows "99+". A null view is skipped instead of
     * throwing.
     */
    private static void showCount(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Every id listed here needs a case in the switch below; a listed id with no case is silently
     * ignored.
     */
    @OnClick({R.id.layout_system, R.id.layout_timeline, R.id.layout_at_me, R.id.layout_fans, R.id.layout_new_spot})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.layout_system:
                Activities.startActivity(this, MessageSystemFragment.class);
                break;
            case R.id.layout_timeline:
                bundle = new Bundle();
                // The "data" value is the only difference between the timeline row (0) and the @me
                // row (1), since both open SocialTipsFragment.
                bundle.putInt("data", 0);
                Activities.startActivity(this, SocialTipsFragment.class, bundle);
                break;
            case R.id.layout_at_me:
                bundle = new Bundle();
                bundle.putInt("data", 1);
                Activities.startActivity(this, SocialTipsFragment.class, bundle);
                break;
            case R.id.layout_fans:
                Activities.startActivity(this, MessageFollowFragment.class);
                break;
            case R.id.layout_new_spot:
                Activities.startActivity(this, MessageAddChargerPlugFragment.class);
                break;
        }
    }
}
