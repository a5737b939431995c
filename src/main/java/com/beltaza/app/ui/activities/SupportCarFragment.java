/*
 * Shows the car brands passed in the fragment arguments as a vertical list under a centered
 * toolbar title. onCreate reads the list. onViewCreated then puts a SupportCarAdapter over that
 * same list on the RecyclerView and sets up the toolbar with a back arrow that finishes the
 * activity. Pull-to-refresh only stops its spinner, because the data comes from the arguments and
 * is never reloaded.
 */
package com.beltaza.app.ui.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.CarBrand;

import java.util.List;

public class SupportCarFragment extends BaseFragment{
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private List<CarBrand> mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must store the list as a Serializable under the key carBrand; without it the
        // hosting activity is finished, because the screen has nothing to show.
        mData = (List<CarBrand>) getArguments().getSerializable("carBrand");
        if (mData == null) {
            getActivity().finish();
        }
    }

    @Override
    protected String getName() {
        return "适用品牌";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_support_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(new SupportCarAdapter(getActivity(), this, mData));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is fetched, so the spinner is switched off at once instead of spinning
                // forever.
                mRefreshLayout.setRefreshing(false);
            }
        });

        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
