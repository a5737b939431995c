/*
 * Shows a spot's photos in a three-column grid titled with the spot's name. onCreate takes the
 * Spot from the arguments under the key "spot". onViewCreated then sets up the toolbar, the grid
 * layout, its spacing and a PhotosAdapter over the spot's image list.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;

public class PhotosFragment extends BaseFragment {

    /**
     * Used both for the column count and for the spacing decoration, which must agree on it.
     */
    private final int SPAN_COUNT = 3;

    @Bind(R.id.list)
    RecyclerView mList;


    private Spot mSpot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The spot and its detail info must be present, since onViewCreated uses them without null
        // checks.
        mSpot = (Spot) getArguments().getSerializable("spot");
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "图片浏览";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        Toolbar mToolbar = getToolBar();
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        UiUtils.setCenterTitle(getActivity(), mToolbar, mSpot.getName());
        mList.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        // The 5 dp spacing is converted to pixels for the current screen density before use.
        mList.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 5.0F), true));
        mList.setAdapter(new PhotosAdapter(this, mSpot.getDetailInfo().getImages()));
    }

}
