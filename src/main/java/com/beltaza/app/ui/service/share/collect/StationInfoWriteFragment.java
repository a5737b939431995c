/*
 * Provides a form to create or edit a charging station record and turn the inputs back into a
 * StationInfo. onCreate takes the record being edited, or bare location extras for a new one, from
 * the arguments. onViewCreated builds the toolbar, fills the widgets through initAllExistData, and
 * only then registers the switch listeners. The cost and operator sections sit in ViewStubs that
 * are inflated on first use. A tv_collect_plug_next click runs isAllDataOK, packs the form with
 * packageData, caches it through the presenter, and then either returns it to the caller or opens
 * ChooseStationOrDeviceInfoFragment. Back navigation compares packageData with the original record
 * to decide whether to ask before leaving.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.PropertyType;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.BaseMVPFragment;
import com.beltaza.app.ui.dialog.TimePickDialog;
import com.beltaza.app.ui.my.site.ShareSecondPropertyTypeAdapter;
import com.beltaza.app.utils.Formatter;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One class handles clicks, switch and checkbox changes, and radio group changes. Each handler
 * dispatches on the id of the widget that fired.
 */
public class StationInfoWriteFragment extends BaseMVPFragment<StationInfoWriteContract.View, StationInfoWriteContract.Presenter>
        implements StationInfoWriteContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code used to start ChooseStationOrDeviceInfoFragment. An OK result for it makes
     * onActivityResult close this screen as well.
     */
    private final int REQUEST_CODE_GOTO_NEXT = 1;
    /**
     * Passed to CollectPlugImageAdapter as its photo limit.
     */
    private final int PICTURE_MAX = 10;
    /**
     * Number of columns in the photo grid. The spacing decoration uses the same value, so the two
     * must match.
     */
    private final int SPAN_COUNT = 4;
    @Bind(R.id.plug_name)
    EditText mPlugName;
    private DialogPlus mProgressDialog;
    @Bind(R.id.latitude)
    EditText mLatitude;
    @Bind(R.id.longitude)
    EditText mLongitude;
    @Bind(R.id.address)
    TextView mCurrAddress;
    @Bind(R.id.detailAddress)
    EditText mAddressDetail;
    @Bind(R.id.otherAddress)
    EditText mOtherAddress;
    @Bind(R.id.positionBtn)
    ImageView mPositionBtn;
    @Bind(R.id.group_open_type)
    RadioGroup mOpenTypeGroup;
    @Bind(R.id.openRemarkInfo)
    EditText mOpenTypeRemark;
    @Bind(R.id.select_all_time)
    SwitchButton mOpenAllTimeBtn;
    @Bind(R.id.openTimeWorkdayLayout)
    View mOpenTimeWorkdayView;
    @Bind(R.id.openTimeWeekendLayout)
    View mOpenTimeWeekendView;
    @Bind(R.id.openTimeWorkday)
    TextView mWorkdayOpenTime;
    @Bind(R.id.closeTimeWorkday)
    TextView mWorkdayCloseTime;
    @Bind(R.id.openTimeWeekend)
    TextView mWeekendOpenTime;
    @Bind(R.id.closeTimeWeekend)
    TextView mWeekendCloseTime;
    @Bind(R.id.telephoneNum)
    EditText mTelephoneNum;
    @Bind(R.id.select_cost)
    SwitchButton mCostBtn;
    @Bind(R.id.cost_info_layout)
    ViewStub mCostInfoStub;
    /**
     * Stays null until initCostInfoLayout inflates the cost stub, and the null checks use it as
     * the "inflated" flag. The cost widget fields below are null until then. packageCostInfo and
     * isCostInfoOk read them only while mCostBtn is checked, and each path that checks it inflates
     * the layout.
     */
    private View mCostInfoLayout;
    private RadioGroup mCostTypeGroup;
    private CheckBox mChargingCostBox;
    private CheckBox mServiceCostBox;
    private CheckBox mParkingCostBox;
    private CheckBox mPayTypeCostBox;
    private View mChargingCostView;
    private View mCostView;
    private EditText mCostEdit;
    private TextView mCostUnit;
    private EditText mCusCostEdit;
    private View mCustomPriceDesc;
    private View mServiceCostView;
    private EditText mServiceCostEdit;
    private View mParkingCostView;
    private EditText mParkingCostEdit;
    private View mPayTypeCostView;
    private EditText mPayTypeCostEdit;
    @Bind(R.id.select_operator)
    SwitchButton mOperatorBtn;
    @Bind(R.id.operator_layout)
    ViewStub mOperatorStub;
    /**
     * Works the same way as mCostInfoLayout for the operator stub. The operator widget fields stay
     * null until initOperatorLayout runs. packageOperator and isOperatorOk read them only while
     * mOperatorBtn is checked.
     */
    private View mOperatorLayout;
    private CheckBox mOperatorPhoneBox;
    private CheckBox mOperatorDescBox;
    private View mOperatorPhoneView;
    private View mOperatorDescView;
    private EditText mOperatorNameEdit;
    private EditText mOperatorPhoneEdit;
    private EditText mOperatorDescEdit;
    @Bind(R.id.properties)
    NoScrollerGridView mPropertiesGrid;
    @Bind(R.id.upload_pic_tips)
    TextView mCollectPhotoTips;
    @Bind(R.id.list_collect_plug_photo)
    RecyclerView mPlugPhotoGrid;
    @Bind(R.id.remarkInfo)
    EditText mRemarkInfo;

    @Bind(R.id.noEditView)
    ViewStub mNoEditStub;
    /**
     * Read only by onBackPressed. A null value or GONE visibility counts as the editable state,
     * which makes back compare and prompt.
     */
    private View mNoEditView;

    @Bind(R.id.refuseView)
    ViewStub mRefuseStub;
    private View mRefuseView;

    /**
     * Starting location, taken either from the edited record or from the arguments.
     * initCurrAddress writes these values back into the fields, so a positionBtn click restores
     * them over any edits.
     */
    private double mLat;
    private double mLng;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mAddress;
    /**
     * Record being edited, or null when a new station is added. packageData clones it so fields
     * this form never shows are kept, and onBackPressed compares the packed form against it.
     */
    private StationInfo mStationInfo;
    private boolean isCollectUser = false;
    /**
     * Set from the fromChooseView argument. On submit, true returns the result to the caller and
     * false opens the next screen.
     */
    private boolean isFromChooseView = false;

    @Bind(R.id.group_plug_status)
    RadioGroup mPlugStatusGroup;
    @Bind(R.id.targetStatus)
    EditText mInuseTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar and soft-input mode are applied to the host activity before any view
        // exists. With ADJUST_PAN the window pans to keep the focused field visible rather than
        // resizing.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStationInfo = (StationInfo) bundle.getSerializable("stationInfo");
            isFromChooseView = bundle.getBoolean("fromChooseView");
            StationInfo.Location location;
            // The edit path is taken only when the record carries a location. Otherwise the bare
            // lat, lng and address keys are used. Missing keys give 0.0 for the coordinates and
            // null for the strings.
            if (mStationInfo != null && (location = mStationInfo.getLocation()) != null) {
                // 编辑充电点
                mLat = location.getLatitude();
                mLng = location.getLongitude();
                mProvince = location.getProvince();
                mCity = location.getCity();
                mDistrict = location.getDistrict();
                mAddress = location.getAddress();
            } else {
                // 添加充电点
                mLat = bundle.getDouble("lat");
                mLng = bundle.getDouble("lng");
                mProvince = bundle.getString("province");
                mCity = bundle.getString("city");
                mDistrict = bundle.getString("district");
                mAddress = bundle.getString("address");
            }
        }
        // Decides later in initPhoto whether the photo tip text is replaced.
        isCollectUser = App.getAccountUser().getAccountInfo().isCollect();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getName() {
        return "充电点信息";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_plug_info_write;
    }

    /**
     * Left empty. All setup runs in onViewCreated.
     */
    @Override
    protected void initView(View contentView) {
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Order matters here. The form is filled before the three switch listeners are registered,
        // so setChecked calls during filling do not reach onCheckedChanged. That is why
        // initCostInfo and initOperatorInfo inflate their layouts themselves.
        initToolbar(savedInstanceState);
        initAllExistData();
        mOpenAllTimeBtn.setOnCheckedChangeListener(this);
        mCostBtn.setOnCheckedChangeListener(this);
        mOperatorBtn.setOnCheckedChangeListener(this);
        // Restricts phone input to digits and '-', with the phone keyboard type. Other characters
        // cannot be typed.
        mTelephoneNum.setKeyListener(new NumberKeyListener() {
            char[] retChars = "0123456789-".toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return retChars;
            }
        });
        mPlugName.requestFocus();
        // Focus goes to the name field at once. The soft keyboard is shown 200 ms later through
        // the fragment's handler instead of in this call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtils.showInputMethod(mPlugName.getContext(),mPlugName);
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled. A cancelled gallery pick or next screen leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CollectPlugImageAdapter.REQUEST_CODE_IMAGE_GALLERY:
                    ArrayList<Resource> resList = null;
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // The extras key select_result holds the picked resources. A non-empty
                        // list replaces the adapter's photos through set. An empty or missing list
                        // keeps the current photos.
                        resList = (ArrayList<Resource>) extras.getSerializable("select_result");
                    }
                    if (resList != null && resList.size() > 0) {
                        ((CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter()).set(resList);
                    }
                    break;
                case REQUEST_CODE_GOTO_NEXT:
                    // The next screen finished with OK, so this screen closes too and control
                    // returns past both.
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.select_all_time:
                // Turning all-day on only hides the time rows. Turning it off shows them and
                // resets all four times to "--", which packageOpenTime and isOpenTimeOK treat as
                // unset. Times picked earlier are therefore discarded.
                if (isChecked) {
                    mOpenTimeWorkdayView.setVisibility(View.GONE);
                    mOpenTimeWeekendView.setVisibility(View.GONE);
                } else {
                    mOpenTimeWorkdayView.setVisibility(View.VISIBLE);
                    mOpenTimeWeekendView.setVisibility(View.VISIBLE);
                    mWorkdayOpenTime.setText("--");
                    mWorkdayCloseTime.setText("--");
                    mWeekendOpenTime.setText("--");
                    mWeekendCloseTime.setText("--");
                }
                break;
            // Each fee checkbox only shows or hides its detail row. The packaging and validation
            // code reads the checkbox state, not the row's visibility.
            case R.id.chargingFee_checkbox:
                if (isChecked) {
                    mChargingCostView.setVisibility(View.VISIBLE);
                } else {
                    mChargingCostView.setVisibility(View.GONE);
                }
                break;
            case R.id.serviceFee_checkbox:
                if (isChecked) {
                    mServiceCostView.setVisibility(View.VISIBLE);
                } else {
                    mServiceCostView.setVisibility(View.GONE);
                }
                break;
            case R.id.parkingFee_checkbox:
                if (isChecked) {
                    mParkingCostView.setVisibility(View.VISIBLE);
                } else {
                    mParkingCostView.setVisibility(View.GONE);
                }
                break;
            case R.id.payType_checkbox:
                if (isChecked) {
                    mPayTypeCostView.setVisibility(View.VISIBLE);
                } else {
                    mPayTypeCostView.setVisibility(View.GONE);
                }
                break;
            case R.id.select_cost:
                // The first check inflates the cost layout, and initCostInfoLayout checks the
                // charging box itself. Later checks re-show the layout and check the charging box
                // again. Unchecking only hides it, and its inputs are ignored by packageCostInfo
                // while the switch is off.
                if (isChecked) {
                    if (mCostInfoLayout == null) {
                        initCostInfoLayout();
                    } else {
                        mCostInfoLayout.setVisibility(View.VISIBLE);
                        mChargingCostBox.setChecked(true);
                    }
                } else {
                    if (mCostInfoLayout != null)
                        mCostInfoLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.select_operator:
                // Same pattern as the cost switch, with the contact box as the one checked by
                // default.
                if (isChecked) {
                    if (mOperatorLayout == null) {
                        initOperatorLayout();
                    } else {
                        mOperatorLayout.setVisibility(View.VISIBLE);
                        mOperatorPhoneBox.setChecked(true);
                    }
                } else {
                    if (mOperatorLayout != null)
                        mOperatorLayout.setVisibility(View.GONE);
                }
                break;
            // The contact checkbox covers both operator name and phone. packageOperator and
            // isOperatorOk read both fields under this one box.
            case R.id.operator_contact_checkbox:
                if (isChecked) {
                    mOperatorPhoneView.setVisibility(View.VISIBLE);
                } else {
                    mOperatorPhoneView.setVisibility(View.GONE);
                }
                break;
            case R.id.operator_desc_checkbox:
                if (isChecked) {
                    mOperatorDescView.setVisibility(View.VISIBLE);
                } else {
                    mOperatorDescView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * A ViewStub can be inflated only once and throws if inflated again, so the null check on
     * mOperatorLayout guards against a second call. The listeners are attached before
     * setChecked(true), so checking the contact box shows its row through onCheckedChanged. The
     * description box keeps whatever state the layout gives it.
     */
    private void initOperatorLayout() {
        if (mOperatorLayout == null) {
            mOperatorStub.inflate();
            // The stub has already been replaced in the hierarchy, so the inflated content is
            // looked up from the content view by the operator_layout id.
            mOperatorLayout = getContentView().findViewById(R.id.operator_layout);
            mOperatorPhoneView = mOperatorLayout.findViewById(R.id.operator_contact_layout);
            mOperatorPhoneBox = (CheckBox) mOperatorLayout.findViewById(R.id.operator_contact_checkbox);
            mOperatorPhoneBox.setOnCheckedChangeListener(this);
            mOperatorPhoneBox.setChecked(true);
            mOperatorNameEdit = (EditText) mOperatorLayout.findViewById(R.id.operator_name);
            mOperatorPhoneEdit = (EditText) mOperatorLayout.findViewById(R.id.operator_contact);
            mOperatorDescView = mOperatorLayout.findViewById(R.id.operator_desc_layout);
            mOperatorDescBox = (CheckBox) mOperatorLayout.findViewById(R.id.operator_desc_checkbox);
            mOperatorDescBox.setOnCheckedChangeListener(this);
            mOperatorDescEdit = (EditText) mOperatorLayout.findViewById(R.id.operator_desc);
        }
    }

    /**
     * Same one-time inflate guard as initOperatorLayout. The cost type group and the four fee
     * checkboxes all report to this fragment. mChargingCostBox is checked right after its listener
     * is set, so the charging row starts visible. The other three boxes keep the layout's state.
     */
    private void initCostInfoLayout() {
        if (mCostInfoLayout == null) {
            mCostInfoStub.inflate();
            mCostInfoLayout = getContentView().findViewById(R.id.cost_info_layout);
            mCostTypeGroup = (RadioGroup) mCostInfoLayout.findViewById(R.id.group_cost_type);
            mCostTypeGroup.setOnCheckedChangeListener(this);
            mChargingCostView = mCostInfoLayout.findViewById(R.id.chargingPointFee_layout);
            mChargingCostBox = (CheckBox) mCostInfoLayout.findViewById(R.id.chargingFee_checkbox);
            mChargingCostBox.setOnCheckedChangeListener(this);
            mChargingCostBox.setChecked(true);
            mCostView = mCostInfoLayout.findViewById(R.id.fee_layout);
            mCostEdit = (EditText) mCostInfoLayout.findViewById(R.id.inputFee);
            Formatter.setDecimalDiaitsPoint(mCostEdit);
            mCostUnit = (TextView) mCostInfoLayout.findViewById(R.id.fee_unit);
            mCustomPriceDesc = mCostInfoLayout.findViewById(R.id.customPriceDesc);
            mCusCostEdit = (EditText) mCostInfoLayout.findViewById(R.id.customFee);
            mServiceCostView = mCostInfoLayout.findViewById(R.id.serviceFee_layout);
            mServiceCostBox = (CheckBox) mCostInfoLayout.findViewById(R.id.serviceFee_checkbox);
            mServiceCostBox.setOnCheckedChangeListener(this);
            mServiceCostEdit = (EditText) mCostInfoLayout.findViewById(R.id.inputServiceFee);
            mParkingCostView = mCostInfoLayout.findViewById(R.id.parkingFee_layout);
            mParkingCostBox = (CheckBox) mCostInfoLayout.findViewById(R.id.parkingFee_checkbox);
            mParkingCostBox.setOnCheckedChangeListener(this);
            mParkingCostEdit = (EditText) mCostInfoLayout.findViewById(R.id.inputParkingFee);
            mPayTypeCostView = mCostInfoLayout.findViewById(R.id.payType_layout);
            mPayTypeCostBox = (CheckBox) mCostInfoLayout.findViewById(R.id.payType_checkbox);
            mPayTypeCostBox.setOnCheckedChangeListener(this);
            mPayTypeCostEdit = (EditText) mCostInfoLayout.findViewById(R.id.inputPayType);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            // Only the cost type group is handled. The three priced types show the fee input and
            // set its unit label, for example byTime sets "元/小时". byCustom hides the fee input and
            // shows the free-text description instead. The unit text is left as it was.
            case R.id.group_cost_type:
                if (checkedId == R.id.byCount) {
                    // 按次计算
                    mCostView.setVisibility(View.VISIBLE);
                    mCustomPriceDesc.setVisibility(View.GONE);
                    mCostUnit.setText("元/次");
                } else if (checkedId == R.id.byTime) {
                    // 按小时计算
                    mCostView.setVisibility(View.VISIBLE);
                    mCustomPriceDesc.setVisibility(View.GONE);
                    mCostUnit.setText("元/小时");
                } else if (checkedId == R.id.byPower) {
                    // 按度计算
                    mCostView.setVisibility(View.VISIBLE);
                    mCustomPriceDesc.setVisibility(View.GONE);
                    mCostUnit.setText("元/度");
                } else if (checkedId == R.id.byCustom) {
                    // 自定义
                    mCostView.setVisibility(View.GONE);
                    mCustomPriceDesc.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.positionBtn, R.id.openTimeWorkdayLayout, R.id.openTimeWeekendLayout, R.id.bg_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_view:
                AndroidUtils.hideInputMethod(getContext(), v);
                break;
            // Nothing is packed or cached unless every check passes. isFromChooseView decides the
            // route: true sets the result with stationInfo and the stationInfoWritten flag and
            // finishes; false starts ChooseStationOrDeviceInfoFragment with the same data and
            // waits for REQUEST_CODE_GOTO_NEXT.
            case R.id.tv_collect_plug_next:
                if (isAllDataOK()) {
                    StationInfo stationInfo = packageData();
                    mPresenter.saveStationInfo2Cache(stationInfo);
                    if (isFromChooseView) {
                        Intent intent = new Intent();
                        intent.putExtra("stationInfo", stationInfo);
                        intent.putExtra("stationInfoWritten", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stationInfo", stationInfo);
                        bundle.putBoolean("stationInfoWritten", true);
                        Activities.startActivity(this, ChooseStationOrDeviceInfoFragment.class, bundle, REQUEST_CODE_GOTO_NEXT);
                    }
                }
                break;
            case R.id.positionBtn:
                // Restores the coordinate and address fields from mLat through mAddress,
                // overwriting anything typed into them.
                initCurrAddress();
                break;
            case R.id.openTimeWorkdayLayout:
                // Both rows open the same dialog. The boolean passed to setOpenTime decides which
                // pair of labels receives the picked range.
                selectTime(new TimePickDialog.OnSelectedListener() {

                    @Override
                    public void onSelected(int startHour, int startMin, int endHour, int endMin) {
                        setOpenTime(true, startHour, startMin, endHour, endMin);
                    }
                });
                break;
            case R.id.openTimeWeekendLayout:
                selectTime(new TimePickDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(int startHour, int startMin, int endHour, int endMin) {
                        setOpenTime(false, startHour, startMin, endHour, endMin);
                    }
                });
                break;
        }
    }

    @Override
    public void showPropertyTypes(List<PropertyType> typeList) {
        if (mStationInfo != null) {
            List<String> propertyTypeIdList = mStationInfo.getPropertyType();
            if (typeList != null && propertyTypeIdList != null) {
                for (String propertyTypeId : propertyTypeIdList) {
                    for (PropertyType propertyType : typeList) {
                        if (propertyType.getPropertyTypeId().equals(propertyTypeId)) {
                            propertyType.setIsSelected(true);
                        }
                    }
                }
            }
        }
        ((ShareSecondPropertyTypeAdapter) mPropertiesGrid.getAdapter()).setData(typeList);
    }

    @Override
    public void showErrorTips(String tips) {
        Toost.warning(tips);
    }

    @Override
    public void showTips(String tips) {
        Toost.message(tips);
    }

    @Override
    public void onPostStationSucc(final StationInfo stationInfo) {
        // Shows a one-button dialog. Its click returns the submitted record to the calling
        // activity with the stationInfoWritten flag and finishes.
        CenterDialog.create(getActivity(), null, "充电点采集提交成功", null, null, "我知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialogPlus, View v) {
                dialogPlus.dismiss();
                Activity activity = getActivity();
                Intent intent = new Intent();
                intent.putExtra("stationInfo", stationInfo);
                intent.putExtra("stationInfoWritten", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }).show();
    }

    @Override
    public StationInfoWriteContract.Presenter initPresenter() {
        // The presenter receives this fragment's handler.
        return new StationInfoWritePresenter(getHandler());
    }

    @Override
    public boolean onBackPressed() {
        // When the no-edit view is absent or hidden, the current form is packed and compared with
        // the original. An equal record exits at once; any difference asks for confirmation first.
        // When the no-edit view is shown, the screen finishes without comparing or caching.
        if (mNoEditView == null || mNoEditView.getVisibility() == View.GONE) {
            final StationInfo stationInfo = packageData();
            if (stationInfo.equals(mStationInfo)) {
                getActivity().finish();
            } else {
                // Only the confirm button has a listener. Confirming still caches the draft
                // through the presenter before finishing, so the edits are kept rather than thrown
                // away.
                CenterDialog.create(getActivity(), null, "退出此次编辑?", "取消", null, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View v) {
                        dialogPlus.dismiss();
                        mPresenter.saveStationInfo2Cache(stationInfo);
                        getActivity().finish();
                    }
                }).show();
            }
        } else {
            getActivity().finish();
        }
        // Always reports the back press as handled, on every branch.
        return true;
    }

    /**
     * Rejects an end time that is not after the start, so 9:30 to 9:30 fails just like 10:00 to
     * 9:00. Only minutes are zero-padded. For example, 8,5 to 22,0 shows "8:05" and "22:00".
     */
    private void setOpenTime(boolean isWorkDay, int startHour, int startMin, int endHour, int endMin) {
        if (startHour > endHour || (startHour == endHour && startMin >= endMin)) {
            showTips("开始时间不能小于结束时间");
        } else {
            if (isWorkDay) {
                mWorkdayOpenTime.setText(startHour + ":" + String.format(Locale.US, "%02d", startMin));
                mWorkdayCloseTime.setText(endHour + ":" + String.format(Locale.US, "%02d", endMin));
            } else {
                mWeekendOpenTime.setText(startHour + ":" + String.format(Locale.US, "%02d", startMin));
                mWeekendCloseTime.setText(endHour + ":" + String.format(Locale.US, "%02d", endMin));
            }
        }
    }

    private void selectTime(TimePickDialog.OnSelectedListener onSelectedListener) {
        new TimePickDialog(getActivity(), onSelectedListener).show();
    }

    /**
     * Builds a new record from the widgets and is used both on submit and on back. Cloning
     * mStationInfo keeps fields this form does not edit. Each section whose isNull reports true,
     * and an empty property list, is stored as null, so untouched sections are left out rather
     * than sent empty.
     */
    private StationInfo packageData() {
        StationInfo stationInfo;
        if (mStationInfo != null) {
            stationInfo = mStationInfo.clone();
        } else {
            stationInfo = new StationInfo();
        }
        stationInfo.setName(mPlugName.getText().toString().trim());
        StationInfo.Location location = packageAddress();
        if (location.isNull()) location = null;
        stationInfo.setLocation(location);
        StationInfo.Service service = packageOpenType();
        if (service.isNull()) service = null;
        stationInfo.setService(service);
        StationInfo.OpenTime openTime = packageOpenTime();
        if (openTime.isNull()) openTime = null;
        stationInfo.setOpenTime(openTime);
        StationInfo.Contact contact = packagePhone();
        if (contact.isNull()) contact = null;
        stationInfo.setContact(contact);
        StationInfo.Payment payment = packageCostInfo();
        if (payment.isNull()) payment = null;
        stationInfo.setPayment(payment);
        StationInfo.Operator operator = packageOperator();
        if (operator.isNull()) operator = null;
        stationInfo.setOperator(operator);
        List<String> propertyTypeIdList = packagePropertyTypes();
        if (propertyTypeIdList.size() == 0) propertyTypeIdList = null;
        stationInfo.setPropertyType(propertyTypeIdList);
        packagePlugStatus(stationInfo);
        StationInfo.Image.ImageList imageList = packagePhoto();
        if (imageList.isNull()) imageList = null;
        stationInfo.setImage(imageList);
        stationInfo.setRemark(mRemarkInfo.getText().toString().trim());
        return stationInfo;
    }

    @NonNull
    private StationInfo.Image.ImageList packagePhoto() {
        List<StationInfo.Image> imageList = new ArrayList<>();
        StationInfo.Image.ImageList images = new StationInfo.Image.ImageList();
        CollectPlugImageAdapter adapter = (CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter();
        List<Resource> resList = adapter.getData();
        StationInfo.Image image;
        for (Resource resource : resList) {
            image = new StationInfo.Image();
            if (resource.getFilePath() != null)
                image.setFilepath(resource.getFilePath());
            if (resource.getFilename() != null)
                image.setFilename(resource.getFilename());
            image.setWidth(resource.getWidth());
            image.setHeight(resource.getHeight());
            imageList.add(image);
        }
        images.setImages(imageList);
        return images;
    }

    private void packagePlugStatus(StationInfo stationInfo) {
        // inuse starts at 0, so a form with no status selected packs the same value as unuse.
        // isPlugStatusOK blocks submitting in that state, but back comparison still sees 0.
        int checkedId = mPlugStatusGroup.getCheckedRadioButtonId();
        int inuse = 0;
        if (checkedId == R.id.inuse) {
            inuse = 1;
        } else if (checkedId == R.id.unuse) {
            inuse = 0;
        }
        stationInfo.setInuse(inuse);
        StationInfo.InuseInfo inuseInfo = new StationInfo.InuseInfo();
        inuseInfo.setInuseTime(mInuseTime.getText().toString().trim());
        if (inuseInfo.isNull()) inuseInfo = null;
        stationInfo.setInuseInfo(inuseInfo);
    }

    @NonNull
    private List<String> packagePropertyTypes() {
        List<String> propertyTypeIdList = new ArrayList<>();
        ShareSecondPropertyTypeAdapter adapter = (ShareSecondPropertyTypeAdapter) mPropertiesGrid.getAdapter();
        List<PropertyType> typeList = adapter.getData();
        for (PropertyType propertyType : typeList) {
            if (propertyType.isSelected()) {
                propertyTypeIdList.add(propertyType.getPropertyTypeId());
            }
        }
        return propertyTypeIdList;
    }

    /**
     * Fields are filled only while the operator switch and the matching checkbox are on. Otherwise
     * the returned operator is empty, and packageData turns it into null.
     */
    private StationInfo.Operator packageOperator() {
        StationInfo.Operator operator = new StationInfo.Operator();
        if (mOperatorBtn.isChecked()) {
            if (mOperatorPhoneBox.isChecked()) {
                operator.setOperatorName(mOperatorNameEdit.getText().toString().trim());
                operator.setOperatorPhone(mOperatorPhoneEdit.getText().toString().trim());
            }
            if (mOperatorDescBox.isChecked()) {
                operator.setOperatorDescription(mOperatorDescEdit.getText().toString().trim());
            }
        }
        return operator;
    }

    private StationInfo.OpenTime packageOpenTime() {
        StationInfo.OpenTime openTime = new StationInfo.OpenTime();
        boolean isAllDay = mOpenAllTimeBtn.isChecked();
        String openTimeWorkday = mWorkdayOpenTime.getText().toString();
        String closeTimeWorkday = mWorkdayCloseTime.getText().toString();
        String openTimeWeekend = mWeekendOpenTime.getText().toString();
        String closeTimeWeekend = mWeekendCloseTime.getText().toString();
        boolean isTimeNull = "--".equals(openTimeWorkday) && "--".equals(closeTimeWorkday) && "--".equals(openTimeWeekend) && "--".equals(closeTimeWeekend);
        // The all-day switch overrides the labels with fixed 00:00 to 24:00 for both day types.
        // When all four labels are "--" and all-day is off, the object is left empty. For example,
        // a workday of 8:00 to 22:00 with weekend still "--" packs the "--" strings as they are.
        if (!isTimeNull || isAllDay) {
            openTime.setOpenAllDay(isAllDay);
            openTime.setOpenTimeWorkday(isAllDay ? "00:00" : openTimeWorkday);
            openTime.setCloseTimeWorkday(isAllDay ? "24:00" : closeTimeWorkday);
            openTime.setOpenTimeWeekend(isAllDay ? "00:00" : openTimeWeekend);
            openTime.setCloseTimeWeekend(isAllDay ? "24:00" : closeTimeWeekend);
        }
        return openTime;
    }

    private StationInfo.Service packageOpenType() {
        StationInfo.Service service = new StationInfo.Service();
        // open_type_external maps to service type 1 and open_type_internal to 3. With neither
        // checked, no service type is set, but the remark is still stored.
        int openType = mOpenTypeGroup.getCheckedRadioButtonId();
        if (openType == R.id.open_type_external) {
            service.setServiceType(1);
        } else if (openType == R.id.open_type_internal) {
            service.setServiceType(3);
        }
        service.setServiceDescription(mOpenTypeRemark.getText().toString().trim());
        return service;
    }

    private StationInfo.Location packageAddress() {
        StationInfo.Location location = new StationInfo.Location();
        String latStr = mLatitude.getText().toString().trim();
        // Unparsable or empty coordinates leave the field unset instead of failing. isAddressOK
        // catches empty or unparsable text on submit.
        try {
            location.setLatitude(Double.parseDouble(latStr));
        } catch (NumberFormatException e) {
        }
        String lonStr = mLongitude.getText().toString().trim();
        try {
            location.setLongitude(Double.parseDouble(lonStr));
        } catch (NumberFormatException e) {
        }
        location.setAddress(mAddressDetail.getText().toString().trim());
        location.setAddressExt(mOtherAddress.getText().toString().trim());
        location.setProvince(mProvince);
        location.setCity(mCity);
        location.setDistrict(mDistrict);
        return location;
    }

    private StationInfo.Payment packageCostInfo() {
        StationInfo.Payment payment = new StationInfo.Payment();
        if (mCostBtn.isChecked()) {
            // An unparsable or empty fee packs as price 0. isCostInfoOk only rejects empty text,
            // not text that fails to parse.
            double price = 0;
            try {
                price = Double.parseDouble(mCostEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
            }
            if (mChargingCostBox.isChecked()) {
                int costType = mCostTypeGroup.getCheckedRadioButtonId();
                // byCount, byTime, byPower and byCustom map to payment types 3, 2, 4 and 5;
                // initCostInfo reverses this mapping. With no type checked, no payment type is set
                // even though the charging box is on.
                switch (costType) {
                    case R.id.byCount:
                        // 按次计算
                        payment.setPaymentType(3);
                        payment.setPricePerUnit(price);
                        break;
                    case R.id.byTime:
                        // 按时间计算
                        payment.setPaymentType(2);
                        payment.setPricePerUnit(price);
                        break;
                    case R.id.byPower:
                        // 按度计算
                        payment.setPaymentType(4);
                        payment.setPricePerUnit(price);
                        break;
                    case R.id.byCustom:
                        // 自定义
                        payment.setPaymentType(5);
                        // The custom type stores its description untrimmed and ignores the parsed
                        // price. The service, parking and pay-type texts below are untrimmed as
                        // well.
                        payment.setPriceDescription(mCusCostEdit.getText().toString());
                        break;
                }
            }
            if (mServiceCostBox.isChecked()) {
                payment.setPriceService(mServiceCostEdit.getText().toString());
            }
            if (mParkingCostBox.isChecked()) {
                payment.setPriceParking(mParkingCostEdit.getText().toString());
            }
            if (mPayTypeCostBox.isChecked()) {
                payment.setPaymentDescription(mPayTypeCostEdit.getText().toString());
            }
        } else {
            // With the cost switch off, only payment type 1 is recorded. initCostInfo treats type
            // 1 as "switch off" and restores no extras for it.
            payment.setPaymentType(1);
        }
        return payment;
    }

    /**
     * Holds at most one phone number. Blank input gives an empty list, and initTelephone reads
     * back only the first entry.
     */
    private StationInfo.Contact packagePhone() {
        StationInfo.Contact contact = new StationInfo.Contact();
        String phoneNum = mTelephoneNum.getText().toString().trim();
        ArrayList<String> phones = new ArrayList<>(1);
        if (!TextUtils.isEmpty(phoneNum))
            phones.add(phoneNum);
        contact.setPhones(phones);
        return contact;
    }

    /**
     * The checks short-circuit in this order. Only the first failing check shows its tip and, for
     * text fields, takes focus, so the user fixes one problem per tap.
     */
    private boolean isAllDataOK() {
        return !isEditTextNull(mPlugName, "请输入充电点名称") && isAddressOK()
                && isOpenTypeOK() && isOpenTimeOK() && isCostInfoOk()
                && isOperatorOk() && isPropertyTypesOk() && isPlugStatusOK() && isPhotoOk();
    }

    private boolean isAddressOK() {
        // Each coordinate is checked for emptiness before parsing, so an empty field shows its tip
        // once rather than failing both checks.
        return !isEditTextNull(mLatitude, "请填写纬度") && !isNumberInvalid(mLatitude, "请填写纬度")
                && !isEditTextNull(mLongitude, "请填写经度") && !isNumberInvalid(mLongitude, "请填写经度")
                && !isEditTextNull(mAddressDetail, "请填写地址");
    }

    /**
     * Double.parseDouble accepts text such as "31.2" or "1e3" but rejects "31,2". That is why
     * initCurrAddress formats with Locale.US dots.
     */
    private boolean isNumberInvalid(EditText editText, String tips) {
        try {
            Double.parseDouble(editText.getText().toString().trim());
            return false;
        } catch (NumberFormatException e) {
            editText.requestFocus();
            showTips(tips);
            return true;
        }
    }

    private boolean isOpenTypeOK() {
        // RadioGroup reports -1 when no button is checked.
        boolean isValid = mOpenTypeGroup.getCheckedRadioButtonId() != -1;
        if (!isValid) showTips("请选择开放方式");
        return isValid;
    }

    /**
     * Either all-day is on, or all four time labels must differ from "--". Setting only the
     * workday range fails.
     */
    private boolean isOpenTimeOK() {
        boolean isValid = false;
        boolean isAllDay = mOpenAllTimeBtn.isChecked();
        String openTimeWorkday = mWorkdayOpenTime.getText().toString();
        String closeTimeWorkday = mWorkdayCloseTime.getText().toString();
        String openTimeWeekend = mWeekendOpenTime.getText().toString();
        String closeTimeWeekend = mWeekendCloseTime.getText().toString();
        if (isAllDay || (!"--".equals(openTimeWorkday) && !"--".equals(closeTimeWorkday)
                && !"--".equals(openTimeWeekend) && !"--".equals(closeTimeWeekend))) {
            isValid = true;
        }
        if (!isValid) showTips("请选择开放时间");
        return isValid;
    }

    private boolean isCostInfoOk() {
        boolean isValid = true;
        if (mCostBtn.isChecked()) {
            if (mChargingCostBox.isChecked()) {
                // With the charging box on, the required input follows the cost type: custom needs
                // the description, and anything else, including no type selected, needs the fee
                // field. Later checks run only while earlier ones have passed, so one tip shows at
                // a time.
                isValid = (mCostTypeGroup.getCheckedRadioButtonId() == R.id.byCustom) ? !isEditTextNull(mCusCostEdit, "请输入收费方式") : !isEditTextNull(mCostEdit, "请输入费用");
            }
            if (isValid && mServiceCostBox.isChecked()) {
                isValid = !isEditTextNull(mServiceCostEdit, "请输入收费方式");
            }
            if (isValid && mParkingCostBox.isChecked()) {
                isValid = !isEditTextNull(mParkingCostEdit, "请输入收费方式");
            }
            if (isValid && mPayTypeCostBox.isChecked()) {
                isValid = !isEditTextNull(mPayTypeCostEdit, "请输入支持的支付方式");
            }
        }
        return isValid;
    }

    private boolean isOperatorOk() {
        boolean isValid = true;
        if (mOperatorBtn.isChecked()) {
            // The phone is checked before the name, so with both empty the phone tip is the one
            // shown.
            if (mOperatorPhoneBox.isChecked())
                isValid = !isEditTextNull(mOperatorPhoneEdit, "请输入运营商电话") && !isEditTextNull(mOperatorNameEdit, "请输入运营商名称");
            if (isValid && mOperatorDescBox.isChecked()) {
                isValid = !isEditTextNull(mOperatorDescEdit, "请输入运营商描述");
            }
        }
        return isValid;
    }

    /**
     * Passes as soon as one type is selected. An empty or still-unloaded type list fails with the
     * same tip, for example when the presenter has not yet delivered types.
     */
    private boolean isPropertyTypesOk() {
        boolean isValid = false;
        ShareSecondPropertyTypeAdapter adapter = (ShareSecondPropertyTypeAdapter) mPropertiesGrid.getAdapter();
        List<PropertyType> typeList = adapter.getData();
        if (typeList != null && typeList.size() > 0) {
            for (int i = 0, size = typeList.size(); i < size; i++) {
                isValid = typeList.get(i).isSelected();
                if (isValid) {
                    break;
                }
            }
            if (!isValid) {
                showTips("请选择所属物业类型");
            }
        } else {
            showTips("请选择所属物业类型");
        }
        return isValid;
    }

    private boolean isPlugStatusOK() {
        boolean isValid = mPlugStatusGroup.getCheckedRadioButtonId() != -1;
        if (!isValid) showTips("请选择充电点状态");
        return isValid;
    }

    /**
     * At least one photo is required, whether it came from the record or from the gallery.
     */
    private boolean isPhotoOk() {
        boolean isValid;
        CollectPlugImageAdapter adapter = (CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter();
        List<Resource> photoList = adapter.getData();
        isValid = photoList != null && photoList.size() != 0;
        if (!isValid) {
            showTips("请提供至少一张照片");
        }
        return isValid;
    }

    /**
     * Text made only of whitespace counts as empty. On failure, the field takes focus and the tip
     * is shown before true is returned.
     */
    private boolean isEditTextNull(EditText editText, String tips) {
        boolean result = false;
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.requestFocus();
            showTips(tips);
            result = true;
        }
        return result;
    }

    /**
     * The navigation icon runs the same onBackPressed as the system back, so both paths share the
     * compare-and-prompt logic.
     */
    private void initToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolBar();
        //状态栏设置为浅色调
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header is inflated with the toolbar as parent but not attached. This gives it
        // Toolbar.LayoutParams, so the cast and the END gravity work before addView.
        TextView tvTitleRight = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_plug, getToolBar(), false);
        // A record with a non-empty plug id gets one label, and new records get the other. The
        // click handling is the same either way.
        if (plugExist()) {
            tvTitleRight.setText("保存");
        } else {
            tvTitleRight.setText("下一步");
        }
        ((Toolbar.LayoutParams) tvTitleRight.getLayoutParams()).gravity = Gravity.END;
        toolbar.addView(tvTitleRight);
        tvTitleRight.setOnClickListener(this);
    }

    /**
     * initCurrAddress runs for both new and edited records. The property adapter is set before
     * queryPropertyTypes so showPropertyTypes can cast it. initPhoto must run here because
     * packageData and isPhotoOk cast the photo grid's adapter. The remaining fields are restored
     * only when editing.
     */
    private void initAllExistData() {
        initCurrAddress();
        mPropertiesGrid.setAdapter(new ShareSecondPropertyTypeAdapter(getActivity()));
        mPresenter.queryPropertyTypes();
        initPhoto();
        if (mStationInfo != null) {
            mPlugName.setText(mStationInfo.getName());
            mRemarkInfo.setText(mStationInfo.getRemark());
            initOpenType();
            initOpenTime();
            initTelephone();
            initCostInfo();
            initOperatorInfo();
            initPlugStatus();
        }
    }

    /**
     * Each stored image becomes a Resource built from its file path, with name and size copied. A
     * new record starts with an empty list. A decoration is added on each call, and
     * initAllExistData calls this once.
     */
    private void initPhoto() {
        List<Resource> resList = new ArrayList<>();
        if (mStationInfo != null) {
            StationInfo.Image.ImageList images = mStationInfo.getImage();
            if (images != null) {
                List<StationInfo.Image> imageList = images.getImages();
                if (imageList != null && imageList.size() > 0) {
                    for (int i = 0, size = imageList.size(); i < size; i++) {
                        StationInfo.Image img = imageList.get(i);
                        Resource res = new Resource(img.getFilepath());
                        res.setFilePath(img.getFilepath());
                        res.setFilename(img.getFilename());
                        res.setWidth(img.getWidth());
                        res.setHeight(img.getHeight());
                        resList.add(res);
                    }
                }
            }
        }
        mPlugPhotoGrid.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        mPlugPhotoGrid.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 10), true));
        mPlugPhotoGrid.setAdapter(new CollectPlugImageAdapter(this, resList, PICTURE_MAX));
        if(!isCollectUser) {
            mCollectPhotoTips.setText("请选择充电点环境和详细的设备图片进行上传");
        }
    }

    /**
     * The in-use time text is restored separately from the status radio. Status values other than
     * 0 and 1 leave the group unchecked.
     */
    private void initPlugStatus() {
        StationInfo.InuseInfo inuseInfo = mStationInfo.getInuseInfo();
        if (inuseInfo != null) {
            mInuseTime.setText(inuseInfo.getInuseTime());
        }
        StationInfo.Status status = mStationInfo.getStatus();
        if (status != null) {
            int inuse = status.getInuse();
            // Mirrors the status onto mStationInfo's own inuse. The value packagePlugStatus writes
            // to the clone from the radio selection then matches the original's.
            mStationInfo.setInuse(inuse);
            switch (inuse) {
                case 0:
                    mPlugStatusGroup.check(R.id.unuse);
                    break;
                case 1:
                    mPlugStatusGroup.check(R.id.inuse);
                    break;
            }
        }
    }

    /**
     * Service type 1 checks external and 3 checks internal. Other values leave the group
     * unchecked, but the description is restored regardless.
     */
    private void initOpenType() {
        StationInfo.Service service = mStationInfo.getService();
        if (service != null) {
            int openType = service.getServiceType();
            switch (openType) {
                case 1:
                    mOpenTypeGroup.check(R.id.open_type_external);
                    break;
                case 3:
                    mOpenTypeGroup.check(R.id.open_type_internal);
                    break;
            }
            mOpenTypeRemark.setText(service.getServiceDescription());
        }
    }

    private void initOperatorInfo() {
        StationInfo.Operator operator = mStationInfo.getOperator();
        // The switch is turned on before its listener exists, so the layout is inflated
        // explicitly. The name and phone are restored together when either is non-empty.
        if (operator != null && !operator.isNull()) {
            mOperatorBtn.setChecked(true);
            initOperatorLayout();
            String operatorName = operator.getOperatorName();
            String operatorPhone = operator.getOperatorPhone();
            if (!TextUtils.isEmpty(operatorName) || !TextUtils.isEmpty(operatorPhone)) {
                mOperatorPhoneBox.setChecked(true);
                mOperatorNameEdit.setText(operatorName);
                mOperatorPhoneEdit.setText(operatorPhone);
            }
            String operatorDesc = operator.getOperatorDescription();
            if (!TextUtils.isEmpty(operatorDesc)) {
                mOperatorDescBox.setChecked(true);
                mOperatorDescEdit.setText(operatorDesc);
            }
        }
    }

    private void initOpenTime() {
        StationInfo.OpenTime openTime = mStationInfo.getOpenTime();
        if (openTime != null) {
            boolean isOpenAllDay = openTime.isOpenAllDay();
            // Stored times are shown as they were saved. A record saved as all-day keeps its rows
            // hidden and its labels at the layout's values.
            if (isOpenAllDay) {
                mOpenAllTimeBtn.setChecked(true);
                mOpenTimeWorkdayView.setVisibility(View.GONE);
                mOpenTimeWeekendView.setVisibility(View.GONE);
            } else {
                mOpenAllTimeBtn.setChecked(false);
                mOpenTimeWorkdayView.setVisibility(View.VISIBLE);
                mOpenTimeWeekendView.setVisibility(View.VISIBLE);
                mWorkdayOpenTime.setText(openTime.getOpenTimeWorkday());
                mWorkdayCloseTime.setText(openTime.getCloseTimeWorkday());
                mWeekendOpenTime.setText(openTime.getOpenTimeWeekend());
                mWeekendCloseTime.setText(openTime.getCloseTimeWeekend());
            }
        }
    }

    private void initTelephone() {
        StationInfo.Contact contact = mStationInfo.getContact();
        if (contact != null) {
            List<String> phones = contact.getPhones();
            if (phones != null && phones.size() > 0) {
                mTelephoneNum.setText(phones.get(0));
            }
        }
    }

    private void initCostInfo() {
        StationInfo.Payment payment = mStationInfo.getPayment();
        if (payment != null) {
            int paymentType = payment.getPaymentType();
            // Types 2 to 5 turn the cost switch on and inflate the layout. The custom type
            // restores its description, and the others restore the per-unit price.
            if (paymentType == 2 || paymentType == 3 || paymentType == 4 || paymentType == 5) {
                mCostBtn.setChecked(true);
                initCostInfoLayout();
                if (paymentType == 5) {
                    mCusCostEdit.setText(payment.getPriceDescription());
                } else {
                    // String concatenation prints the double as Java does, for example 1.5 gives
                    // "1.5" and 2.0 gives "2.0".
                    mCostEdit.setText("" + payment.getPricePerUnit());
                }
                switch (paymentType) {
                    case 2:
                        mCostTypeGroup.check(R.id.byTime);
                        break;
                    case 3:
                        mCostTypeGroup.check(R.id.byCount);
                        break;
                    case 4:
                        mCostTypeGroup.check(R.id.byPower);
                        break;
                    case 5:
                        mCostTypeGroup.check(R.id.byCustom);
                        break;
                    default:
                        mCostBtn.setChecked(false);
                }
            } else {
                mCostBtn.setChecked(false);
            }
            // Extras are restored for every payment type except 1 and -1. For a type outside 2 to
            // 5, the layout is then inflated while mCostBtn stays off, so the extras show but are
            // not packed.
            if (paymentType != 1 && paymentType != -1) {
                initCostInfoLayout();
                String serviceCost = payment.getPriceService();
                if (!TextUtils.isEmpty(serviceCost)) {
                    mServiceCostBox.setChecked(true);
                    mServiceCostEdit.setText(serviceCost);
                }
                String parkingCost = payment.getPriceParking();
                if (!TextUtils.isEmpty(parkingCost)) {
                    mParkingCostBox.setChecked(true);
                    mParkingCostEdit.setText(parkingCost);
                }
                String payTypeDesc = payment.getPaymentDescription();
                if (!TextUtils.isEmpty(payTypeDesc)) {
                    mPayTypeCostBox.setChecked(true);
                    mPayTypeCostEdit.setText(payTypeDesc);
                }
            }
        }
    }

    /**
     * Shows six decimals with a dot in any locale, for example 31.2304 gives "31.230400", so
     * isAddressOK can parse it. Called at startup and by positionBtn. The extra address comes
     * only from the original station.
     */
    private void initCurrAddress() {
        DecimalFormat df = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US));
        mLatitude.setText(df.format(mLat));
        mLongitude.setText(df.format(mLng));
        // Joins province, city and district with single spaces for the read-only address line.
        // Only mAddressDetail and the extra-address field are editable.
        mCurrAddress.setText(mProvince + " " + mCity + " " + mDistrict);
        mAddressDetail.setText(mAddress);
        if (mStationInfo != null) {
            StationInfo.Location location = mStationInfo.getLocation();
            if (location != null) {
                mOtherAddress.setText(location.getAddressExt());
            }
        }
    }

    /**
     * True only when editing a record that already has a non-empty plug id. It decides the toolbar
     * action label.
     */
    private boolean plugExist() {
        return mStationInfo != null && !TextUtils.isEmpty(mStationInfo.getPlugId());
    }
}
