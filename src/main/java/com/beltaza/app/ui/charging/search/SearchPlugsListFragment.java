/*
 * List tab of the keyword search: loads spots through BasePlugsListFragment with the keyword set
 * on the filter item. It shows a closable tip with the result count and a row that opens a
 * destination search for the same keyword. The parent SearchPlugsFragment calls onRefresh for a
 * new keyword and clear for blank input, and this fragment reads the keyword back through the
 * parent's getWord. mShowLoading limits the refresh spinner to loads started here, and mIsEmpty
 * makes onStatusUpdate hide the tip and empty the adapter.
 */
package com.beltaza.app.ui.charging.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.appbase.anim.HeightAnimation;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.LoadType;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.dao.Word;
import com.beltaza.app.ui.charging.ChargingApi;
import com.beltaza.app.ui.charging.list.BasePlugsListFragment;
import com.beltaza.app.ui.charging.list.SpotsAdapter;
import com.orhanobut.dialogplus.SimpleAnimationListener;

import rx.functions.Func1;

public class SearchPlugsListFragment extends BasePlugsListFragment implements View.OnClickListener {
    protected TextView mTips;

    private ViewStub mPlugCountStub;
    private LinearLayout mTipsLayout;
    private ImageView mClose;

    private ViewStub mWordStub;
    private LinearLayout mSearchLayout;
    private TextView mDescription;

    /**
     * Total from the last successful response, kept so the tip can be redrawn after the view is
     * recreated.
     */
    private int mTotal;
    /**
     * True from onCreate until the first onViewCreated, so no tip is drawn before any response has
     * arrived.
     */
    private boolean mIsFirstTime = false;
    /**
     * Set when the user closes the tip; keeps it hidden on view recreation until setResult runs
     * again.
     */
    private boolean mIsClose = false;
    /**
     * Set by clear and reset by onRefresh.
     */
    private boolean mIsEmpty = false;
    /**
     * Lets onStatusUpdate turn the spinner on only for loads flagged here; cleared on response or
     * error.
     */
    private boolean mShowLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request starts in onCreate, before any view exists, using the last location
        // stored in App.
        mShowLoading = true;
        mGpsLatLng = App.getLocation().getLatLng();
        mIsFirstTime = true;
        requestData(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPlugCountStub = (ViewStub) mContentView.findViewById(R.id.plug_count_stub);
        View viewStub = mPlugCountStub.inflate();

        mTipsLayout = (LinearLayout) viewStub.findViewById(R.id.tips_layout);
        mTipsLayout.setVisibility(View.GONE);
        mTips = (TextView) viewStub.findViewById(R.id.tips);
        mClose = (ImageView) viewStub.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        // On view recreation only, redraws the tip from the saved total unless the user had closed
        // it.
        if (!mIsFirstTime && !mIsClose) {
            setResult(mTotal);
        }
        mIsFirstTime = false;

        mWordStub = (ViewStub) mContentView.findViewById(R.id.dest_word_stub);
        View wordStub = mWordStub.inflate();
        mDescription = (TextView) wordStub.findViewById(R.id.description);
        // The parent must be a SearchPlugsFragment; every cast to it here and below depends on
        // that.
        String word = ((SearchPlugsFragment) getParentFragment()).getWord();
        setKeywordView(word);

        mSearchLayout = (LinearLayout) wordStub.findViewById(R.id.search_layout);
        // Opens the word-destination search with request code 1; onActivityResult closes the whole
        // activity when that screen returns RESULT_OK.
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = ((SearchPlugsFragment) getParentFragment()).getWord();
                Word itemWord = new Word(word);
                Bundle bundle = new Bundle();
                bundle.putSerializable("word", itemWord);
                Activities.startActivity(SearchPlugsListFragment.this,
                        SearchPlugsByWordFragment.class, bundle, 1);
            }
        });

        mFilterLayout.setVisibility("nearby", View.GONE);
        mRefreshLayout.measure(16777215, 16);
        // A filter change made while this view was absent is consumed here and triggers a reload.
        if (getFilterItem().isChanged()) {
            getFilterItem().setChanged(false);
            mShowLoading = true;
            requestData(LoadType.Refresh);
        }
        // Any touch on the list hides the keyboard; returning false leaves the touch to the list
        // itself.
        RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                ((SearchPlugsFragment) getParentFragment()).hideInput();
                return false;
            }
        }).subscribe();
    }


    /**
     * Shows the tip with the keyword and total, and showing it clears the closed flag.
     */
    private void setResult(int total) {
        String word = ((SearchPlugsFragment) getParentFragment()).getWord();
        mTips.setText(String.format("找到符合关键词\"%s\"的充点电%s个", word, String.valueOf(total)));
        mTipsLayout.setVisibility(View.VISIBLE);
        mIsClose = false;
    }

    /**
     * Keywords longer than five characters are cut: "abcdefg" shows as "abcde..."; five or fewer
     * are shown whole.
     */
    private void setKeywordView(String keyword) {
        int length = keyword.length();
        if (length > 5) {
            mDescription.setText("查看关键词“" + keyword.subSequence(0, 5) + "...”的目的地");
        } else {
            mDescription.setText("查看关键词“" + keyword + "”的目的地");
        }
    }

    @Override
    protected boolean hasData() {
        return true;
    }

    /**
     * The total changes only on success, so a failed response leaves the previous tip in place.
     */
    @Override
    protected void onResponse(ChargingApi.Spots response) {
        mShowLoading = false;
        if (response.isSuccess()) {
            mTotal = response.getPager().getTotal();
            setResult(mTotal);
        }
        super.onResponse(response);
    }

    @Override
    public void onFilterSure() {
        // Runs through the handler, then has the parent re-store the Word after the filter is
        // applied.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mShowLoading = true;
                SearchPlugsListFragment.super.onFilterSure();
                ((SearchPlugsFragment) getParentFragment()).updateSearchWord();
            }
        });
    }

    /**
     * Clears the empty flag, shows the word row again and starts a new load with the keyword set
     * on the filter.
     */
    public void onRefresh(String keyword) {
        mIsEmpty = false;
        mSearchLayout.setVisibility(View.VISIBLE);
        setKeywordView(keyword);
        mFilterItem.setKeyWord(keyword);
        requestData(LoadType.New);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Shrinks the tip from its current height to 0 over 300 ms, then hides it once the
                // animation ends.
                Animation animation = new HeightAnimation(mTipsLayout, mTipsLayout.getHeight(), 0);
                animation.setDuration(300);
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTipsLayout.setVisibility(View.GONE);
                    }
                });
                mTipsLayout.startAnimation(animation);
                mIsClose = true;
                break;
        }
    }

    /**
     * Hides the tip and word row; onStatusUpdate then empties the adapter because mIsEmpty is set.
     */
    public void clear() {
        mTipsLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mIsEmpty = true;
        onStatusUpdate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the word-destination search started from the word row.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            getParentFragment().getActivity().finish();
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        mShowLoading = false;
        super.onError(throwable);
    }

    @Override
    protected void onStatusUpdate() {
        // check if has data
        boolean hasData = hasData();
        if (hasData) {
            showContent();
        } else {
            // Refreshing or loading the first time
            if (isLoading() || mGpsLatLng == null) {
                showProgress(false);
            } else {
                // Loaded, but empty data
                if (isError()) {
                    showError();
                } else {
                    showEmpty();
                }
            }
        }
        // show pull to refresh layout
        if (isLoading()) {
            // The spinner turns on only for loads flagged by mShowLoading, but it always turns off
            // once loading stops.
            if (mShowLoading)
                mRefreshLayout.setRefreshing(true);
        } else {
            mRefreshLayout.setRefreshing(false);
        }

        // After clear, stale results are dropped from the adapter so the list does not show the
        // old keyword's spots.
        if (mIsEmpty) {
            mTipsLayout.setVisibility(View.GONE);
            ((SpotsAdapter) mList.getAdapter()).clear();
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Releases view references so they do not outlive the view.
        mPlugCountStub = null;
        mClose = null;
        mTips = null;
        mTipsLayout = null;
        mDescription = null;
        mWordStub = null;
        mSearchLayout = null;
        super.onDestroyView();
    }
}
