/*
 * Header bar with three filter tabs: nearby, sort and filtering. Each tab opens its own fragment
 * panel in filter_container through a TabManager. Tapping the tab whose panel is already open
 * closes it; tapping any other tab switches to that tab's panel. TabManager reports each change
 * back through onTabChanged, which updates which tab looks selected and notifies
 * OnSelectedListener. init(FragmentManager) must run before clicks, dismissCurrentFilter or state
 * restore. The open tab's tag survives state saving, but the panel is closed again on restore.
 */
package com.beltaza.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvezo.app.TabManager;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.filter.FilteringFragmentNearby;
import com.beltaza.app.ui.charging.filter.FilteringFragmentSelector;
import com.beltaza.app.ui.charging.filter.FilteringFragmentSmart;

public class FilterLayout extends LinearLayout implements TabHost.OnTabChangeListener {
    /**
     * These tags name the TabManager tabs and are the values passed to OnSelectedListener and
     * setVisibility.
     */
    public static final String NEARBY = "nearby";
    public static final String SORT = "sort";
    public static final String FILTERING = "filtering";
    @Bind(R.id.near_name)
    TextView mNearName;
    @Bind(R.id.layout_near)
    LinearLayout mLayoutNear;
    @Bind(R.id.sort_name)
    TextView mSortName;
    @Bind(R.id.layout_sort)
    LinearLayout mLayoutSort;
    @Bind(R.id.layout_filter)
    LinearLayout mLayoutFilter;

    private TabManager mFilterManager;
    private OnSelectedListener mSelectedListener;

    public FilterLayout(Context context) {
        super(context);
        init();
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    /**
     * Builds the bar itself. The fragment panels need the separate init(FragmentManager) call.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.sub_plug_filter_header, this);
        ButterKnife.bind(this, view);
        setBackgroundResource(R.drawable.bg_toolbar);
        setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider, getContext().getTheme()));
        // The 10dp divider padding is converted to pixels for the current screen density.
        setDividerPadding(AndroidUtils.dp2px(getContext(), 10));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void init(FragmentManager fragmentManager) {
        mFilterManager = new TabManager(getContext(), fragmentManager, R.id.filter_container);
        // NEARBY and FILTERING slide in and out from the top. SORT is added without animation
        // resources.
        mFilterManager
                .addTab(NEARBY, FilteringFragmentNearby.class, R.anim.slide_in_top_filter_layout, R.anim.slide_out_top_filter_layout, null)
                .addTab(SORT, FilteringFragmentSmart.class, null)
                .addTab(FILTERING, FilteringFragmentSelector.class, R.anim.slide_in_top_filter_layout, R.anim.slide_out_top_filter_layout, null);
        mFilterManager.setOnTabChangedListener(this);
    }

    /**
     * Exactly one layout is selected for a known tag, and none for null. The listener is skipped
     * for a null tag, so closing the panel never reaches it.
     */
    private void setSelected(String tag) {
        mLayoutNear.setSelected(NEARBY.equals(tag));
        mLayoutSort.setSelected(SORT.equals(tag));
        mLayoutFilter.setSelected(FILTERING.equals(tag));
        if (tag != null && mSelectedListener != null) {
            mSelectedListener.onSelected(tag);
        }
    }

    @OnClick({R.id.layout_near, R.id.layout_sort, R.id.layout_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_near:
                updateFilter(view.getId(), NEARBY);
                break;
            case R.id.layout_sort:
                updateFilter(view.getId(), SORT);
                break;
            case R.id.layout_filter:
                updateFilter(view.getId(), FILTERING);
                break;
        }
    }

    /**
     * Example: tapping sort while the current tag is SORT detaches the panel with the out
     * animation. Tapping sort while NEARBY is open changes the tab to SORT with the in animation.
     */
    private void updateFilter(int viewId, String tag) {
        if (viewId == R.id.layout_near && NEARBY.equals(mFilterManager.getCurrentTag())) {
            mFilterManager.detach(TabManager.Animate.OUT);
        } else if (viewId == R.id.layout_sort && SORT.equals(mFilterManager.getCurrentTag())) {
            mFilterManager.detach(TabManager.Animate.OUT);
        } else if (viewId == R.id.layout_filter && FILTERING.equals(mFilterManager.getCurrentTag())) {
            mFilterManager.detach(TabManager.Animate.OUT);
        } else {
            mFilterManager.changeTab(tag, TabManager.Animate.IN);
        }
    }

    /**
     * Returns true only when a panel was open and has just been detached, so a caller can use the
     * result to know whether the action was handled.
     */
    public boolean dismissCurrentFilter() {
        boolean dismiss = false;
        if (mFilterManager.getCurrentTag() != null) {
            mFilterManager.detach(TabManager.Animate.OUT);
            dismiss = true;
        }
        return dismiss;
    }

    public void setNearName(String nearName) {
        mNearName.setText(nearName);
    }

    public void setSortName(String sortName) {
        mSortName.setText(sortName);

    }

    /**
     * An unknown or null tag changes nothing.
     */
    public void setVisibility(String tag, int visibility) {
        if (NEARBY.equals(tag)) {
            mLayoutNear.setVisibility(visibility);
        } else if (SORT.equals(tag)) {
            mLayoutSort.setVisibility(visibility);
        } else if (FILTERING.equals(tag)) {
            mLayoutFilter.setVisibility(visibility);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // If init(FragmentManager) never ran, the saved tag stays null and restore does nothing.
        if (mFilterManager != null) ss.mCurrentTag = mFilterManager.getCurrentTag();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes this view produced the state; a different Parcelable would throw here.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The panel is restored and then immediately dismissed, so after recreation the panel is
        // closed. This path needs mFilterManager, so init(FragmentManager) must run before state
        // is restored.
        if (ss.mCurrentTag != null) {
            mFilterManager.restoreState(ss.mCurrentTag);
            dismissCurrentFilter();
        }
    }

    @Override
    public void onTabChanged(String tag) {
        setSelected(tag);
    }

    public interface OnSelectedListener {
        void onSelected(String tag);
    }

    /**
     * Carries the open tab's tag across recreation. writeToParcel writes the superclass data first
     * and the tag after it, and the Parcel constructor reads them in the same order; any new field
     * must follow that order in both places.
     */
    public static class SavedState extends BaseSavedState {
        String mCurrentTag;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            mCurrentTag = source.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(mCurrentTag);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
