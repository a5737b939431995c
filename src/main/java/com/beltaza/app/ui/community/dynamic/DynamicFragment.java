/*
 * Community "动态" tab for one vehicle brand. When its view is created, it fetches the brand's
 * categories or reuses those already loaded, then fills the pager with one page per category. The
 * city code of the stored local category goes with the request. Later, a local page can swap in a
 * new city category, and only the matching tab's title changes. scrollToTop is forwarded to the
 * page currently shown.
 */
package com.beltaza.app.ui.community.dynamic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.DBUtils;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.IScrollToTop;
import com.beltaza.app.ui.community.SocialCategoryType;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * "动态" tab of the community: loads the brand's timeline categories (the local category uses the
 * city last chosen in ProvinceSelectFragment, stored under DBKeys.CATEGORY) and shows one page
 * per category through DynamicAdapter.
 */
public class DynamicFragment extends BaseFragment implements IScrollToTop {

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    private VehicleBrand mBrand;
    /**
     * The list lives as long as the fragment instance. It outlasts view destruction, so a
     * recreated view reuses it without a new request.
     */
    private List<TimelineCategory> mCategories = new ArrayList<>();

    /**
     * The brand travels in the arguments under "carBrand", which onCreate reads back.
     */
    public static Fragment newInstance(VehicleBrand brand) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", brand);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBrand = (VehicleBrand) getArguments().getSerializable("carBrand");
    }

    @Override
    protected String getName() {
        return "动态";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar area is hidden for this tab.
        getToolBarContainer().setVisibility(View.GONE);
        // Tapping the network error view starts the category request again.
        setNetworkErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCategories();
            }
        });
        // The server is asked only while no categories are held; otherwise the held ones are shown
        // again.
        if (mCategories.isEmpty()) {
            requestCategories();
        } else {
            updatePager();
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the view goes away. A later onViewCreated attaches a new
        // one in updatePager.
        mPager.setAdapter(null);
        super.onDestroyView();
    }

    private void requestCategories() {
        showProgress();
        // With nothing stored under DBKeys.CATEGORY, cityCode is null and is passed to the request
        // as null.
        TimelineCategory local = DBUtils.read(DBKeys.CATEGORY);
        String cityCode = local != null ? local.cityCode : null;
        Subscription subscription = Api.getCommunityApi().getCategoryList(mBrand.getId(), cityCode)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommunityApi.Category>() {
                    @Override
                    public void call(CommunityApi.Category category) {
                        // A successful response whose data is null is handled like a failure: a
                        // toast and the error state.
                        if (category.isSuccess() && category.data != null) {
                            mCategories.clear();
                            mCategories.addAll(category.data);
                            updatePager();
                            showContent();
                        } else {
                            Toost.message(category.getMessage());
                            showError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        showError();
                    }
                });
        addSubscription(subscription);
    }

    private void updatePager() {
        // mPager is null while no view is bound. The categories are then only kept until
        // onViewCreated calls this again.
        if (mPager == null) {
            return;
        }
        mPager.setAdapter(new DynamicAdapter(getChildFragmentManager(), mCategories, mBrand));
        mTab.setupWithViewPager(mPager);
        // Above 4 categories the tabs scroll; up to 4 share the width. For example, 5 categories
        // scroll and 4 fit.
        mTab.setTabMode(mCategories.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    /**
     * Called by the local category page after a new city was picked: the tab shows the city's
     * category name.
     */
    public void setLocationTitle(TimelineCategory category) {
        if (category == null) {
            return;
        }
        // Only the first category of type TYPE_LOCATION is replaced. If none exists, nothing
        // changes.
        for (int i = 0; i < mCategories.size(); i++) {
            if (mCategories.get(i).type == SocialCategoryType.TYPE_LOCATION) {
                mCategories.set(i, category);
                // The tab title is updated in place without rebuilding the adapter. This is
                // skipped when there is no view or no tab at that index.
                if (mTab != null && mTab.getTabAt(i) != null) {
                    mTab.getTabAt(i).setText(category.name);
                }
                break;
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (mPager != null && mPager.getAdapter() != null && mPager.getAdapter().getCount() > 0) {
            // FragmentPagerAdapter.instantiateItem returns the fragment already added for the
            // current position. The call reaches the page on screen, and pages that do not
            // implement IScrollToTop are skipped.
            Object current = mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
            if (current instanceof IScrollToTop) {
                ((IScrollToTop) current).scrollToTop();
            }
        }
    }
}
