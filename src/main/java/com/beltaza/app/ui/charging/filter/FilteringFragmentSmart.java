/*
 * Shows the sort options of a charging-point filter as four selectable rows, reading and writing
 * the sort code of the FilterItem held by the parent fragment. On view creation it remembers the
 * current code, highlights the matching row and plays an entry fade and slide. Tapping a row or
 * the root compares the current code with the remembered one and tells the parent, through
 * IFilter, either to cancel or to apply. The parent fragment must implement IFilter, since each
 * lookup casts to it.
 */
package com.beltaza.app.ui.charging.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.beltaza.app.R;
import com.beltaza.app.ui.charging.FilterItem;

public class FilteringFragmentSmart extends FilteringFragmentBase {

    @Bind(R.id.smart_sort_layout)
    RelativeLayout smartSort;
    @Bind(R.id.distance_sort_layout)
    RelativeLayout distanceSort;
    @Bind(R.id.score_sort_layout)
    RelativeLayout scoreSort;
    @Bind(R.id.price_low_to_high_sort_layout)
    RelativeLayout priceLowSort;
    @Bind(R.id.price_explain_layout)
    LinearLayout priceExplain;

    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.content)
    View mContent;
    /**
     * Sort code read in onViewCreated; onClick compares against it to choose between cancel and
     * confirm.
     */
    private int mOriginalSortType;

    public FilteringFragmentSmart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FilterItem initFilterItem() {
        // The cast throws ClassCastException unless the parent fragment implements IFilter.
        return ((IFilter) getParentFragment()).getFilterItem();
    }

    @Override
    protected void showBrandWindow() {

    }

    @Override
    protected void showOperatorWindow() {

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_smart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are reset before one is selected, so a sort code outside 0 to 3 leaves none
        // highlighted.
        smartSort.setSelected(false);
        distanceSort.setSelected(false);
        scoreSort.setSelected(false);
        priceLowSort.setSelected(false);
        // The assignment also records the starting code for onClick; for example, code 1
        // highlights the distance row.
        switch (mOriginalSortType = getFilterItem().getSort()) {
            case 0:
                smartSort.setSelected(true);
                break;
            case 1:
                distanceSort.setSelected(true);
                break;
            case 2:
                scoreSort.setSelected(true);
                break;
            case 3:
                priceLowSort.setSelected(true);
                break;
        }
        int duration = getResources().getInteger(R.integer.anim_filter_layout_in_out_duration);
        // The root fades to 0.6 alpha over the duration resource that onDestroyView also uses.
        mRoot.animate()
                .setDuration(duration)
                .alpha(0.6f)
                .start();

        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top_filter_layout);
        mContent.startAnimation(animIn);

    }

    @Override
    public void onDestroyView() {
        // The exit fade to full transparency and the slide-out start before delegating to
        // super.onDestroyView.
        int duration = getResources().getInteger(R.integer.anim_filter_layout_in_out_duration);
        mRoot.animate()
                .setDuration(duration)
                .alpha(0.f)
                .start();
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top_filter_layout);
        mContent.startAnimation(animOut);
        super.onDestroyView();
    }

    @OnClick({R.id.root, R.id.smart_sort_layout, R.id.distance_sort_layout, R.id.score_sort_layout, R.id.price_low_to_high_sort_layout})
    public void onClick(View view) {
        // A root tap changes nothing and falls through to the comparison, so it cancels while the
        // code still equals the starting one. Ids not listed return without telling the parent.
        switch (view.getId()) {
            case R.id.root:
                break;
            case R.id.smart_sort_layout:
                clear();
                smartSort.setSelected(true);
                getFilterItem().setSort(0);
                break;
            case R.id.distance_sort_layout:
                clear();
                distanceSort.setSelected(true);
                getFilterItem().setSort(1);
                break;
            case R.id.score_sort_layout:
                clear();
                scoreSort.setSelected(true);
                getFilterItem().setSort(2);
                break;
            case R.id.price_low_to_high_sort_layout:
                clear();
                priceLowSort.setSelected(true);
                getFilterItem().setSort(3);
                break;
            default:
                return;
        }
        // Example: opened with sort 1, tapping the score row sets 2, which differs, so
        // onFilterSure runs. Tapping the distance row keeps 1, so onCancel runs.
        if (mOriginalSortType == getFilterItem().getSort()) {
            ((IFilter)getParentFragment()).onCancel();
        } else {
            ((IFilter) getParentFragment()).onFilterSure();
        }
    }

    private void clear() {
        smartSort.setSelected(false);
        distanceSort.setSelected(false);
        scoreSort.setSelected(false);
        priceLowSort.setSelected(false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim;
        // The 200 ms constant-alpha exit keeps the fragment's view on screen while the fade and
        // slide started in onDestroyView play; entry uses the default animation.
        if (!enter) {
            // 退出时保持完全可见
            anim = new AlphaAnimation(1.f, 1.f);
            anim.setDuration(200);
        } else {
            anim = super.onCreateAnimation(transit, true, nextAnim);
        }
        return anim;
    }

    @Override
    protected String getName() {
        // The filter's title comes from the FilterItem's sort title.
        return getFilterItem().getTitleSort();
    }
}
