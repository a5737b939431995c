/*
 * Builds the nearby filter page, where the user picks one of three scopes. The scopes are the
 * current location with a search radius, a destination returned from a search screen, or a city
 * from a hot-city grid. Two Address objects and the mHotCities list hold this selection. Handlers
 * that select a scope clear the other scopes' checked flags, then call updateUI to push the state
 * into the radius seek bar, the nearby row and the grid. Confirming writes the chosen scope into
 * the FilterItem taken from the parent fragment and notifies the parent. The hot-city list loads
 * asynchronously, and the seek bar's positions index into DISTANCES, which onCreate fills before
 * any view exists.
 */
package com.beltaza.app.ui.charging.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.obvezo.appbase.anim.HeightAnimation;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.HotCity;
import com.beltaza.app.bean.Location;
import com.beltaza.app.ui.charging.Address;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.JsonConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FilteringFragmentNearby extends FilteringFragmentBase {

    /**
     * Request code matched in onActivityResult; a successful result carrying a "poi" extra becomes
     * the destination scope.
     */
    private static final int REQUEST_SEARCH = 1;
    /**
     * Radius steps in kilometres; seek bar position i selects DISTANCES.get(i), and the capacity
     * of 7 matches the seven values added in initDistanceSelectedItem.
     */
    private final List<Integer> DISTANCES = new ArrayList<>(7);
    /**
     * 50 is the second entry of DISTANCES, so getIndex maps the default to seek bar position 1.
     */
    private final int DEFAULT_DISTANCE = 50;
    /**
     * Current radius, shared by both addresses; it is set from a saved address, from the seek bar
     * or from reset.
     */
    private int mDistance = DEFAULT_DISTANCE;
    /**
     * Filled by the fragment's view binder and read by updateUI and the seek bar listener.
     */
    @Bind(R.id.around_layout)
    LinearLayout mAroundLayout;
    @Bind(R.id.around_name)
    TextView mAroundName;
    @Bind(R.id.layout_seek_bar)
    LinearLayout mLayoutSeekBar;
    @Bind(R.id.distance_tv)
    TextView mDistanceText;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.nearby_hot_city_list)
    RecyclerView mRecyclerViewHotCity;
    /**
     * The nearby address is created with type 1 and the destination with type 2, and onViewCreated
     * matches a saved address against these same numbers; each address's checked flag marks
     * whether its scope is the selected one.
     */
    private Address mAddressNearby, mAddressDestination;
    /**
     * The same list object is handed to HotCityAdapter, so setHotCities refills it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<HotCity> mHotCities = new ArrayList<>();

    public FilteringFragmentNearby() {
    }

    @Override
    protected String getName() {
        // Returns the title that confirm last stored in the FilterItem, e.g. a "附近50公里" style
        // label for the nearby scope.
        return getFilterItem().getTitleNearby();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DISTANCES must be filled before onViewCreated sets the seek bar maximum from its size.
        initDistanceSelectedItem();
    }

    @Override
    protected FilterItem initFilterItem() {
        // The parent fragment must implement IFilter or this cast throws ClassCastException;
        // confirm relies on the same cast to report back.
        return ((IFilter) getParentFragment()).getFilterItem();
    }

    @Override
    protected void showBrandWindow() {

    }

    @Override
    protected void showOperatorWindow() {

    }

    private void initDistanceSelectedItem() {
        DISTANCES.add(20);
        DISTANCES.add(50);
        DISTANCES.add(100);
        DISTANCES.add(150);
        DISTANCES.add(250);
        DISTANCES.add(350);
        DISTANCES.add(500);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_nearby, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both addresses are rebuilt whenever the view is created, so any earlier selection
        // survives only through the FilterItem's saved address.
        mAddressNearby = new Address(1);
        mAddressDestination = new Address(2);
        com.beltaza.app.bean.Location location = App.getLocation();
        // Without a location fix, the nearby row shows a failure label instead of an address.
        if (location == null) {
            mAddressNearby.clear();
            mAddressNearby.setAddress("定位失败");
        } else {
            mAddressNearby.set(location);
            mAddressNearby.setAddress(location.getAddress());
        }
        // A saved address restores the radius and whichever scope it describes, copying its own
        // checked flag rather than forcing it true. A type other than 1 or 2 takes the radius but
        // leaves both addresses as newly built.
        Address address = getFilterItem().getAddress();
        if (address != null) {
            mDistance = address.getDistance();
            if (1 == address.getType()) {
                mAddressNearby.set(address);
                mAddressNearby.setDistance(mDistance);
                mAddressNearby.setChecked(address.isChecked());
                mAddressDestination.clear();
                mAddressDestination.setDistance(mDistance);
                mAddressDestination.setChecked(false);
                // Only the saved-nearby case opens the radius panel here; the destination case
                // leaves its visibility as it is.
                mLayoutSeekBar.setVisibility(View.VISIBLE);
            } else if (2 == address.getType()) {
                mAddressDestination.set(address);
                mAddressDestination.setDistance(mDistance);
                mAddressDestination.setChecked(address.isChecked());
                mAddressNearby.setDistance(mDistance);
                mAddressNearby.setChecked(false);
            }
        } else {
            // With no saved address nothing is checked, which lets setHotCities check the city
            // matching the FilterItem's city code.
            mDistance = DEFAULT_DISTANCE;
            mAddressNearby.setDistance(mDistance);
            mAddressNearby.setChecked(false);
            mLayoutSeekBar.setVisibility(View.GONE);
            mAddressDestination.setDistance(mDistance);
            mAddressDestination.setChecked(false);
        }
        // 附近充电站范围调整
        mSeekBar.setMax(DISTANCES.size() - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 3 gives DISTANCES.get(3) = 150, and the label reads the
                // prefix, a bold dark-grey "150公里", then the suffix. This also fires when updateUI
                // calls setProgress, so mDistance is reassigned from DISTANCES there too.
                int seekProgress = seekBar.getProgress();
                mDistance = getDistance(seekProgress);
                mAddressNearby.setDistance(mDistance);
                mAddressDestination.setDistance(mDistance);
                SpannableString ss = new SpannableString(mDistance + "公里");
                // The spans cover only the number and unit, since setText and the appends keep the
                // surrounding text unstyled.
                ss.setSpan(new ForegroundColorSpan(0xFF333333), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mDistanceText.setText("查看");
                mDistanceText.append(ss);
                mDistanceText.append("内充电点");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb makes nearby the selected scope unless a destination is
                // checked; in that case the new radius is still stored on both addresses.
                if (!mAddressDestination.isChecked()) onNearby();
            }
        });
        setHotCities();

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            // Converted from 15dp to pixels once, when the decoration is created.
            private final int SPACING = AndroidUtils.dp2px(getActivity(), 15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The column is position modulo 4, e.g. position 6 is column 2; every branch sets
                // the same right gap, so each cell, the last column included, gets SPACING on its
                // right.
                int position = parent.getChildAdapterPosition(view);
                int column = position % 4;
                switch (column) {
                    case 0:
                        outRect.right = SPACING;
                        break;
                    case 1:
                        outRect.right = SPACING;
                        break;
                    case 2:
                        outRect.right = SPACING;
                        break;
                    default:
                        outRect.right = SPACING;
                        break;
                }
            }
        };
        // Four columns, matching the modulo 4 used by the decoration.
        mRecyclerViewHotCity.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerViewHotCity.setAdapter(new HotCityAdapter(mHotCities));
        mRecyclerViewHotCity.addItemDecoration(itemDecoration);
        // The grid does not scroll on its own and moves with its scrolling parent instead.
        mRecyclerViewHotCity.setNestedScrollingEnabled(false);
        setHotCities();
    }

    private int getDistance(int index) {
        // Returns -1 for an out-of-range index instead of throwing; the seek bar maximum keeps its
        // progress inside the valid range.
        if (index < 0 || index >= DISTANCES.size()) return -1;
        return DISTANCES.get(index);
    }

    private void onNearby() {
        // Selecting nearby clears the destination and every hot city, leaving one scope checked.
        mAddressNearby.setChecked(true);
        mAddressDestination.setChecked(false);
        FilteringHelper.uncheckAll(mHotCities);
        updateUI(true);
    }

    private void setHotCities() {
        // The city query runs on the io scheduler, and its result is delivered through the
        // fragment's handler, where the callback touches the list and views.
        JsonCity.query(JsonConfig.getAppConfig().getSpotHotCity())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<ConfigCityInfo>>() {
                    @Override
                    public void call(List<ConfigCityInfo> configCityInfoList) {
                        List<HotCity> hotCities = new ArrayList<>(configCityInfoList.size());
                        for (ConfigCityInfo configCityInfo : configCityInfoList) {
                            HotCity hotCity = new HotCity();
                            hotCity.setName(configCityInfo.getName());
                            // A city code that is not a decimal integer makes parseInt throw
                            // NumberFormatException inside this callback.
                            hotCity.setCode(Integer.parseInt(configCityInfo.getCode()));
                            hotCities.add(hotCity);
                        }
                        mHotCities.clear();
                        // The national entry is always first, which is why reset checks index 0.
                        mHotCities.add(HotCity.national());
                        mHotCities.addAll(hotCities);
                        FilteringHelper.uncheckAll(mHotCities);
                        // A city is only restored when neither address scope is checked. A missing
                        // city code becomes -1, the value confirm turns back into null, so it
                        // matches an entry whose code is -1.
                        if (!mAddressNearby.isChecked() && !mAddressDestination.isChecked()) {
                            Integer cityCode = getFilterItem().getCityCode();
                            if (cityCode == null) cityCode = -1;
                            for (HotCity city : mHotCities) {
                                if (city.getCode() == cityCode) {
                                    city.setChecked(true);
                                    break;
                                }
                            }
                        }
                        // The list was changed in place, so the adapter only needs to be told to
                        // redraw.
                        mRecyclerViewHotCity.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @UiThread
    private void updateUI(boolean animate) {
        // 设置距离滚动条
        if (mSeekBar != null) {
            mSeekBar.setEnabled(true);
            // getIndex returns -1 for a radius not in DISTANCES, and the SeekBar clamps that to
            // position 0.
            mSeekBar.setProgress(getIndex(mDistance));
        }

        // The panel animates only when the nearby row's selected state actually flips. For
        // example, nearby just checked while the row was unselected makes it expand.
        boolean isNeedAnim = animate && mAroundLayout.isSelected() != mAddressNearby.isChecked();
        mAroundLayout.setSelected(mAddressNearby.isChecked());
        mAroundName.setText(mAddressNearby.getAddress());
        if (isNeedAnim) {
            // Expanding grows the panel from 0 to 100dp over 250ms while it is transparent, then
            // fades it in over 500ms. Collapsing does the reverse: it fades out over 500ms,
            // shrinks over 250ms, then hides the panel.
            final int layoutSeekBarHeight = AndroidUtils.dp2px(getActivity(), 100);
            if (mAroundLayout.isSelected()) {
                Animation anim = new HeightAnimation(mLayoutSeekBar, 0, layoutSeekBarHeight);
                anim.setDuration(250);
                anim.setAnimationListener(new SimpleAnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // These callbacks run after updateUI returns, so each one checks that the
                        // panel reference is still set.
                        if (mLayoutSeekBar != null) {
                            mLayoutSeekBar.setAlpha(0.0f);
                            mLayoutSeekBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                        Animator va = ObjectAnimator.ofPropertyValuesHolder(mLayoutSeekBar, propertyValuesHolder).setDuration(500);
                        va.addListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (mLayoutSeekBar != null) {
                                    mLayoutSeekBar.setAlpha(0.0f);
                                    mLayoutSeekBar.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (mLayoutSeekBar != null) mLayoutSeekBar.setAlpha(1.0f);
                            }
                        });
                        va.start();
                    }
                });
                if (mLayoutSeekBar != null) mLayoutSeekBar.startAnimation(anim);
            } else {
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                Animator va = ObjectAnimator.ofPropertyValuesHolder(mLayoutSeekBar, propertyValuesHolder).setDuration(500);
                va.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mLayoutSeekBar != null) {
                            mLayoutSeekBar.setAlpha(1.0f);
                            mLayoutSeekBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Animation anim = new HeightAnimation(mLayoutSeekBar, layoutSeekBarHeight, 0);
                        anim.setDuration(250);
                        anim.setAnimationListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (mLayoutSeekBar != null) {
                                    mLayoutSeekBar.setAlpha(0.0f);
                                    // INVISIBLE keeps the panel in the layout while its height
                                    // shrinks; GONE at the end removes it entirely.
                                    mLayoutSeekBar.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mLayoutSeekBar != null) mLayoutSeekBar.setVisibility(View.GONE);
                            }
                        });
                        if (mLayoutSeekBar != null) mLayoutSeekBar.startAnimation(anim);
                    }
                });
                va.start();
            }
        }
        // Hot-city checked flags may have changed, so the grid is redrawn on every update.
        mRecyclerViewHotCity.getAdapter().notifyDataSetChanged();
    }

    private int getIndex(int distance) {
        return DISTANCES.indexOf(distance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With OK and a poi, the destination becomes the only checked scope. Any other result
        // still redraws, without animation.
        switch (requestCode) {
            case REQUEST_SEARCH:
                if (Activity.RESULT_OK == resultCode) {
                    PoiItem poi = data.getParcelableExtra("poi");
                    if (poi != null) {
                        mAddressNearby.setChecked(false);
                        mAddressDestination.set(poi);
                        mAddressDestination.setChecked(true);
                        FilteringHelper.uncheckAll(mHotCities);
                    }
                }
                updateUI(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Redraws once the view state is restored, without animation because this is the first
        // display.
        updateUI(false);
    }

    @OnClick({R.id.around, R.id.reset, R.id.confirm, R.id.around_layout})
    public void onClick(View v) {
        // One handler serves four ids: reset, confirm, around (re-reads the location) and
        // around_layout (selects nearby).
        switch (v.getId()) {
            case R.id.reset:
                reset();
                break;
            case R.id.confirm:
                FilterItem filterItem = getFilterItem();

                // 筛选条件
                if (mAddressNearby.isChecked()) {
                    filterItem.setAddress(mAddressNearby.clone());
                    filterItem.setCityCode(null);
                    String title = String.format(Locale.CHINA, "附近%d公里", mAddressNearby.getDistance());
                    filterItem.setTitleNearby(title);
                } else if (!mAddressDestination.isChecked()) {
                    filterItem.setAddress(null);
                    for (HotCity city : mHotCities) {
                        if (city.isChecked()) {
                            // Code -1 is stored as null, so that city applies no city code.
                            filterItem.setCityCode(city.getCode() == -1 ? null : city.getCode());
                            String title = String.format(Locale.CHINA, "%s", city.getName());
                            filterItem.setTitleNearby(title);
                            break;
                        }
                    }
                } else {
                    filterItem.setAddress(mAddressDestination.clone());
                    filterItem.setCityCode(null);
                    String title = "目的地";
                    filterItem.setTitleNearby(title);
                }
                ((IFilter) getParentFragment()).onFilterSure();
                break;
            case R.id.around:
                Location location = App.getLocation();
                // A failed location changes only the nearby address text and leaves every checked
                // flag as it was; updateUI still runs.
                if (location == null) {
                    mAddressNearby.clear();
                    mAddressNearby.setAddress("定位失败");
                } else {
                    mAddressNearby.set(location);
                    mAddressNearby.setChecked(true);
                    mAddressDestination.setChecked(false);
                    FilteringHelper.uncheckAll(mHotCities);
                }
                updateUI(true);
                break;
            case R.id.around_layout:
                onNearby();
                break;
            default:
                break;
        }
    }

    private void reset() {
        // Returns the radius to 50 and clears both address scopes, so updateUI collapses the panel
        // if it was open.
        mDistance = DEFAULT_DISTANCE;
        mAddressNearby.setDistance(mDistance);
        mAddressNearby.setChecked(false);
        mAddressDestination.setDistance(mDistance);
        mAddressDestination.setChecked(false);
        FilteringHelper.uncheckAll(mHotCities);
        // The national entry is only checked once the hot city list has loaded.
        if (!mHotCities.isEmpty()) mHotCities.get(0).setChecked(true); // 热点城市默认选择“全国”
        updateUI(true);
    }

    /**
     * No-op base, so the anonymous listeners in updateUI override only the callbacks they need.
     */
    public class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * No-op base for property animators, used the same way as SimpleAnimationListener.
     */
    public class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    /**
     * Holds the fragment's own mHotCities list, so the grid always shows its current contents and
     * checked flags.
     */
    public class HotCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HotCity> mData;

        HotCityAdapter(@NonNull List<HotCity> data) {
            mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotCityViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_nearby_hot_city, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            final HotCityViewHolder holder = (HotCityViewHolder) h;
            final HotCity hotCity = mData.get(position);
            holder.cityName.setText(hotCity.getName());
            // The name and row selected states both mirror the city's checked flag.
            holder.cityName.setSelected(hotCity.isChecked());
            // Each bind installs a listener capturing this position's city. A tap makes it the
            // only checked city, clears both address scopes and redraws through updateUI.
            holder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAddressNearby.setChecked(false);
                    mAddressDestination.setChecked(false);
                    FilteringHelper.uncheckAll(mData);
                    hotCity.setChecked(true);
                    updateUI(true);
                }
            });
            holder.cityLayout.setSelected(hotCity.isChecked());
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return mData == null ? 0 : mData.size();
        }

        class HotCityViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.hot_city_name)
            TextView cityName;
            @Bind(R.id.hot_city_layout)
            LinearLayout cityLayout;

            HotCityViewHolder(View view) {
                super(view);
                // Runs the holder's view binder, which fills cityName and cityLayout before
                // onBindViewHolder reads them.
                ButterKnife.bind(this, view);
            }
        }
    }
}
