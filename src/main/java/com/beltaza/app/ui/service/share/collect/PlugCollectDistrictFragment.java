/*
 * Lets the user pick which parking areas of a station get installations and enter their space
 * numbers, then returns the picked areas to the calling activity. The area list arrives in the
 * arguments, is shown through PlugCollectDistrictAdapter and is edited in place by it, so the
 * confirm button reads isCheck and the space numbers straight from the same objects. Confirming
 * succeeds only when at least one area is checked and each checked area has space numbers;
 * otherwise a toast explains and the screen stays open.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class PlugCollectDistrictFragment extends BaseFragment {

    /**
     * Starts empty so the adapter still gets a list when the arguments carry none.
     */
    private List<StationInfo.Park.DevicePark> mData = new ArrayList<>();

    @Bind(R.id.list)
    RecyclerView mListView;
    private TextView mComplete;
    private PlugCollectDistrictAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        // The list travels as the sole element of a CharSequence array list, so the first element
        // is cast back to the area list; an empty or missing list leaves mData empty.
        ArrayList tempList = getArguments().getCharSequenceArrayList("deviceParks");

        if (tempList != null){
            if (tempList.size() > 0){
                mData = (List<StationInfo.Park.DevicePark>) tempList.get(0);
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_district_list, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Inflating against the toolbar without attaching gives the view Toolbar.LayoutParams,
        // which the cast below relies on to set END gravity.
        mComplete = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_service_next, getToolBar(), false);
        mComplete.setText("确认");
        mComplete.setTextColor(getActivity().getResources().getColor(R.color.textColor));
        Toolbar.LayoutParams complete = (Toolbar.LayoutParams) mComplete.getLayoutParams();
        complete.gravity = Gravity.END;
        getToolBar().addView(mComplete);

        // Created once per view and cleared at the start of every tap, so repeated taps do not
        // pile up areas.
        final List<StationInfo.Park.DevicePark> tempParks = new ArrayList<>();
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempParks.clear();
                for (StationInfo.Park.DevicePark devicePark : mData) {
                    if (devicePark.isCheck) {
                        tempParks.add(devicePark);
                    }
                }

                if (tempParks.size() == 0) {
                    Toost.message("请至少选择一个区域");
                } else {
                    // The check does not stop at the first empty area, but one empty area is
                    // enough to block confirmation.
                    boolean flag = true;
                    for (StationInfo.Park.DevicePark devicePark : tempParks) {
                        if (TextUtils.isEmpty(devicePark.getParkingSpaceNumbers())) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // Wrapped as the single element of the list, matching how the area list
                        // was received.
                        ArrayList tempList = new ArrayList<>();
                        tempList.add(tempParks);
                        bundle.putCharSequenceArrayList("tempParks", tempList);
                        intent.putExtras(bundle);

                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    } else {
                        Toost.message("请输入至少一个车位号");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any touch on the list hides the soft keyboard; returning false leaves the event to the
        // list so scrolling still works.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AndroidUtils.hideInputMethod(getActivity(), v);
                return false;
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlugCollectDistrictAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected String getName() {
        return "安装区域";
    }
}
