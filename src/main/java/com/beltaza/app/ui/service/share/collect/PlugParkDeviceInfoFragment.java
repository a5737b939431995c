/*
 * A form where the user enters the parking districts and devices of a charging station; it edits
 * the StationInfo passed in under "stationInfo" and returns it to the calling activity. onCreate
 * reads the account's collect flag and the StationInfo. onViewCreated adds a toolbar button and
 * calls initData, which fills district rows plus either full DeviceLayout rows (collect users) or
 * plain description/remark rows (other users). Device rows choose their districts on a separate
 * screen started by showDistrictDialog; onActivityResult hands that result to the row tagged
 * "request_device". The toolbar button validates with isInputOk, writes the rows back into the
 * StationInfo and finishes with RESULT_OK.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电桩信息填写界面
 */
public class PlugParkDeviceInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for results that carry a DeviceFactory under "deviceFactory"; onActivityResult
     * passes it to the tagged DeviceLayout. No call in this class starts a request with it, and it
     * is public.
     */
    public static final int REQUEST_TYPE = 100;
    /**
     * Request code used by showDistrictDialog; its result carries the chosen districts under
     * "tempParks".
     */
    private final int REQUEST_CARSTATION = 101;
    @Bind(R.id.num1)
    TextView mNum1;
    @Bind(R.id.district)
    EditText mDistrict;
    @Bind(R.id.deleteDistrict)
    TextView mDeleteDistrict;
    @Bind(R.id.district_layout)
    LinearLayout mDistrictLayout;//区域
    @Bind(R.id.addDistrict)
    LinearLayout mAddDistrict;
    @Bind(R.id.num2)
    TextView mNum2;
    @Bind(R.id.device_info)
    DeviceLayout mDeviceInfo;
    @Bind(R.id.device_layout)
    LinearLayout mDeviceLayout;//设备信息
    @Bind(R.id.simpleDeviceEdit)
    EditText mSimpleDeviceEdit;
    @Bind(R.id.selectSimpleDeviceLayout)
    RelativeLayout mSelectSimpleDeviceLayout;
    @Bind(R.id.simpleDeviceRemarkEdit)
    EditText mSimpleDeviceRemarkEdit;
    @Bind(R.id.simpleDeviceRemarkLayout)
    RelativeLayout mSimpleDeviceRemarkLayout;
    @Bind(R.id.deleteSimpleDevice)
    RelativeLayout mDeleteSimpleDevice;

    @Bind(R.id.simpleDevice_layout)
    LinearLayout mSimpleDeviceLayout;
    @Bind(R.id.addDevice)
    LinearLayout mAddDevice;
    /**
     * Toolbar action view added in onViewCreated; its clicks go to this fragment's onClick.
     */
    private TextView mComplete;

    /**
     * Received in the arguments; initData reads it, and onClick overwrites its parks, simple
     * devices and device infos before returning it.
     */
    private StationInfo mStationInfo;
    /**
     * Set once in onCreate from the account. true selects the full DeviceLayout rows and false the
     * plain description rows, in initData, isInputOk and the district delete handler.
     */
    boolean isCollectUser = false;

    @Override
    protected String getName() {
        return "充电桩信息";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // App.getAccountUser() and its account info must be non-null by the time the fragment is
        // created.
        isCollectUser = App.getAccountUser().getAccountInfo().isCollect();
        // The fragment must be started with arguments that hold a StationInfo under "stationInfo";
        // initData dereferences mStationInfo without a null check.
        Bundle bundle = getArguments();
        mStationInfo = (StationInfo) bundle.getSerializable("stationInfo");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_service_plug_park_device_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolBar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolBar
                ,getName());
        toolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Inflated with the toolbar as parent but not attached, so the view gets
        // Toolbar.LayoutParams, which the cast on the next line needs. Gravity END then places it
        // at the trailing edge once it is added.
        mComplete = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_service_next, getToolBar(), false);
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) mComplete.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        getToolBar().addView(mComplete);
        mComplete.setOnClickListener(this);
        // Runs last, after the toolbar is set up; it needs the bound view fields and mStationInfo.
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the content is laid
        // out in the space above the keyboard rather than behind it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Fills the form from mStationInfo and sets the listeners on the add buttons. The first
     * district and the first device always go into the static rows from the layout, and each
     * further one gets a new row.
     */
    public void initData() {
        mAddDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<View> districtLayouts = getDistrictLayouts();
                // The count includes the static first row, so at 10 rows a tap only shows a
                // message; otherwise addPark(null) adds an empty row.
                if (districtLayouts.size() == 10) {
                    Toost.message("最多只能添加10项");
                } else {
                    addPark(null);
                }
            }
        });
        // Collect users: parks fill the district rows, and each DeviceInfos fills a DeviceLayout.
        if(isCollectUser){
            List<StationInfo.Park> parks = mStationInfo.getPark();
            if (parks != null && parks.size() > 0) {
                mDistrict.setText(parks.get(0).getParkName());
                // Starts at 1 because index 0 went into mDistrict; for example, parks [A, B, C]
                // give mDistrict = A plus two added rows for B and C.
                for(int i = 1; i < parks.size(); i ++){
                    addPark(parks.get(i));
                }
            }
            mDeviceInfo.setParentFragment(PlugParkDeviceInfoFragment.this);
            mDeviceInfo.setSelectDistrictListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDistrictDialog(getDistricts(), mDeviceInfo);
                }
            });
            List<StationInfo.Park.DeviceInfos> deviceInfoses = mStationInfo.getDeviceInfos();
            // Unlike the park list, the device list has no null check here, so getDeviceInfos must
            // return a list for collect users.
            if (deviceInfoses.size() > 0) {
                mDeviceInfo.setInitInfo(deviceInfoses.get(0));
                for(int i = 1; i < deviceInfoses.size(); i ++) {
                    addDevice(deviceInfoses.get(i));
                }

            }
        }else{
            // Other users: the first simple-device row's delete view is hidden, so that row cannot
            // be removed.
            mDeleteSimpleDevice.setVisibility(View.GONE);

            List<StationInfo.Park> parks = mStationInfo.getPark();
            if (parks != null && parks.size() != 0) {
                mDistrict.setText(parks.get(0).getParkName());
                for(int i = 1; i < parks.size(); i ++){
                    addPark(parks.get(i));
                }
            }

            List<StationInfo.Park.DeviceInfos> deviceInfoses = mStationInfo.getDeviceInfos();
            List<StationInfo.SimpleDevice> simpleDevices = mStationInfo.getSimpleDevice();
            // Saved simple devices take precedence. Only when there are none are the device names
            // from the device infos shown instead.
            if(simpleDevices != null && simpleDevices.size() != 0){
                if(simpleDevices.size() > 1){
                    mSimpleDeviceEdit.setText(mStationInfo.getSimpleDevice().get(0).getDeviceDescription());
                    mSimpleDeviceRemarkEdit.setText(mStationInfo.getSimpleDevice().get(0).getDeviceRemark());
                    for(int i = 1; i < simpleDevices.size(); i ++) {
                        StationInfo.SimpleDevice simpleDevice = simpleDevices.get(i);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_simpledevice_layout,null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        mSimpleDeviceLayout.addView(view,params);
                        // Reads back child i rather than using view. This is the new row only
                        // while the container held exactly one child before the loop, so that the
                        // i-th added row sits at index i.
                        LinearLayout ll = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
                        addSimpleDevice(simpleDevice,ll);
                    }
                }else if(simpleDevices.size() == 1){
                    mSimpleDeviceEdit.setText(mStationInfo.getSimpleDevice().get(0).getDeviceDescription());
                    mSimpleDeviceRemarkEdit.setText(mStationInfo.getSimpleDevice().get(0).getDeviceRemark());
                }
            }else {
                // Fallback: only the device names carry over, each as a description with no remark
                // set.
                if(deviceInfoses != null && deviceInfoses.size() > 0){
                    if(deviceInfoses.size() > 1){
                        mSimpleDeviceEdit.setText(deviceInfoses.get(0).getDeviceInfo().getDeviceName());
                        for(int i = 1; i < deviceInfoses.size(); i ++) {
                            StationInfo.SimpleDevice simpleDevice = new StationInfo.SimpleDevice();
                            simpleDevice.setDeviceDescription(deviceInfoses.get(i).getDeviceInfo().getDeviceName());
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_simpledevice_layout,null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            mSimpleDeviceLayout.addView(view,params);
                            LinearLayout ll = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
                            addSimpleDevice(simpleDevice,ll);
                        }
                    }else if(deviceInfoses.size() == 1){
                        mSimpleDeviceEdit.setText(deviceInfoses.get(0).getDeviceInfo().getDeviceName());
                    }
                }
            }
        }
//        显示区域对话框
        mDeviceInfo.setParentFragment(PlugParkDeviceInfoFragment.this);
        mDeviceInfo.setSelectDistrictListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrictDialog(getDistricts(), mDeviceInfo);
            }
        });
        // Only one of the two device sections is shown, according to isCollectUser.
        mDeviceLayout.setVisibility(isCollectUser?View.VISIBLE:View.GONE);
        mSimpleDeviceLayout.setVisibility(isCollectUser?View.GONE:View.VISIBLE);
        if(isCollectUser){

            mAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<DeviceLayout> deviceLayouts = getDeviceLayouts();
                    // Counts every child of mDeviceLayout; at 5 rows nothing is added.
                    if (deviceLayouts.size() == 5) {
                        Toost.message("最多只能添加5项");
                    } else {
                        addDevice(null);
                    }
                }
            });
        }else{
            mAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<View> deviceLayouts = getSimpleDeviceLayouts();
                    if (deviceLayouts.size() == 5) {
                        Toost.message("最多只能添加5项");
                    } else {
                        // Appends an empty row, then sets delete listeners again on every row from
                        // index 1, which leaves the first row without one. A tap on a row's delete
                        // view removes that row.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_simpledevice_layout,null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        mSimpleDeviceLayout.addView(view,params);
                        for(int i = 1; i < mSimpleDeviceLayout.getChildCount(); i ++){
                            final LinearLayout ll = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
                            View delete = ll.findViewById(R.id.deleteSimpleDevice);
                            LinearLayout layout = (LinearLayout) ll.findViewById(R.id.simpleDevice_layout);
                            if(delete != null) {
                                delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mSimpleDeviceLayout.removeView(ll);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks in a fixed order and reports only the first failure. First it needs at least one
     * non-blank district. Then, for collect users, it checks the first device row's type and
     * install district; for other users, it needs a non-blank description in the first row. For
     * example, if every district field is blank, getDistricts returns an empty list and the
     * district message shows whatever the device rows hold.
     */
    private boolean isInputOk(){
        boolean isInputOk = true;
        List<StationInfo.Park> districts = getDistricts();
        if (districts.size() == 0) {
            isInputOk = false;
            mDistrict.requestFocus();
            Toost.message("请输入车位所在区域");
        } else {
            if(isCollectUser){
                // Only mDeviceInfo, the static first device row, is checked; added rows are not.
                if (!mDeviceInfo.getDeviceInfo().checkDeviceType()) {
                    Toost.message("请选择设备类型");
                    isInputOk=false;
                } else if (!mDeviceInfo.getDeviceInfo().checkPark()) {
                    Toost.message("请选择安装区域");
                    isInputOk=false;
                }
            }else{
                String type = mSimpleDeviceEdit.getText().toString();
                if(TextUtils.isEmpty(type)){
                    Toost.message("请输入设备厂商，类型信息");
                    isInputOk=false;
                    mSimpleDeviceEdit.requestFocus();
                }
            }
        }
        return isInputOk;
    }

    /**
     * Appends a removable DeviceLayout filled from deviceInfos (null gives an empty row) and wires
     * its district picker to showDistrictDialog for that same row.
     */
    private void addDevice(StationInfo.Park.DeviceInfos deviceInfos){
        final DeviceLayout view = new DeviceLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDeviceLayout.addView(view, layoutParams);
        view.setInitInfo(deviceInfos);
        view.setParentFragment(PlugParkDeviceInfoFragment.this);
        // Rows added here show their delete control; the static row mDeviceInfo is never given
        // this setting in this class.
        view.setDeleteDeviceLayoutVisible(true);
        view.setSelectDistrictListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistrictDialog(getDistricts(), view);
            }
        });
    }

    /**
     * 获取相关区域
     */
    private List<StationInfo.Park> getDistricts(){
        // Builds new Park objects from the current text of every district row and skips blank
        // ones; rows holding A, empty and C give [A, C]. Only the park name is set on each result.
        List<View> districtLayouts = getDistrictLayouts();
        List<StationInfo.Park> districts = new ArrayList<>(districtLayouts.size());
        for (View view : districtLayouts) {
            EditText districtEditText = (EditText) view.findViewById(R.id.district);
            String district = districtEditText.getText().toString();
            if(!TextUtils.isEmpty(district)){
                StationInfo.Park park = new StationInfo.Park();
                park.setParkName(district);
                districts.add(park);
            }
        }
        return districts;
    }

    /**
     * 显示对话框来选择器车位所在区域
     */
    public void showDistrictDialog(List<StationInfo.Park> data, DeviceLayout deviceLayout){
        // With no non-blank district the picker screen is not opened; only a message is shown.
        if (data == null || data.size() == 0) {
            Toost.message("请先填写区域信息");
        } else {
            List<StationInfo.Park.DevicePark> deviceParks = new ArrayList<>(data.size());
            // The row's currently chosen parks, matched by name below to pre-check entries.
            List<StationInfo.Park.DevicePark> checkedParks = deviceLayout.getDeviceInfo().getParks();
            for (StationInfo.Park districtPark : data) {
                StationInfo.Park.DevicePark devicePark = new StationInfo.Park.DevicePark();
                devicePark.setParkName(districtPark.getParkName());
                deviceParks.add(devicePark);

                // Example: districts [A, B] and a row whose parks hold B with its space numbers
                // give A unchecked, and B checked with those numbers copied. Chosen names that are
                // no longer districts are dropped.
                for (int i = 0; checkedParks != null && i < checkedParks.size(); i ++) {
                    StationInfo.Park.DevicePark checkedPark = checkedParks.get(i);
                    if (districtPark.getParkName().equals(checkedPark.getParkName())) {
                        devicePark.setParkingSpaceNumbers(checkedPark.getParkingSpaceNumbers());
                        devicePark.setParkNum(checkedPark.getParkNum());
                        devicePark.isCheck = true;
                        break;
                    }
                }
            }
            Bundle bundle = new Bundle();
            // The list travels as the single element of a raw ArrayList passed through
            // putCharSequenceArrayList. The receiving screen must read element 0 back as the list,
            // as onActivityResult does for "tempParks".
            ArrayList tempList = new ArrayList();
            tempList.add(deviceParks);
            bundle.putCharSequenceArrayList("deviceParks", tempList);
            // The result arrives in onActivityResult with REQUEST_CARSTATION.
            Activities.startActivity(this, PlugCollectDistrictFragment.class, bundle, REQUEST_CARSTATION);
        }
    }
    /**
     * 获取区域的view集合
     */
    private List<View> getDistrictLayouts(){
        // Every child of mDistrictLayout, including rows added by addPark, must be a
        // RelativeLayout, or the cast throws.
        List<View> districtLayouts = new ArrayList<>();
        for(int i = 0; i < mDistrictLayout.getChildCount(); i ++) {
            RelativeLayout districtLayoutChild = (RelativeLayout) mDistrictLayout.getChildAt(i);
            districtLayouts.add(districtLayoutChild);
        }
        return districtLayouts;
    }

    /**
     * 获取deviceLayout的集合
     */
    private List<DeviceLayout> getDeviceLayouts(){
        List<DeviceLayout> deviceLayouts = new ArrayList<>();
        // Every child of mDeviceLayout must be a DeviceLayout, or the cast throws.
        for(int i = 0; i < mDeviceLayout.getChildCount(); i ++) {
            DeviceLayout deviceLayout = (DeviceLayout) mDeviceLayout.getChildAt(i);
            deviceLayouts.add(deviceLayout);
        }
        return deviceLayouts;
    }
    /**
     * 获取所有的设备信息
     */
    private List<StationInfo.Park.DeviceInfos> getDevices(){
        // Before reading each row's DeviceInfos, copies the row's remark from its edit_query field
        // into the row, so the returned objects carry the current remarks. The list order matches
        // getDeviceLayouts, which the delete handler in addPark relies on to pair rows and infos
        // by index.
        List<DeviceLayout> deviceLayouts = getDeviceLayouts();
        List<StationInfo.Park.DeviceInfos> deviceInfoes = new ArrayList<>(deviceLayouts.size());
        for(DeviceLayout deviceLayout: deviceLayouts) {
            String deviceRemark =  ((EditText)deviceLayout.findViewById(R.id.edit_query)).getText().toString();
            deviceLayout.setDeviceRemark(deviceRemark);
            deviceInfoes.add(deviceLayout.getDeviceInfo());
        }
        return deviceInfoes;
    }

    /**
     * 获取simpleDeviceLayout的集合
     */
    private List<View> getSimpleDeviceLayouts(){
        List<View> simpleDeviceLayouts = new ArrayList<>();
        for(int i = 0; i < mSimpleDeviceLayout.getChildCount(); i ++) {
            LinearLayout mSimpleDeviceLayoutChild = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
            simpleDeviceLayouts.add(mSimpleDeviceLayoutChild);
        }
        return simpleDeviceLayouts;
    }

    /**
     * 获得简易版设备信息
     */
    private List<StationInfo.SimpleDevice> getSimpleDevices(){
        // Every row, blank ones included, yields a SimpleDevice with its current description and
        // remark. Unlike getDistricts, nothing is filtered out.
        List<View> simpleDeviceLayouts = getSimpleDeviceLayouts();
        List<StationInfo.SimpleDevice> simpleDevices = new ArrayList<>(simpleDeviceLayouts.size());
        for (View layout : simpleDeviceLayouts) {
            EditText simplDeviceEditText = (EditText) layout.findViewById(R.id.simpleDeviceEdit);
            EditText simpleDeviceRemarkEditText = (EditText) layout.findViewById(R.id.simpleDeviceRemarkEdit);
            String type = simplDeviceEditText.getText().toString();
            String remark = simpleDeviceRemarkEditText.getText().toString();
            StationInfo.SimpleDevice simpleDevice = new StationInfo.SimpleDevice();
            simpleDevice.setDeviceDescription(type);
            simpleDevice.setDeviceRemark(remark);
            simpleDevices.add(simpleDevice);
        }
        return simpleDevices;
    }

    /**
     * 增加一项区域信息
     */
    private void addPark(StationInfo.Park park){
        // Inflated without a parent, so the row gets explicit params: wrap-content width and a
        // fixed height of 44dp.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_district_layout,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AndroidUtils.dp2px(getActivity(),44));
        mDistrictLayout.addView(view,params);

        TextView delete = (TextView) view.findViewById(R.id.deleteDistrict);
        final EditText editText = (EditText) view.findViewById(R.id.district);
        // A null park gives an empty row for the user to fill.
        editText.setText(park !=null?park.getParkName():null);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the layout first; its EditText still holds the name, which is
                // read below.
                mDistrictLayout.removeView(view);
                // For collect users, the deleted name is also removed from every device row's
                // chosen parks, and that row's district display is refreshed with setDistrict.
                if (isCollectUser) {

                    List<DeviceLayout> deviceLayouts = getDeviceLayouts();
                    // Index i of deviceInfos belongs to deviceLayouts.get(i), because both lists
                    // come from the same child order.
                    List<StationInfo.Park.DeviceInfos> deviceInfos = getDevices();
                    String delParkName = editText.getText().toString();
                    if (deviceLayouts != null && deviceLayouts.size() > 0) {
                        for (int i = 0; i < deviceLayouts.size(); i++) {
                            DeviceLayout deviceLayout = deviceLayouts.get(i);
                            if (deviceInfos != null && deviceInfos.size() > i) {
                                StationInfo.Park.DeviceInfos deviceInfo = deviceInfos.get(i);
                                if (deviceInfo != null) {
                                    List<StationInfo.Park.DevicePark> deviceParks = deviceInfo.getParks();
                                    if (deviceParks != null && deviceParks.size() > 0) {
                                        for (int k = 0; k < deviceParks.size(); k++) {
                                            if (deviceParks.get(k).getParkName().equals(delParkName)) {
                                                deviceParks.remove(k);
                                                deviceLayout.setDistrict(deviceParks);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Focus moves to the new row's field, so an added row is ready for typing.
        editText.requestFocus();
    }
    /**
     * 增加一项简易设备信息
     */
    private void addSimpleDevice(StationInfo.SimpleDevice simpleDevice, final LinearLayout ll){
        // Fills a row that is already attached with the device's description and remark, and makes
        // its delete view remove that row from mSimpleDeviceLayout.
        View delete = ll.findViewById(R.id.deleteSimpleDevice);
        LinearLayout layout = (LinearLayout) ll.findViewById(R.id.simpleDevice_layout);
        EditText simpleDeviceEdit = (EditText) ll.findViewById(R.id.simpleDeviceEdit);
        EditText simpleDeviceRemarkEdit = (EditText) ll.findViewById(R.id.simpleDeviceRemarkEdit);
        simpleDeviceEdit.setText(simpleDevice.getDeviceDescription());
        simpleDeviceRemarkEdit.setText(simpleDevice.getDeviceRemark());
        if(delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSimpleDeviceLayout.removeView(ll);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finds the DeviceLayout that started the request by its "request_device" tag. The tag is
        // cleared before the result code is checked, so a cancelled result also releases it.
        DeviceLayout deviceLayout = (DeviceLayout) mDeviceLayout.findViewWithTag("request_device");

        if(deviceLayout != null){
            deviceLayout.setTag(null);
        }
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TYPE:
                    // On an OK result, data and its extras must be non-null.
                    DeviceFactory deviceFactory = (DeviceFactory) data.getExtras().getSerializable("deviceFactory");
                    deviceLayout.setDeviceType(deviceFactory);
                    break;
                case REQUEST_CARSTATION:
                    // Unwraps the list from element 0, the same one-element wrapping that
                    // showDistrictDialog uses for "deviceParks".
                    List<StationInfo.Park.DevicePark> tempParks = (List<StationInfo.Park.DevicePark>) data.getExtras().getCharSequenceArrayList("tempParks").get(0);
                    deviceLayout.setDistrict(tempParks);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks from a view with id goto_setting_button act; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.goto_setting_button:
                if(isInputOk()){
                    // All three lists are written for both kinds of user, so the hidden section's
                    // rows still count. For example, a collect user's result holds one
                    // SimpleDevice per simple row.
                    mStationInfo.setPark(getDistricts());
                    mStationInfo.setSimpleDevice(getSimpleDevices());
                    mStationInfo.setDeviceInfos(getDevices());

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("stationInfo", mStationInfo);
                    // The caller receives the updated StationInfo under "stationInfo" and the flag
                    // "plugInfoWritten" set to true.
                    intent.putExtra("plugInfoWritten", true);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }
}
