/*
 * Builds one editable device entry for a station collection form and keeps its values in a
 * DeviceInfos model that getDeviceInfo exposes. The host supplies setParentFragment and
 * setSelectDistrictListener, then fills the entry through setInitInfo or the separate setters
 * setDeviceType, setDistrict and setDeviceRemark, each of which updates both the views and
 * mDeviceInfo. Tapping the device-type row opens the add-device screen when a cached device
 * exists, and the device-type search screen otherwise. Tapping the district row goes to the host's
 * listener only once a device name is set. The delete row removes this view from its parent.
 */
package com.beltaza.app.ui.service.share.collect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.DeviceInfo;
import com.beltaza.app.bean.StationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceLayout extends LinearLayout {

    /**
     * Device type codes matched in setDeviceType, where each maps to the label shown in the type
     * text.
     */
    private final int EVPlugDeviceTypeDirect = 1;      //直流充电桩
    private final int EVPlugDeviceTypeAlternating = 2; //交流充电桩
    private final int EVPlugDeviceTypeIndustry = 3;    //工业插座
    private final int EVPlugDeviceTypePMC = 4;         //PMC

    /**
     * Tag value this view sets on itself before either selection row hands control elsewhere.
     */
    public final static String REQUEST_DEVICE = "request_device";

    private TextView mDeviceTypeTextView;
    private TextView mDeviceTypeNameTextView;
    private TextView mDistrictTextView;
    private TextView mDistrictStar;


    /**
     * Toggled as a pair by setDeviceType: the flag layout hides and the content layout shows once
     * a device type is set.
     */
    private View deviceFlagLayout;
    private View deviceContentLayout;

    private RelativeLayout mSelectDeviceTypeLayout;
    private RelativeLayout mSelectDistrictLayout;
    private RelativeLayout mDeleteDeviceLayout;

    private EditText remark;

    /**
     * Receives district-row clicks once a device name is present; set through
     * setSelectDistrictListener.
     */
    private OnClickListener mSelectDistrictListener;

    private Fragment mParentFragment;

    /**
     * Model behind this entry; it starts empty, the setters fill it in place, and getDeviceInfo
     * returns this same instance.
     */
    private StationInfo.Park.DeviceInfos mDeviceInfo = new StationInfo.Park.DeviceInfos();  //初始化数据

    /**
     * Every constructor ends in init, so the child views exist as soon as construction returns.
     */
    public DeviceLayout(Context context) {
        this(context, null);
    }

    public DeviceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument form relies on the LinearLayout constructor that exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeviceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates the item layout with this view as its root, so the lookups below search the
        // inflated children.
        View view = inflate(getContext(), R.layout.item_device_layout, this);
        deviceFlagLayout = view.findViewById(R.id.deviceFlagLayout);
        deviceContentLayout = view.findViewById(R.id.deviceContentLayout);

        mDeviceTypeTextView = (TextView) view.findViewById(R.id.deviceType);
        mDeviceTypeNameTextView = (TextView) view.findViewById(R.id.deviceTypeName);
        mDistrictTextView = (TextView) view.findViewById(R.id.selectDistrict);
        mDistrictStar = (TextView) view.findViewById(R.id.selectDistrictStar);
        mSelectDeviceTypeLayout = (RelativeLayout) view.findViewById(R.id.selectDeviceTypeLayout);
        mSelectDistrictLayout = (RelativeLayout) view.findViewById(R.id.selectDistrictLayout);
        mDeleteDeviceLayout = (RelativeLayout) view.findViewById(R.id.deleteDevice);
        remark = (EditText) view.findViewById(R.id.edit_query);
        // Wired last because the listeners go on the views looked up just above.
        onClickEvent();
    }


    public StationInfo.Park.DeviceInfos getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Both navigation paths pass this fragment to Activities.startActivity, so set it before the
     * device-type row can be tapped.
     */
    public void setParentFragment(Fragment parentFragment) {
        this.mParentFragment = parentFragment;
    }

    private void onClickEvent() {
        mSelectDeviceTypeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTag(REQUEST_DEVICE);
                // A cached DeviceInfo skips the search and goes straight to the add-device screen
                // with that cache. Otherwise the search screen gets the current developer company,
                // which is null while no device is set.
                if (mDeviceInfo.getDeviceInfo() != null && mDeviceInfo.getDeviceInfo().getDeviceInfoCache() != null) {
                    directToAddDeviceView(mDeviceInfo.getDeviceInfo().getDeviceInfoCache());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("developCompany", mDeviceInfo.getDeviceInfo() != null ? mDeviceInfo.getDeviceInfo().getDevelopCompany() : null); //设备开发商
                    Activities.startActivity(mParentFragment, PlugCollectDeviceTypeSearchFragment.class, bundle, 100);
                }
            }
        });

        mSelectDistrictLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setTag(REQUEST_DEVICE);
                String developCompany = mDeviceInfo.getDeviceInfo() != null ? mDeviceInfo.getDeviceInfo().getDevelopCompany() : null;
                String deviceName = mDeviceInfo.getDeviceInfo() != null ? mDeviceInfo.getDeviceInfo().getDeviceName() : null;
                // An empty or absent device name shows a toast asking to pick a device model first
                // and does not call the listener.
                if (TextUtils.isEmpty(deviceName)) {
                    Toost.message("请先选择设备型号");
                } else {
                    mSelectDistrictListener.onClick(v);
                }
            }
        });
        // Removes this entry from its parent, which is cast to ViewGroup.
        mDeleteDeviceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DeviceLayout.this);
            }
        });
    }

    public void setSelectDistrictListener(OnClickListener selectDistrictListener) {
        this.mSelectDistrictListener = selectDistrictListener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden delete row takes no space.
     */
    public void setDeleteDeviceLayoutVisible(boolean visible) {
        mDeleteDeviceLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 直接跳转到添加设备界面
     */
    private void directToAddDeviceView(DeviceInfo deviceInfoCache) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", deviceInfoCache);
        Activities.startActivity(mParentFragment, AddDeviceFragment.class, bundle, 100);
    }

    public void setDeviceType(DeviceFactory device) {
        // A null device or type code 0 leaves both the model and the views unchanged.
        if (device != null && device.getDeviceType() != 0) {
            // Creates the inner DeviceFactory on first use, then copies field by field into it, so
            // the model keeps its own object rather than holding the caller's.
            if (mDeviceInfo.getDeviceInfo() == null) mDeviceInfo.setDeviceInfo(new DeviceFactory());
            if (mDeviceInfo.getDeviceInfo() == null) mDeviceInfo.setDeviceInfo(new DeviceFactory());
            mDeviceInfo.getDeviceInfo().setDevelopCompany(device.getDevelopCompany());
            mDeviceInfo.getDeviceInfo().setDeviceInfoCache(device.getDeviceInfoCache());
            mDeviceInfo.getDeviceInfo().setDeviceName(device.getDeviceName());
            mDeviceInfo.getDeviceInfo().setDeviceType(device.getDeviceType());
            mDeviceInfo.getDeviceInfo().setDeviceId(device.getDeviceId());
            mDeviceInfo.getDeviceInfo().setDeviceProductor(device.getDeviceProductor());
            mDeviceInfo.getDeviceInfo().setDeviceDesc(device.getDeviceDesc());
            mDeviceInfo.getDeviceInfo().setImages(device.getImages());

            String deviceTypeStr;
            // Codes outside 1 to 4 fall to the unknown label.
            switch (device.getDeviceType()) {
                case EVPlugDeviceTypeDirect:
                    deviceTypeStr = "直流充电桩";
                    break;
                case EVPlugDeviceTypeAlternating:
                    deviceTypeStr = "交流充电桩";
                    break;
                case EVPlugDeviceTypeIndustry:
                    deviceTypeStr = "工业插座";
                    break;
                case EVPlugDeviceTypePMC:
                    deviceTypeStr = "便携充";
                    break;
                default:
                    deviceTypeStr = "未知";
                    break;
            }
            mDeviceTypeTextView.setVisibility(VISIBLE);
            // Producer name, a dash, then the type label; for example producer X with type 2 shows
            // X- followed by the AC charging pile label.
            mDeviceTypeTextView.setText(device.getDeviceProductor()+"-"+deviceTypeStr);
            String cacheTag = "";
            // Adds the local-cache marker when the copied device carries a cached DeviceInfo, the
            // same condition the type row checks on click.
            if (mDeviceInfo.getDeviceInfo().getDeviceInfoCache() != null) {
                cacheTag = " (本地缓存)";
            }
            mDeviceTypeNameTextView.setText(device.getDeviceName() + cacheTag);
            // The value 12 is in scaled pixels, the default unit of setTextSize(float).
            mDeviceTypeNameTextView.setTextSize(12);
            deviceFlagLayout.setVisibility(GONE);
            deviceContentLayout.setVisibility(VISIBLE);
        }
    }

    public void setDistrict(List<StationInfo.Park.DevicePark> parks) {
        // A null or empty list restores the placeholder prompt and shows the required-field star,
        // leaving the stored parks as they were.
        if (parks == null || parks.size() == 0) {
            mDistrictTextView.setText("选择安装区域");
            mDistrictStar.setVisibility(VISIBLE);
        } else {
            List<StationInfo.Park.DevicePark> deviceParkses = mDeviceInfo.getParks();
            if (deviceParkses == null || deviceParkses.size() == 0)
                mDeviceInfo.setParks(new ArrayList<StationInfo.Park.DevicePark>());
            // Stores the caller's list itself.
            mDeviceInfo.setParks(parks);

            StringBuilder sb = new StringBuilder();
            int totalParkCount = 0;
            String parkingSpaceNumbers = "";
            String parkNames = "";
            // Worked example: park A with parkNum "3" and numbers " 1  2", plus park B with
            // parkNum "2" and numbers "7", give parkingSpaceNumbers "1 2 7", parkNum "2" and the
            // label "A B ,5个车位 ".
            for (StationInfo.Park.DevicePark devicePark : parks) {
                // Trims, then collapses each run of whitespace to a single space.
                String parkNoStr = devicePark.getParkingSpaceNumbers().trim();
                Pattern p = Pattern.compile("\\s+");
                Matcher m = p.matcher(parkNoStr);
                parkNoStr = m.replaceAll(" ");

                int parkNoCount = 0;
                // An empty parkNum counts as zero. Any other value goes through Integer.parseInt,
                // which throws NumberFormatException on non-numeric text.
                if (!TextUtils.isEmpty(devicePark.getParkNum())) {
                    parkNoCount = Integer.parseInt(devicePark.getParkNum());
                }
                parkingSpaceNumbers = parkingSpaceNumbers + parkNoStr + " ";
                parkNames = parkNames + devicePark.getParkName() + " ";
                totalParkCount += parkNoCount;
            }
            // parkNum stores how many parks are in the list, while the label shows the summed
            // space count.
            mDeviceInfo.setParkNum(parks.size() + "");
            mDeviceInfo.setParkingSpaceNumbers(parkingSpaceNumbers.trim());
            sb.append(parkNames).append(",").append(totalParkCount).append("个车位").append(" ");
            mDistrictTextView.setText(sb.toString());
            mDistrictStar.setVisibility(GONE);
        }
    }

    public void setDeviceRemark(String deviceRemark) {
        // A null or empty remark returns early, leaving both the text field and the stored remark
        // as they were.
        if (deviceRemark == null || "".equals(deviceRemark)) return;
        String cacheRemark = mDeviceInfo.getDeviceRemark();
        if (cacheRemark == null || "".equals(cacheRemark)) mDeviceInfo.setDeviceRemark("");
        remark.setText(deviceRemark);
        mDeviceInfo.setDeviceRemark(deviceRemark);
    }

    /**
     * Applies the remark, then the device type, then the district. A null argument does nothing.
     */
    public void setInitInfo(StationInfo.Park.DeviceInfos deviceInfos) {
        if (deviceInfos == null) return;

        setDeviceRemark(deviceInfos.getDeviceRemark());
        setDeviceType(deviceInfos.getDeviceInfo());
        setDistrict(deviceInfos.getParks());

    }
}
