/*
 * Drives a form for entering or editing one device in one of three modes, AC, DC and injusty,
 * which share a single layout whose sections are shown or hidden. onViewCreated wires listeners
 * that fill a supported-power field from the chosen voltage and current through getPowerByVC. It
 * then either loads a passed DeviceInfo through initData or opens in AC mode. Switching mode in
 * onClick first snapshots the current form with getDeviceInfo into a per-mode DeviceInfo, then
 * repaints from the target mode's snapshot. verify decides whether the form can be submitted, and
 * getDeviceInfo turns the views into a DeviceInfo whose interface list holds the top-level
 * interface first and then one entry per added row.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceInfo;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备的Fragment（交流、直流、工控）
 */

public class AddDeviceFragment extends AddDeviceBaseFragment{

    /**
     * Device type codes written to and read from DeviceInfo's device type. The same three values
     * drive the type field, the switches in initData, getDeviceInfo and onClick, and the
     * renumbering in updateInterfaceNum, so changing one value changes what every saved device
     * means.
     */
    private final int AC_TYPE = 2;
    private final int DC_TYPE = 1;
    private final int INJUSTY_TYPE = 3;

    /**
     * Mode currently on screen. It starts as AC so that a new form without a DeviceInfo behaves as
     * AC, and initData rewrites it for whichever mode it loads. The mode switches, the row delete
     * handlers, verify and getDeviceInfo all read it, so it must match the visible section.
     */
    private int type = AC_TYPE;

    /**
     * Id of the mode tile marked as selected. initData sets it together with the setSelected calls
     * on the three tiles, so the two stay in step.
     */
    private int mCurrentSelectButton = R.id.deviceTypeLayout1;

    //交流
    @Bind(R.id.power_switch)
    SwitchButton mSwitchButtonACDC;
    /**
     * The two AC voltages are checkboxes, not radio buttons, so both can be ticked at once.
     * getDeviceInfo maps both ticked to min "220" and max "380", and initData maps that pair back
     * to both boxes.
     */
    @Bind(R.id.checkbox_220v)
    CheckBox m220v;
    @Bind(R.id.checkbox_380v)
    CheckBox m380v;

    //电流
    @Bind(R.id.radioButton_10a)
    RadioButton m10a;
    @Bind(R.id.radioButton_16a)
    RadioButton m16a;
    @Bind(R.id.radioButton_32a)
    RadioButton m32a;
    @Bind(R.id.radioButton_63a)
    RadioButton m63a;
    /**
     * Group holding the four preset AC currents, 10, 16, 32 and 63 A. The custom current is an
     * image outside this group, so a checked id of -1 here can still mean a valid custom choice
     * when isCurrentSelfdef is true.
     */
    @Bind(R.id.radioGroup_limitedCurrent)
    RadioGroup mRadioGroupLimitedCurrent;

    //自定义电流
    @Bind(R.id.radioButton_selfdefToggle)
    ImageView mSelfdefA;
    /**
     * Text of the custom AC current. onViewCreated limits it to two digits, so the value stays
     * between 0 and 99 as entered text, and getDeviceInfo stores it unchanged as the max current
     * when isCurrentSelfdef is set.
     */
    @Bind(R.id.radioButton_selfdefEdit)
    EditText mEditSelfdef;
    /**
     * True while the custom-current image acts as the selected current. The image's click handler
     * sets it, and initData sets it for a stored current outside 10/16/32/63. Any change in the
     * preset group clears it. verify and getDeviceInfo test this flag instead of a radio id
     * because the custom choice has no radio button.
     */
    private boolean isCurrentSelfdef = false;

    //设备容量
    @Bind(R.id.edit_supportedPower)
    EditText mSupportedPower;

    @Bind(R.id.txt_factory)
    EditText mTxtFactory;

    //工控
    @Bind(R.id.injusty_layout_delInterface)
    View injustyDelLayout;
    /**
     * Holds the added injusty interface rows. The first injusty interface always lives in the
     * fixed top-level views bound in this block, so a device with N interfaces shows N - 1
     * children here.
     */
    @Bind(R.id.injusty_layout_interfaceContainer)
    LinearLayout injustyInterfaceContainer;
    /**
     * Top-level injusty voltage group with 220 V and 380 V. Its listener in onViewCreated clears
     * the current group on every change and shows or hides the 8 A and 10 A choices.
     */
    @Bind(R.id.injusty_radioGroup_limitedVoltage)
    RadioGroup injustyRadioGroupLimitedVoltage;
    @Bind(R.id.injusty_radioButton_220v)
    RadioButton injusty220v;
    @Bind(R.id.injusty_radioButton_380v)
    RadioButton injusty380v;
    /**
     * Top-level injusty current group with 8, 10, 16 and 32 A. Its listener refills
     * injustySupportedPowerEdit from the checked voltage and the picked current.
     */
    @Bind(R.id.injusty_radioGroup_limitedCurrent)
    RadioGroup injustyRadioGroupLimitedCurrent;
    @Bind(R.id.injusty_radioButton_8a)
    RadioButton injusty8a;
    @Bind(R.id.injusty_radioButton_10a)
    RadioButton injusty10a;
    @Bind(R.id.injusty_radioButton_16a)
    RadioButton injusty16a;
    @Bind(R.id.injusty_radioButton_32a)
    RadioButton injusty32a;
    /**
     * Supported power of the top-level injusty interface. The current listener writes it as text
     * such as a one-decimal number followed by "kW", but it stays editable, and getDeviceInfo
     * stores whatever text it holds.
     */
    @Bind(R.id.injusty_edit_supportedPower)
    EditText injustySupportedPowerEdit;
    /**
     * Top-level injusty interface standard, China or Europe. verify and the add-row check both
     * require one of the two to be checked in injusty mode.
     */
    @Bind(R.id.injusty_radioGroup_interfaceStandard)
    RadioGroup injustyRadioGroupInterfaceStandard;
    @Bind(R.id.injusty_radioButton_china)
    RadioButton injustyRadioButtonChina;
    @Bind(R.id.injusty_radioButton_europe)
    RadioButton injustyRadioButtonEurope;
    @Bind(R.id.injusty_example_for_china)
    ImageView injustyChinaImg;
    @Bind(R.id.injusty_example_for_europe)
    ImageView injustyEurope;

    //切换设备类型时保存的各类型信息
    private DeviceInfo deviceInfoAC = new DeviceInfo();
    /**
     * Per-mode snapshots, one each for AC, DC and injusty. When the user changes mode, onClick
     * stores getDeviceInfo() of the mode being left into its slot and calls initData on the target
     * slot, so switching back restores what was typed. They start as empty DeviceInfo objects, so
     * the first visit to a mode loads a mostly blank form.
     */
    private DeviceInfo deviceInfoDC = new DeviceInfo();
    private DeviceInfo deviceInfoInjusty = new DeviceInfo();


    /**
     * Temporary file handed to the camera intent. The REQUEST_CAMERA branch of onActivityResult
     * reads its absolute path, so it must still hold the file created in onTakePhotoClick when the
     * result arrives.
     */
    private File mCameraTmpFile;
    /**
     * Device being edited, read from the "deviceInfo" argument in onCreate. When it is null,
     * onViewCreated opens a blank AC form instead of calling initData.
     */
    protected DeviceInfo mDeviceInfo;


    /**
     * Puts the name into the given Bundle under "factory" and attaches that same Bundle as the
     * arguments, so args must not be null. onCreate reads "deviceInfo" from it, so a caller
     * editing an existing device puts that entry in the bundle before calling this.
     */
    public static AddDeviceFragment newInstance(String name, Bundle args) {
        AddDeviceFragment fragment = new AddDeviceFragment();
        args.putString("factory", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for a translucent status bar before any view exists, then pulls the edited DeviceInfo
     * from the arguments. If there is no bundle or no "deviceInfo" entry, mDeviceInfo stays null
     * and the form opens as a new AC device.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        if (getArguments() != null) {
            mDeviceInfo = (DeviceInfo) getArguments().getSerializable("deviceInfo");
        }

    }

    @Override
    protected int getFragmentLayoutId() {
        // One layout holds the AC, DC and injusty sections together. The modes differ only by
        // which of contentAC, contentDC, contentInjusty and the AC/DC power views are visible, so
        // every bound view exists in every mode.
        return R.layout.content_add_device_ac;
    }

    /**
     * Section views toggled per mode. The AC/DC switch listener flips contentAC and contentDC, and
     * initData shows contentInjusty only in injusty mode.
     */
    @Bind(R.id.content_ac)
    View contentAC;
    @Bind(R.id.content_dc)
    View contentDC;
    @Bind(R.id.content_injusty)
    View contentInjusty;



    /**
     * Placeholder shown instead of the photo grid when the device has no image. Clicking it opens
     * the custom camera screen with request code 4. Its visibility is kept opposite to
     * mGridView's, and verifyUploadImageList fails whenever the grid is hidden.
     */
    @Bind(R.id.add_photo_layout)
    View addPhotoLayout;

    /**
     * Only delegates to the base class, which inflates the layout named by getFragmentLayoutId and
     * performs the view binding that the fields above rely on.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call must come first because the bound views used below are only set up once it
        // has run.
        super.onViewCreated(view, savedInstanceState);
        //隐藏布局
        injustyDelLayout.setVisibility(View.GONE);
        // The toolbar back arrow asks for confirmation before finishing the activity, the same way
        // onBackPressed does, so leaving by either path can be cancelled.
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button has a listener. Cancel passes null, which leaves the
                // form open and unchanged.
                CenterDialog.create(getActivity(), null, "退出此次编辑?", "取消",
                        null, "确定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        }).show();
            }
        });


        //自定义电流editText 只能输入数字
        mEditSelfdef.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The custom current takes at most two characters, and this key listener accepts only the
        // digits 0 to 9. Its getInputType makes the keyboard numeric, so a value like "25" can be
        // typed while "2.5" or "-1" cannot.
        mEditSelfdef.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = { '0','1','2','3','4','5','6','7','8','9'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });

        //是否支持交直流，不支持时隐藏view
        mSwitchButtonACDC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // While the switch is on, this shows the AC or DC section for the current mode. When
            // it is off, both are hidden. In injusty mode, turning the switch on changes nothing
            // because neither branch matches, and initData turns the switch off for that mode.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if(type == AC_TYPE){
                        contentAC.setVisibility(View.VISIBLE);
                        contentDC.setVisibility(View.GONE);
                    }else if(type == DC_TYPE){
                        contentAC.setVisibility(View.GONE);
                        contentDC.setVisibility(View.VISIBLE);
                    }
                } else {
                    contentAC.setVisibility(View.GONE);
                    contentDC.setVisibility(View.GONE);
                }
            }
        });

        //限制电压、电流、功率输入的字符长度
        //最小电流
        mMinCurrent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //最大电流
        mMaxCurrent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //最小电压
        mMinVoltage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //最大电压
        mMaxVoltage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //最小功率
        mMinPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //最大功率
        mMaxPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        //限制工控设备电功率字符长度输入
        injustySupportedPowerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Handles the top-level injusty voltage choice. Picking 380 V leaves only 16 A and 32 A
        // visible, while picking 220 V shows all four currents.
        injustyRadioGroupLimitedVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The current group is cleared on every voltage change, so the user must pick a
                // current again. That new pick goes through the current listener below and refills
                // the power field for the new voltage.
                injustyRadioGroupLimitedCurrent.clearCheck();
                if(injusty380v.getId() == checkedId){
                    injusty32a.setVisibility(View.VISIBLE);
                    injusty16a.setVisibility(View.VISIBLE);
                    injusty10a.setVisibility(View.GONE);
                    injusty8a.setVisibility(View.GONE);
                    if(injusty10a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        injusty10a.setChecked(false);
                        injustyRadioGroupLimitedCurrent.clearCheck();
                    }
                    if(injusty8a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        injusty8a.setChecked(false);
                        injustyRadioGroupLimitedCurrent.clearCheck();
                    }
                    if(injusty32a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                    }else if(injusty16a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                    }else if(injusty10a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                    }else if(injusty8a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                    }

                } else if(injusty220v.getId() == checkedId){
                    injusty32a.setVisibility(View.VISIBLE);
                    injusty16a.setVisibility(View.VISIBLE);
                    injusty10a.setVisibility(View.VISIBLE);
                    injusty8a.setVisibility(View.VISIBLE);
                    if(injusty32a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                    }else if(injusty16a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                    }else if(injusty10a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                    }else if(injusty8a.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,8)));
                    }
                }
            }
        });

        // Refills the top-level injusty power field when a current is picked, using whichever
        // voltage is checked. For example, 16 A with 220 V checked writes getPowerByVC(220,16)
        // formatted with one decimal and a "kW" suffix. Nothing is written if no voltage is
        // checked, or if clearCheck reports id -1.
        injustyRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (injusty32a.getId() == checkedId) {
                    if(injusty380v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                    }else if(injusty220v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                    }
                } else if (injusty16a.getId() == checkedId) {
                    if(injusty380v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                    }else if(injusty220v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                    }
                } else if (injusty10a.getId() == checkedId) {
                    if(injusty380v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                    }else if(injusty220v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                    }
                } else if (injusty8a.getId() == checkedId) {
                    if(injusty380v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                    }else if(injusty220v.isChecked()){
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,8)));
                    }
                }
            }
        });



        //根据选择的交流电压计算额定功率
        m220v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The 380 V box takes precedence. If it is ticked, the power is computed at 380
            // whatever this box does. Only when 380 is off and 220 has just been ticked is 220
            // used. With both ticked and 32 A chosen, the field shows getPowerByVC(380,32).
            // Unticking 220 while 380 is off leaves the last power text in place.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (m380v.isChecked()) {
                    //交流选择双电压
                    if(m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,63)));
                    }else if(m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                    }else if(m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                    }else if(m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                    }
                } else {
                    if (isChecked) {
                        //交流选择单电压时，需要计算出额定功率的值
                        if(m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,63)));
                        }else if(m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                        }else if(m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                        }else if(m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                        }
                    }
                }
            }
        });

        //交流选择双电压设备额定功率计算
        m380v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // When 380 V is ticked, the power uses 380. When it is unticked, the power falls back
            // to 220 if that box is still ticked. For example, with 32 A chosen and 220 ticked,
            // unticking 380 switches the field to getPowerByVC(220,32). With neither box ticked,
            // the old text stays.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    //交流选择双电压
                    if(m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,63)));
                    }else if(m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                    }else if(m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                    }else if(m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                    }
                } else {
                    if (m220v.isChecked()) {
                        //交流选择单电压时，需要计算出额定功率的值
                        if(m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,63)));
                        }else if(m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                        }else if(m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                        }else if(m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                        }
                    }
                }

            }
        });

        //限制电流选择
        mRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Recomputes the AC power when a preset current is picked, with 380 again taking
            // precedence over 220. It then always deselects the custom-current image, which keeps
            // presets and the custom choice mutually exclusive. clearCheck also reports id -1
            // here, which likewise clears isCurrentSelfdef.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (m63a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380, 63)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220, 63)));
                    }
                } else if (m32a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380, 32)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220, 32)));
                    }
                } else if (m16a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380, 16)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220, 16)));
                    }
                } else if (m10a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(380, 10)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getPowerByVC(220, 10)));
                    }
                }
                mSelfdefA.setImageResource(R.drawable.ic_radio_unchecked);
                isCurrentSelfdef = false;
            }
        });

        // The custom-current image acts as a fifth radio choice outside the group.
        mSelfdefA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearCheck must come first: it runs the group listener above, which resets the
                // image and the flag. Setting the checked image and isCurrentSelfdef afterwards
                // makes the custom choice win. Swapping the order would leave the custom choice
                // deselected even though it was tapped.
                mRadioGroupLimitedCurrent.clearCheck();
                mSelfdefA.setImageResource(R.drawable.ic_radio_checked);
                isCurrentSelfdef = true;
            }
        });


        //限制额定功率字符长度输入
        mSupportedPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // The slot list is filled only once per instance, guarded by mInit. If the view is created
        // again, the existing slots and their chosen images are reused instead of another eight
        // slots being appended.
        if (mInit) {
            // Slot order is fixed. Indices 0 to 7 map to the front, side, 45-degree, nameplate,
            // charger, charger-logo, emergency-stop and charging images, in that order, in both
            // initData and getDeviceInfo.
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
            mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
            mUploadImagePositionList.add(new UploadImagePosition("充电中电桩图"));

            mInit = false;
        }

        // The adapter is rebuilt over the shared slot list on each view creation. Its 0 and null
        // arguments match the AC/DC setup in initData, whereas the injusty branch passes 2
        // together with a delete callback.
        mGridView.setAdapter(mUploadImagePositionAdapter = new UploadImagePositionAdapter(getActivity(), mUploadImagePositionList, 0, null,this));
        // Four columns lay the eight AC/DC slots out as two rows. The transparent selector and
        // cache hint avoid a colored highlight behind the photo tiles.
        mGridView.setNumColumns(4);
        mGridView.setBackgroundColor(Color.TRANSPARENT);
        mGridView.setHorizontalSpacing(10);
        mGridView.setVerticalSpacing(10);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setCacheColorHint(0);
        mGridView.setPadding(5, 5, 5, 5);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setGravity(Gravity.CENTER);
        // Tapping a slot opens the photo-source dialog for that slot.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is stored before the camera or gallery opens. onActivityResult
                // writes the returned image into mUploadImagePositionList at this index, so a
                // stale value would put the photo in the wrong slot.
                mCurrentPosition = position;
                ChangeDevicePhotoDialog.create(AddDeviceFragment.this, new ChangeDevicePhotoDialog.DialogListener() {
                    @Override
                    public void onTakePhotoClick() {
                        // The temp file is created before the intent is built, so the
                        // REQUEST_CAMERA result can be read from its path. An
                        // ActivityNotFoundException means no app handles the camera intent and
                        // shows a short message. Any other failure is logged with the file's paths
                        // and shown as a toast containing the exception message and cause.
                        try {
                            mCameraTmpFile = AndroidUtils.getTmpFile();
                            Intent intent = AndroidUtils.getImageFromCamera(mCameraTmpFile);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Activities.startActivity(AddDeviceFragment.this, intent, REQUEST_CAMERA);
                        } catch (ActivityNotFoundException e) {
                            Toost.message(R.string.msg_no_camera);
                        }catch (Exception e){
                            if (mCameraTmpFile != null) {
                                Log.e("head_icon_onItemClick_exception","onItemClick: mCameraTmpFile="+mCameraTmpFile.getAbsolutePath()+", mCameraTmpFile.getPath="+mCameraTmpFile.getPath()+", mCameraTmpFile.getName()="+mCameraTmpFile.getName());
                            }
                            Log.e("head_icon_onItemClick_exception","onItemClick: e.getMessage()= "+e.getMessage());
                            Log.e("head_icon_onItemClick_exception","onItemClick: e.getCause()= "+e.getCause());
                            Toost.message("2131296449, mCameraTmpFilepath2="+mCameraTmpFile+", Exception="+e.getMessage()+", cause="+e.getCause());
                        }
                    }

                    @Override
                    public void onSelectPhotoClick() {

                        // The gallery is opened in single-pick mode, so one image replaces the
                        // tapped slot.
                        choosePhoto(1);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        // When editing, the whole form is repainted from the device. Otherwise AC is preselected,
        // the AC/DC switch is set on, and the AC section is also made visible directly, so a new
        // device starts on the AC form.
        if (mDeviceInfo != null) {
            initData(mDeviceInfo);
        } else {
            mDeviceTypeLayout1.setSelected(true);
            mSwitchButtonACDC.setChecked(true);
            contentAC.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Builds the media-picker bundle. A count of 1 gives mode 0 with a maximum of 1. Larger counts
     * give mode 1 with the count as maximum, so 3 gives mode 1 and maximum 3. Zero or a negative
     * count opens nothing. The result comes back to onActivityResult under
     * REQUEST_CODE_IMAGE_GALLERY.
     */
    private void choosePhoto(int count) {
        if (count >= 1) {
            Bundle bundle = new Bundle();
            if (count == 1) {
                bundle.putInt("select_count_mode", 0);
                bundle.putInt("max_select_count", 1);
            } else {
                bundle.putInt("select_count_mode", 1);
                bundle.putInt("max_select_count", count);
            }
            showMediaSelectWithCheck(bundle, REQUEST_CODE_IMAGE_GALLERY);
        }
    }


    /**
     * Always returns true, so the host treats back as handled. The activity finishes only when the
     * user confirms in the dialog, and cancel keeps the form.
     */
    @Override
    public boolean onBackPressed() {
        //退出此页
        CenterDialog.create(getActivity(), null, "退出此次编辑?", "取消",
                null, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show();
        return true;
    }

    /**
     * Shown at the end of initData for every mode, since production date and charger id apply to
     * all device types.
     */
    @Bind(R.id.factoryInfo_content)
    View factoryInfoContentView;

    /**
     * ACDCPower and contentPowerACDC are visible for AC and DC and hidden for injusty, which shows
     * its own power controls instead.
     */
    @Bind(R.id.ac_dc_power)
    View ACDCPower;
    @Bind(R.id.ac_dc_power_layout)
    View contentPowerACDC;

    //编辑设备时，传入要编辑的设备信息，同时进行界面设置
    private void initData(DeviceInfo deviceInfo) {
        // Repaints the whole form for the device's type. It sets type and the tile selection,
        // toggles the mode sections, fills fields, rebuilds interface rows and recreates the photo
        // slot list. It serves both the edited device and the per-mode snapshots used on mode
        // switches, so a field it does not write keeps its previous text. A type outside 1 to 3
        // skips the switch and fills only the shared fields after it.
        String maxVoltage = deviceInfo.getDeviceMaxVoltage();
        String minVoltage = deviceInfo.getDeviceMinVoltage();
        String minCurrent = deviceInfo.getDeviceMinElectricCurrent();
        String maxCurrent = deviceInfo.getDeviceMaxElectricCurrent();
        String minPower = deviceInfo.getDeviceMinPower();
        String maxPower = deviceInfo.getDeviceMaxPower();
        // AC devices keep their single chosen current as the max current, so this reads the same
        // getter as maxCurrent and feeds the preset-or-custom switch in the AC branch.
        String currentValue = deviceInfo.getDeviceMaxElectricCurrent();

        // Name, maker and remark are filled for every mode before the type switch, so a snapshot
        // with null values passes them straight to setText.
        mFactory.setText(deviceInfo.getDeviceProductor());
        mDeviceType.setText(deviceInfo.getDeviceName());
        mRemark.setText(deviceInfo.getDeviceDescription());

        switch (deviceInfo.getDeviceType()) {
            case DC_TYPE://已配置-直流

                // type and the tile state are set first, because the row delete handlers created
                // below read type when renumbering.
                type = DC_TYPE;
                mCurrentSelectButton = R.id.deviceTypeLayout2;
                mDeviceTypeLayout1.setSelected(false);
                mDeviceTypeLayout2.setSelected(true);
                mDeviceTypeLayout3.setSelected(false);
                //显示布局--交直流都支持
                contentPowerACDC.setVisibility(View.VISIBLE);
                contentAC.setVisibility(View.GONE);
                contentDC.setVisibility(View.VISIBLE);
                //手动设置交直流支持
                mSwitchButtonACDC.setChecked(true);

                //显示直流布局
                contentDC.setVisibility(View.VISIBLE);

                //直流--额定电压 -最大最小电压	, 电流 -- 最大最小电流 ， 功率有范围
                if (!TextUtils.isEmpty(maxVoltage) || !TextUtils.isEmpty(minVoltage) || !TextUtils.isEmpty(minCurrent) || !TextUtils.isEmpty(maxCurrent) ||
                        !TextUtils.isEmpty(minPower) || !TextUtils.isEmpty(maxPower)) {
                    // Each DC range field is written only when the stored value is non-empty. An
                    // empty snapshot therefore leaves whatever is currently typed in that field.
                    if (!TextUtils.isEmpty(minVoltage)) {
                        mMinVoltage.setText(minVoltage);
                    }
                    if (!TextUtils.isEmpty(maxVoltage)) {
                        mMaxVoltage.setText(maxVoltage);
                    }
                    if (!TextUtils.isEmpty(minCurrent)) {
                        mMinCurrent.setText(minCurrent);
                    }
                    if (!TextUtils.isEmpty(maxCurrent)) {
                        mMaxCurrent.setText(maxCurrent);
                    }
                    if (!TextUtils.isEmpty(minPower)) {
                        mMinPower.setText(minPower);
                    }
                    if (!TextUtils.isEmpty(maxPower)) {
                        mMaxPower.setText(maxPower);
                    }
                }
                //隐藏工控布局
                contentInjusty.setVisibility(View.GONE);
                // The AC/DC power area is shown and the injusty section hidden, so only the DC
                // controls are visible.
                ACDCPower.setVisibility(View.VISIBLE);
                //接口信息获取
                List<DeviceInfo.DeviceInterface> deviceInterfacesDC = deviceInfo.getDeviceInterfaces();
                // Old rows are removed before rows are rebuilt from the device, so switching modes
                // or reloading never stacks rows twice.
                mInterfaceContainer.removeAllViews();
                // The first stored interface fills the fixed top-level radios. Only entries from
                // index 1 onward become rows in mInterfaceContainer.
                if (deviceInterfacesDC != null && deviceInterfacesDC.size() > 0) {

                    int singleType = deviceInterfacesDC.get(0).getDeviceInterfaceType();
                    int singleStand = deviceInterfacesDC.get(0).getDeviceStatnard();

                    // Interface type code 1 checks QTS and 2 checks CZS. Any other value unchecks
                    // both, which leaves the type empty for verify to report.
                    if (singleType == 1) {
                        mRadioQTS.setChecked(true);
                    } else if (singleType == 2) {
                        mRadioCZS.setChecked(true);
                    } else {
                        mRadioQTS.setChecked(false);
                        mRadioCZS.setChecked(false);
                    }

                    // Standard code 1 checks China and 2 checks Europe. Any other value unchecks
                    // both.
                    if (singleStand == 1) {
                        mRadioChina.setChecked(true);
                    } else if (singleStand == 2) {
                        mRadioEurope.setChecked(true);

                    } else {
                        mRadioChina.setChecked(false);
                        mRadioEurope.setChecked(false);
                    }

                    // Each further stored interface becomes a DC row labelled j + 1, so the second
                    // interface shows 2. This matches updateInterfaceNum, which labels container
                    // index i as i + 2.
                    for (int j = 1; j < deviceInterfacesDC.size(); j++) {
                        DeviceInfo.DeviceInterface deviceInterface = deviceInterfacesDC.get(j);
                        final int interfaceType = deviceInterface.getDeviceInterfaceType();
                        final int stand = deviceInterface.getDeviceStatnard();
                        // The row is inflated without a parent and added with explicit
                        // MATCH_PARENT / WRAP_CONTENT parameters, because inflating with a null
                        // root drops the layout's own root layout parameters.
                        final View interfaceItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_dc, null);
                        mInterfaceContainer.addView(interfaceItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        mListInterfaceView.add(interfaceItem);
                        // Deleting a row removes it from both mListInterfaceView and the
                        // container, then relabels the remaining rows for the current type so the
                        // numbers stay consecutive from 2.
                        interfaceItem.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mListInterfaceView.remove(interfaceItem);
                                mInterfaceContainer.removeView(interfaceItem);
                                updateInterfaceNum(type);

                            }
                        });
                        ((TextView) (interfaceItem.findViewById(R.id.acdc_interface_number))).setText(String.valueOf(j + 1));
                        // Rows keep the same codes as the top level, 1 for QTS and 2 for CZS, and
                        // 1 for China and 2 for Europe. Unknown codes leave the row's radios as
                        // inflated.
                        if (interfaceType == 1) {
                            RadioButton rbQTS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_qts);
                            rbQTS.setChecked(true);
                        } else if (interfaceType == 2) {
                            RadioButton rbCZS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_czs);
                            rbCZS.setChecked(true);
                        }
                        if (stand == 1) {
                            RadioButton rbChina = (RadioButton) interfaceItem.findViewById(R.id.radioButton_china);
                            rbChina.setChecked(true);
                        } else if (stand == 2) {
                            RadioButton rbEurope = (RadioButton) interfaceItem.findViewById(R.id.radioButton_europe);
                            rbEurope.setChecked(true);
                        }

                        // Each row's example images open the same China and Europe examples as the
                        // top-level ones.
                        interfaceItem.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExampleChina();
                            }
                        });
                        interfaceItem.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExampleEurope();
                            }
                        });


                    }
                } else {
                    // With no stored interfaces, all four top-level interface radios are
                    // unchecked, so verify will ask for a type and a standard.
                    mRadioChina.setChecked(false);
                    mRadioEurope.setChecked(false);
                    mRadioQTS.setChecked(false);
                    mRadioCZS.setChecked(false);
                }

                // The slot list is cleared and refilled with the eight AC/DC slots in the fixed
                // order. This is needed because a previous injusty visit may have left three to
                // nine injusty slots.
                mUploadImagePositionList.clear();
                //设备图片信息
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
                mUploadImagePositionList.add(new UploadImagePosition("充电中电桩图"));

                // A new adapter is set because the list now has a different shape than the one the
                // grid last showed.
                mGridView.setAdapter(mUploadImagePositionAdapter = new UploadImagePositionAdapter(getActivity(), mUploadImagePositionList, 0, null,this));
                mUploadImagePositionAdapter.notifyDataSetChanged();

                Resource imgFont = deviceInfo.getFrontViewImage();
                Resource imgSide = deviceInfo.getSideViewImage();
                Resource img45 = deviceInfo.getDegreesViewImage();
                Resource imgNameplate = deviceInfo.getNameplateViewImage();
                Resource imgCharger = deviceInfo.getChargerViewImage();
                Resource imgChargerlogo = deviceInfo.getChargerLogoImage();
                Resource imgEmerencystop = deviceInfo.getEmergencyStopImage();
                Resource imgChargering = deviceInfo.getChargingImage();

                // If any of the eight images is present, the grid is shown. Otherwise the
                // add-photo placeholder replaces it, and verifyUploadImageList then fails until a
                // photo is added.
                if (imgFont != null || imgSide != null || img45 != null || imgNameplate != null || imgCharger != null || imgChargerlogo != null || imgEmerencystop != null || imgChargering != null) {

                    addPhotoLayout.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    addPhotoLayout.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                }
                // Each stored image goes into its fixed slot index. Missing images leave that slot
                // empty.
                if (imgFont != null) {
                    mUploadImagePositionList.get(0).setResource(imgFont);
                }
                if (imgSide != null) {
                    mUploadImagePositionList.get(1).setResource(imgSide);
                }
                if (img45 != null) {
                    mUploadImagePositionList.get(2).setResource(img45);
                }
                if (imgNameplate != null) {
                    mUploadImagePositionList.get(3).setResource(imgNameplate);
                }
                if (imgCharger != null) {
                    mUploadImagePositionList.get(4).setResource(imgCharger);
                }
                if (imgChargerlogo != null) {
                    mUploadImagePositionList.get(5).setResource(imgChargerlogo);
                }
                if (imgEmerencystop != null) {
                    mUploadImagePositionList.get(6).setResource(imgEmerencystop);
                }
                if (imgChargering != null) {
                    mUploadImagePositionList.get(7).setResource(imgChargering);
                }

                mUploadImagePositionAdapter.notifyDataSetChanged();

                break;
            case AC_TYPE://已配置-交流
                // As in the DC branch, type is set before any row handler is created, since the
                // delete handlers renumber by type.
                type = AC_TYPE;
                mCurrentSelectButton = R.id.deviceTypeLayout1;
                mDeviceTypeLayout1.setSelected(true);
                mDeviceTypeLayout2.setSelected(false);
                mDeviceTypeLayout3.setSelected(false);

                contentDC.setVisibility(View.GONE);
                contentAC.setVisibility(View.VISIBLE);
                //显示布局--交直流都支持
                contentPowerACDC.setVisibility(View.VISIBLE);
                //手动设置交直流支持
                mSwitchButtonACDC.setChecked(true);
                contentAC.setVisibility(View.VISIBLE);
                //交流--额定电压 --  电流  -- 功率
                if (!TextUtils.isEmpty(maxVoltage) || !TextUtils.isEmpty(minVoltage) || !TextUtils.isEmpty(minCurrent) || !TextUtils.isEmpty(maxCurrent) ||
                        !TextUtils.isEmpty(minPower) || !TextUtils.isEmpty(maxPower)) {

                    //电压
                    if (maxVoltage != null && minVoltage != null) {

                        if (maxVoltage.equals(minVoltage)) {
                            if (maxVoltage.equals("380")) {
                                m380v.setChecked(true);
                            } else if (maxVoltage.equals("220")) {
                                m220v.setChecked(true);
                            }
                        } else {
                            if (maxVoltage.equals("380")) {
                                m380v.setChecked(true);
                            }
                            if (minVoltage.equals("220")) {
                                m220v.setChecked(true);
                            }
                        }
                    }
                    //电流
                    if (currentValue != null) {
                        // Preset strings select their radio. Any other value, such as "25", is
                        // shown as a custom current, with clearCheck first so that its listener's
                        // reset runs before isCurrentSelfdef is set. The stored max power is
                        // written after all of this, so it overrides whatever the voltage and
                        // current listeners computed.
                        switch (currentValue) {
                            case "10":
                                m10a.setChecked(true);
                                break;
                            case "16":
                                m16a.setChecked(true);
                                break;
                            case "32":
                                m32a.setChecked(true);
                                break;
                            case "63":
                                m63a.setChecked(true);
                                break;
                            default:
                                mRadioGroupLimitedCurrent.clearCheck();
                                mSelfdefA.setImageResource(R.drawable.ic_radio_checked);
                                isCurrentSelfdef = true;
                                mEditSelfdef.setText(currentValue);
                            break;
                        }
                    }
                    //功率
                    mSupportedPower.setText(deviceInfo.getDeviceMaxPower());
                }

                //支持单接口、多接口
                //接口信息获取
                List<DeviceInfo.DeviceInterface> deviceInterfaces = deviceInfo.getDeviceInterfaces();
                // AC rows are rebuilt from scratch with the same first-interface-to-top-level rule
                // as DC.
                mInterfaceContainer.removeAllViews();
                if (deviceInterfaces != null && deviceInterfaces.size() > 0) {
                    int singleType = deviceInterfaces.get(0).getDeviceInterfaceType();
                    int singleStand = deviceInterfaces.get(0).getDeviceStatnard();

                    if (singleType == 1) {
                        mRadioQTS.setChecked(true);
                    } else if (singleType == 2) {
                        mRadioCZS.setChecked(true);
                    } else {
                        mRadioQTS.setChecked(false);
                        mRadioCZS.setChecked(false);
                    }

                    if (singleStand == 1) {
                        mRadioChina.setChecked(true);
                    } else if (singleStand == 2) {
                        mRadioEurope.setChecked(true);

                    } else {
                        mRadioChina.setChecked(false);
                        mRadioEurope.setChecked(false);
                    }
                    for (int j = 1; j < deviceInterfaces.size(); j++) {
                        DeviceInfo.DeviceInterface deviceInterface = deviceInterfaces.get(j);
                        final int interfaceType = deviceInterface.getDeviceInterfaceType();
                        final int stand = deviceInterface.getDeviceStatnard();
                        // AC rows use the AC row layout, the same one addInterface inflates, so
                        // rows loaded here and rows added by the user look alike and are read by
                        // the same ids in verify and getDeviceInfo.
                        final View interfaceItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_ac, null);
                        mInterfaceContainer.addView(interfaceItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        mListInterfaceView.add(interfaceItem);
                        interfaceItem.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                mListInterfaceView.remove(interfaceItem);
                                mInterfaceContainer.removeView(interfaceItem);
                                updateInterfaceNum(type);

                            }
                        });
                        ((TextView) (interfaceItem.findViewById(R.id.acdc_interface_number))).setText(String.valueOf(j + 1));
                        if (interfaceType == 1) {
                            RadioButton rbQTS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_qts);
                            rbQTS.setChecked(true);
                        } else if (interfaceType == 2) {
                            RadioButton rbCZS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_czs);
                            rbCZS.setChecked(true);
                        }
                        if (stand == 1) {
                            RadioButton rbChina = (RadioButton) interfaceItem.findViewById(R.id.radioButton_china);
                            rbChina.setChecked(true);
                        } else if (stand == 2) {
                            RadioButton rbEurope = (RadioButton) interfaceItem.findViewById(R.id.radioButton_europe);
                            rbEurope.setChecked(true);
                        }

                        interfaceItem.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExampleChina();
                            }
                        });
                        interfaceItem.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showExampleEurope();
                            }
                        });


                    }
                } else {
                    mRadioChina.setChecked(false);
                    mRadioEurope.setChecked(false);
                    mRadioQTS.setChecked(false);
                    mRadioCZS.setChecked(false);
                }


                //隐藏工控布局
                contentInjusty.setVisibility(View.GONE);
                ACDCPower.setVisibility(View.VISIBLE);

                mUploadImagePositionList.clear();
                //设备图片信息
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
                mUploadImagePositionList.add(new UploadImagePosition("充电中电桩图"));

                // This adapter is notified after the stored images are placed into their slots
                // below.
                mGridView.setAdapter(mUploadImagePositionAdapter = new UploadImagePositionAdapter(getActivity(), mUploadImagePositionList, 0, null,this));

                Resource imgFontAC = deviceInfo.getFrontViewImage();
                Resource imgSideAC = deviceInfo.getSideViewImage();
                Resource img45AC = deviceInfo.getDegreesViewImage();
                Resource imgNameplateAC = deviceInfo.getNameplateViewImage();
                Resource imgChargerAC = deviceInfo.getChargerViewImage();
                Resource imgChargerlogoAC = deviceInfo.getChargerLogoImage();
                Resource imgEmerencystopAC = deviceInfo.getEmergencyStopImage();
                Resource imgChargeringAC = deviceInfo.getChargingImage();
                // The grid is shown only when at least one image exists. This is the same rule as
                // in the DC branch, written with the opposite condition.
                if (imgFontAC == null && imgSideAC == null && img45AC == null && imgNameplateAC == null && imgChargerlogoAC == null
                        && imgChargerAC == null && imgEmerencystopAC == null && imgChargeringAC == null) {
                    addPhotoLayout.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    addPhotoLayout.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                }
                if (imgFontAC != null) {
                    mUploadImagePositionList.get(0).setResource(imgFontAC);
                }
                if (imgSideAC != null) {
                    mUploadImagePositionList.get(1).setResource(imgSideAC);
                }
                if (img45AC != null) {
                    mUploadImagePositionList.get(2).setResource(img45AC);
                }
                if (imgNameplateAC != null) {
                    mUploadImagePositionList.get(3).setResource(imgNameplateAC);
                }
                if (imgChargerAC != null) {
                    mUploadImagePositionList.get(4).setResource(imgChargerAC);
                }
                if (imgChargerlogoAC != null) {
                    mUploadImagePositionList.get(5).setResource(imgChargerlogoAC);
                }
                if (imgEmerencystopAC != null) {
                    mUploadImagePositionList.get(6).setResource(imgEmerencystopAC);
                }
                if (imgChargeringAC != null) {
                    mUploadImagePositionList.get(7).setResource(imgChargeringAC);
                }

                mUploadImagePositionAdapter.notifyDataSetChanged();

                break;
            case INJUSTY_TYPE://已配置-工控
                // Injusty selects the third tile and records its own mode.
                mDeviceTypeLayout1.setSelected(false);
                mDeviceTypeLayout2.setSelected(false);
                mDeviceTypeLayout3.setSelected(true);
                mCurrentSelectButton = R.id.deviceTypeLayout3;

                type = INJUSTY_TYPE;
                //交流关闭
                mSwitchButtonACDC.setChecked(false);


                //显示工控布局
                contentInjusty.setVisibility(View.VISIBLE);
                // Both AC/DC power views are hidden because injusty shows voltage, current and
                // power per interface instead.
                ACDCPower.setVisibility(View.GONE);
                contentPowerACDC.setVisibility(View.GONE);

                //接口信息获取
                List<DeviceInfo.DeviceInterface> deviceInterfacesInjusty = deviceInfo.getDeviceInterfaces();
                // Only the injusty rows are cleared here. This mode reads only
                // injustyInterfaceContainer in getDeviceInfo.
                injustyInterfaceContainer.removeAllViews();
                if (deviceInterfacesInjusty != null && deviceInterfacesInjusty.size() > 0) {
                    // The first stored interface fills the top-level injusty views. Its voltage,
                    // however, comes from the device-level min and max voltage.
                    final DeviceInfo.DeviceInterface deviceInterface = deviceInterfacesInjusty.get(0);
                    final String interfaceMaxCurrent = deviceInterface.getDeviceMaxElectricCurrent();
                    final String interfaceMaxPower = deviceInterface.getDeviceMaxPower();
                    final int stand = deviceInterface.getDeviceStatnard();
                    //电压 获取
                    if ("380".equals(maxVoltage)) {
                        injusty380v.setChecked(true);
                    }
                    if ("220".equals(minVoltage)) {
                        injusty220v.setChecked(true);
                    }
                    //电流
                    if (interfaceMaxCurrent != null) {
                        switch (interfaceMaxCurrent) {
                            case "8":
                                injusty8a.setChecked(true);
                                break;
                            case "10":
                                injusty10a.setChecked(true);
                                break;
                            case "16":
                                injusty16a.setChecked(true);
                                break;
                            case "32":
                                injusty32a.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }
                    //功率
                    if (interfaceMaxPower != null) {
                        injustySupportedPowerEdit.setText(interfaceMaxPower);
                    }
                    // Standard code 1 checks China and 2 checks Europe. Anything else unchecks
                    // both.
                    if (stand == 1) {
                        injustyRadioButtonChina.setChecked(true);
                    } else if (stand == 2) {
                        injustyRadioButtonEurope.setChecked(true);
                    } else {
                        injustyRadioButtonChina.setChecked(false);
                        injustyRadioButtonEurope.setChecked(false);
                    }

                //多接口，从1开始添加view
                for (int k = 1; k < deviceInterfacesInjusty.size(); k++) {
                    // Each further interface becomes an injusty row labelled k + 1. Unlike AC/DC
                    // rows, each row keeps its own voltage, current and power.
                    DeviceInfo.DeviceInterface deviceInterfaceExit = deviceInterfacesInjusty.get(k);
                    String minVoltageExit = deviceInterfaceExit.getDeviceMinVoltage();
                    String maxVoltageExit = deviceInterfaceExit.getDeviceMaxVoltage();
                    String maxCurrentExit = deviceInterfaceExit.getDeviceMaxElectricCurrent();
                    final String maxPowerExit = deviceInterfaceExit.getDeviceMaxPower();
                    final int standExit = deviceInterfaceExit.getDeviceStatnard();
                    final View interfaceItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_industry, null);
                    injustyInterfaceContainer.addView(interfaceItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Rows are also tracked in mListInterfaceView, and the delete handler below
                    // removes them from it together with the container.
                    mListInterfaceView.add(interfaceItem);
                    //接口序列号
                    ((TextView) (interfaceItem.findViewById(R.id.injusty_interface_number))).setText(String.valueOf(k + 1));
                    interfaceItem.findViewById(R.id.injusty_layout_delInterface).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mListInterfaceView.remove(interfaceItem);
                            injustyInterfaceContainer.removeView(interfaceItem);
                            updateInterfaceNum(type);

                        }
                    });


                    // These locals shadow the top-level fields of the same names, so everything
                    // below, including the listeners, works on this row's own views.
                    final RadioGroup injustyRadioGroupLimitedVoltage = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_limitedVoltage);
                    final RadioButton injusty220v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_220v);
                    final RadioButton injusty380v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_380v);
                    final RadioGroup injustyRadioGroupLimitedCurrent = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                    final RadioButton injusty8a = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_8a);
                    final RadioButton injusty10a = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_10a);
                    final RadioButton injusty16a = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_16a);
                    final RadioButton injusty32a = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_32a);
                    final EditText injustySupportedPowerEdit = (EditText) interfaceItem.findViewById(R.id.injusty_edit_supportedPower);

                    // 380 is tested first and 220 only in the else branch, so a row stored as
                    // "220"/"380" loads as 380. The 220 branch also makes 8 A and 10 A visible.
                    // All of this happens before the row's listeners are attached below, so
                    // loading neither clears the current nor recomputes the power.
                    if ("380".equals(maxVoltageExit)) {
                        injusty380v.setChecked(true);
                    } else if ("220".equals(minVoltageExit)) {
                        injusty220v.setChecked(true);
                        injusty8a.setVisibility(View.VISIBLE);
                        injusty10a.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(maxCurrentExit)) {
                        switch (maxCurrentExit) {
                            case "8":
                                injusty8a.setChecked(true);
                                break;
                            case "10":
                                injusty10a.setChecked(true);
                                break;
                            case "16":
                                injusty16a.setChecked(true);
                                break;
                            case "32":
                                injusty32a.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }

                    // The row's stored power is shown as saved, including null.
                    injustySupportedPowerEdit.setText(maxPowerExit);

                    //标准
                    if (standExit == 1) {
                        RadioButton rbChina = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_china);
                        rbChina.setChecked(true);
                    } else if (standExit == 2) {
                        RadioButton rbEurope = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_europe);
                        rbEurope.setChecked(true);
                    }
                    interfaceItem.findViewById(R.id.injusty_example_for_china).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showExampleChina();
                        }
                    });
                    interfaceItem.findViewById(R.id.injusty_example_for_europe).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showExampleEurope();
                        }
                    });

                    // Gives the row the same voltage behavior as the top-level group. A change
                    // clears the row's current, and 380 hides 8 A and 10 A.
                    injustyRadioGroupLimitedVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            injustyRadioGroupLimitedCurrent.clearCheck();
                            if(injusty380v.getId() == checkedId){
                                injusty32a.setVisibility(View.VISIBLE);
                                injusty16a.setVisibility(View.VISIBLE);
                                injusty10a.setVisibility(View.GONE);
                                injusty8a.setVisibility(View.GONE);
                                if(injusty10a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                                    injusty10a.setChecked(false);
                                    injustyRadioGroupLimitedCurrent.clearCheck();
                                }
                                if(injusty8a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                                    injusty8a.setChecked(false);
                                    injustyRadioGroupLimitedCurrent.clearCheck();
                                }
                                if(injusty32a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                                }else if(injusty16a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                                }else if(injusty10a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                                }else if(injusty8a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                                }

                            } else if(injusty220v.getId() == checkedId){
                                injusty32a.setVisibility(View.VISIBLE);
                                injusty16a.setVisibility(View.VISIBLE);
                                injusty10a.setVisibility(View.VISIBLE);
                                injusty8a.setVisibility(View.VISIBLE);
                                if(injusty32a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                                }else if(injusty16a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                                }else if(injusty10a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                                }else if(injusty8a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,8)));
                                }
                            }
                        }
                    });

                    // Gives the row the same current-to-power fill as the top-level group, using
                    // the row's own checked voltage. For example, 32 A under 380 V writes
                    // getPowerByVC(380,32) as text with one decimal and "kW".
                    injustyRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (injusty32a.getId() == checkedId) {
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                                }
                            } else if (injusty16a.getId() == checkedId) {
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                                }
                            } else if (injusty10a.getId() == checkedId) {
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                                }
                            } else if (injusty8a.getId() == checkedId) {
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,8)));
                                }
                            }
                            interfaceItem.setTag(false);
                        }
                    });

                   }
                }


                // Injusty uses three starting slots: main, charger interface, and one empty extra.
                // The adapter gets mode 2 and a delete callback, unlike the fixed eight-slot AC/DC
                // grid.
                mUploadImagePositionList.clear();
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_main)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_charger_interface)));
                mUploadImagePositionList.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_null)));
                mGridView.setAdapter(mUploadImagePositionAdapter = new UploadImagePositionAdapter(getActivity(), mUploadImagePositionList,
                        2, new UploadImagePositionAdapter.Callback() {
                    @Override
                    public void deleteCallback(int position) {
                        // Only slots past index 1, the extra photos, are removed. The first two
                        // fixed slots stay. If exactly 8 slots remain and the last holds an image,
                        // an empty slot is appended so another photo can be added. For example,
                        // nine filled slots minus one gives 8 plus a new empty slot, which is 9
                        // again.
                        if (position > 1) {
                            mUploadImagePositionList.remove(position);
                            if(mUploadImagePositionList.size() == 8 && mUploadImagePositionList.get(mUploadImagePositionList.size() - 1).getResource() != null){
                                UploadImagePosition uploadImagePosition = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                                uploadImagePosition.setResource(null);
                                mUploadImagePositionList.add(uploadImagePosition);

                            }
                        }
                    }
                }, this));
                // Images are gathered in the order front, charger, then the others. For example,
                // front, charger and two others fill slots 0 and 1, overwrite the empty slot 2 and
                // append slot 3. The trailing check further down then adds an empty fifth slot.
                ArrayList<Resource> listImages = new ArrayList<>();
                Resource resource = deviceInfo.getFrontViewImage();
                Resource resourceCharger = deviceInfo.getChargerViewImage();
                List<Resource> imagesContains = deviceInfo.getOthersImage();

                // With no front, no charger and no others, the placeholder replaces the grid.
                if (resource == null && resourceCharger == null && (imagesContains == null || imagesContains.size() <= 0)) {
                    mGridView.setVisibility(View.GONE);
                    addPhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    addPhotoLayout.setVisibility(View.GONE);
                }
                if (resource != null) {
                    listImages.add(resource);
                }
                if (resourceCharger != null) {
                    listImages.add(resourceCharger);
                }
                if (imagesContains != null && imagesContains.size() > 0) {
                    listImages.addAll(imagesContains);
                }
                if (listImages != null && listImages.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    addPhotoLayout.setVisibility(View.GONE);
                    // Images beyond the current slot count become new slots, so the list grows to
                    // fit the stored photos.
                    for (int k = 0; k < listImages.size(); k++) {
                        if (k < mUploadImagePositionList.size()) {
                            mUploadImagePositionList.get(k).setResource(listImages.get(k));
                        } else {
                            UploadImagePosition upPosition = new UploadImagePosition(listImages.get(k));
                            mUploadImagePositionList.add(upPosition);
                        }
                    }
                }
                // Keeps one trailing empty slot for new photos while the list is under
                // MAX_IMAGE_SIZE (9). When all nine slots are filled, none is added. The list is
                // never empty here because three slots were just added.
                if(mUploadImagePositionList.size() < MAX_IMAGE_SIZE && mUploadImagePositionList.get(mUploadImagePositionList.size() - 1).getResource() != null){
                    UploadImagePosition uploadImagePosition = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                    uploadImagePosition.setResource(null);
                    mUploadImagePositionList.add(uploadImagePosition);
                }
                mUploadImagePositionAdapter.notifyDataSetChanged();
                break;
        }

        // Runs after the type switch for every mode. It shows the factory-info section and copies
        // production date and charger id as they are, including empty values.
        factoryInfoContentView.setVisibility(View.VISIBLE);
        //信息
        if (!TextUtils.isEmpty(deviceInfo.getDeviceProductDate()) || !TextUtils.isEmpty(deviceInfo.getDeviceChargerId())) {
            mProductDate.setText(deviceInfo.getDeviceProductDate());
            mChargerCode.setText(deviceInfo.getDeviceChargerId());
        } else {
            mProductDate.setText(deviceInfo.getDeviceProductDate());
            mChargerCode.setText(deviceInfo.getDeviceChargerId());
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure with a message. The order is: name
     * fields, mode-specific voltage, current and power, the top-level interface, each AC/DC row,
     * each injusty row, and finally the photo slots. Rows in another mode's container are still
     * visited, but each row check carries a type condition, so only the current mode can fail.
     */
    @Override
    protected boolean verify() {//检查填入信息是否符合要求
        // Maker and device type are required in every mode and are checked first.
        if (TextUtils.isEmpty(mFactory.getText().toString())) {
            Toost.message(R.string.error_input_hint_factory);
            return false;
        } else if (TextUtils.isEmpty(mDeviceType.getText().toString())) {
            Toost.message(R.string.error_input_hint_device_type);
            return false;
        }

        // The AC and DC detail checks apply only while the switch is on. In injusty mode, initData
        // turns it off, and the injusty checks further down carry their own type condition.
        if (mSwitchButtonACDC.isChecked()) {
            if (type == AC_TYPE) {//当前状态为--交流
                // One or both voltage boxes satisfy AC. The current passes when a preset is
                // checked, or when the custom choice is active and has text. For example, custom
                // "25" passes, while custom with empty text or no choice at all fails with the
                // current message.
                if (!m220v.isChecked() && !m380v.isChecked()) {//两个都没有勾选
                    Toost.message(R.string.error_input_hint_limited_voltage);
                    return false;
                } else if (m16a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                        && m10a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                        && m32a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                        && m63a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                    if (!isCurrentSelfdef) {
                        Toost.message(R.string.error_input_hint_limited_current);
                        return false;
                    }else {
                        if (TextUtils.isEmpty(mEditSelfdef.getText().toString())){
                            Toost.message(R.string.error_input_hint_limited_current);
                            return false;
                        }
                    }
                }
                // Supported power must be non-empty. Its content is not parsed, so text such as
                // "7.0kW" from the listeners is accepted as it is.
                if (TextUtils.isEmpty(mSupportedPower.getText().toString())) {
                    Toost.message(R.string.error_input_hint_supported_power);
                    return false;
                }
            } else if (type == DC_TYPE) {//直流
                // DC requires only the max voltage, current and power. The min fields may stay
                // empty.
                if (TextUtils.isEmpty(mMaxVoltage.getText().toString())) {
                    Toost.message(R.string.error_input_hint_limited_voltage);
                    return false;
                } else if (TextUtils.isEmpty(mMaxCurrent.getText().toString())) {
                    Toost.message(R.string.error_input_hint_limited_current);
                    return false;
                } else if (TextUtils.isEmpty(mMaxPower.getText().toString())) {
                    Toost.message(R.string.error_input_hint_supported_power);
                    return false;
                }
            }
        }
        // Top-level interface type and standard are required only for AC and DC. The following
        // injusty checks require voltage, current, power and standard on the top-level injusty
        // interface.
        if (R.id.radioButton_czs != mRadioGroupInterfaceType.getCheckedRadioButtonId()
                && R.id.radioButton_qts != mRadioGroupInterfaceType.getCheckedRadioButtonId() && (type == AC_TYPE || type == DC_TYPE)) {
            Toost.message(R.string.error_input_hint_interface_type);
            return false;
        } else if (R.id.radioButton_china != mRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                && R.id.radioButton_europe != mRadioGroupInterfaceStandard.getCheckedRadioButtonId() && (type == AC_TYPE || type == DC_TYPE)) {
            Toost.message(R.string.error_input_hint_interface_standard);
            return false;
        } else if(injusty220v.getId() != injustyRadioGroupLimitedVoltage.getCheckedRadioButtonId() && injusty380v.getId() != injustyRadioGroupLimitedVoltage.getCheckedRadioButtonId() && type == INJUSTY_TYPE){
            Toost.message(R.string.error_input_hint_limited_voltage);
            return false;
        } else if(injusty16a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && injusty32a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && injusty8a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && injusty10a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && type == INJUSTY_TYPE){
            Toost.message(R.string.error_input_hint_limited_current);
            return false;
        } else if(TextUtils.isEmpty(injustySupportedPowerEdit.getText().toString()) && type == INJUSTY_TYPE){
            Toost.message(R.string.error_input_hint_supported_power);
            return false;
        }
        else {
            // The empty branch means the check passed. The else branch fails only in injusty mode
            // when neither standard is checked.
            if (R.id.injusty_radioButton_china == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                    || R.id.injusty_radioButton_europe == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId() || type != INJUSTY_TYPE) {
            } else {
                Toost.message(R.string.error_input_hint_interface_standard);
                return false;
            }
        }
        //可单接口、多接口情况


        int childCount = mInterfaceContainer.getChildCount();
        // Every AC/DC row must have a type and a standard. The first incomplete row stops the
        // check.
        for (int i = 0; i < childCount; i++) {
            // The cast requires each row's root view to be a LinearLayout. Changing the root of
            // the row layouts would make this throw.
            final LinearLayout interfaceItem = (LinearLayout) mInterfaceContainer.getChildAt(i);
            RadioGroup tuo = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
            RadioButton toCzs = (RadioButton) interfaceItem.findViewById(R.id.radioButton_czs);
            final RadioButton toQts = (RadioButton) interfaceItem.findViewById(R.id.radioButton_qts);
            RadioGroup biao = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
            final RadioButton toChina = (RadioButton) interfaceItem.findViewById(R.id.radioButton_china);
            final RadioButton toEurope = (RadioButton) interfaceItem.findViewById(R.id.radioButton_europe);

            if (toCzs.getId() != tuo.getCheckedRadioButtonId() && toQts.getId() != tuo.getCheckedRadioButtonId() && (type == AC_TYPE || type == DC_TYPE)) {
                Toost.message(R.string.error_input_hint_interface_type);

                return false;
            } else if (toChina.getId() != biao.getCheckedRadioButtonId() && toEurope.getId() != biao.getCheckedRadioButtonId() && (type == AC_TYPE || type == DC_TYPE)) {
                Toost.message(R.string.error_input_hint_interface_standard);
                return false;
            }
        }

        int injustyChildCount = injustyInterfaceContainer.getChildCount();
        // Every injusty row must have a voltage, a current, a power value and a standard, in that
        // order.
        for (int i = 0; i < injustyChildCount; i++) {
            LinearLayout interfaceItem =(LinearLayout) injustyInterfaceContainer.getChildAt(i);
            RadioGroup injusty = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);
            RadioButton injustyChina = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_china);
            RadioButton injustyEurope = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_europe);

            RadioButton injustyVolt220 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_220v);
            RadioButton injustyVolt380 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_380v);

            RadioGroup injustyCurrent = (RadioGroup)interfaceItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
            RadioButton injustyCurrent16 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_16a);
            RadioButton injustyCurrent32 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_32a);

            EditText injustyPower = (EditText)interfaceItem.findViewById(R.id.injusty_edit_supportedPower);

            // The 8 A and 10 A ids below are read from the top-level buttons. Those buttons carry
            // the same layout ids as the row's buttons, so the comparison still tests the row's
            // own group.
            if(!injustyVolt220.isChecked() && !injustyVolt380.isChecked() && type == INJUSTY_TYPE){
                Toost.message(R.string.error_input_hint_limited_voltage);
                return false;
            } else if(injustyCurrent16.getId() != injustyCurrent.getCheckedRadioButtonId()
                    && injustyCurrent32.getId() != injustyCurrent.getCheckedRadioButtonId()
                    && injusty8a.getId() != injustyCurrent.getCheckedRadioButtonId()
                    && injusty10a.getId() != injustyCurrent.getCheckedRadioButtonId()
                    && type == INJUSTY_TYPE){
                Toost.message(R.string.error_input_hint_limited_current);
                return false;
            } else if(TextUtils.isEmpty(injustyPower.getText().toString()) && type == INJUSTY_TYPE){
                Toost.message(R.string.error_input_hint_supported_power);
                return false;
            } else if (injustyChina.getId() != injusty.getCheckedRadioButtonId() && injustyEurope.getId() != injusty.getCheckedRadioButtonId() && type == INJUSTY_TYPE) {
                Toost.message(R.string.error_input_hint_interface_standard);
                return false;
            }
        }

        // Photo slots are checked last, so field errors are reported before missing photos.
        return verifyUploadImageList();
    }


    @Override
    protected DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        switch (type) {
            case DC_TYPE://直流
                deviceInfo.setDeviceType(DC_TYPE);
                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());

                // DC interface type code 2 is stored for CZS and 1 for QTS, and standard 1 for
                // China and 2 for Europe. These are the codes initData reads back.
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                }

                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());
                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                }
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                // All six DC range fields are stored as typed text, empty strings included.
                deviceInfo.setDeviceMinVoltage(mMinVoltage.getText().toString());
                deviceInfo.setDeviceMaxVoltage(mMaxVoltage.getText().toString());
                deviceInfo.setDeviceMinElectricCurrent(mMinCurrent.getText().toString());
                deviceInfo.setDeviceMaxElectricCurrent(mMaxCurrent.getText().toString());
                deviceInfo.setDeviceMinPower(mMinPower.getText().toString());
                deviceInfo.setDeviceMaxPower(mMaxPower.getText().toString());
                //多接口信息添加
                List<DeviceInfo.DeviceInterface> dcListDeviceInterface = new ArrayList<>();
                // Every DC interface, both the top-level one and each row, copies the device-level
                // voltage, current and power ranges. Only the type and standard differ per row.
                DeviceInfo.DeviceInterface dcDeviceInterface = new DeviceInfo.DeviceInterface();
                dcDeviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                dcDeviceInterface.setDeviceMinVoltage(deviceInfo.getDeviceMinVoltage());
                dcDeviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                dcDeviceInterface.setDeviceMinElectricCurrent(deviceInfo.getDeviceMinElectricCurrent());
                dcDeviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                dcDeviceInterface.setDeviceMinPower(deviceInfo.getDeviceMinPower());
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {

                    deviceInfo.setDeviceInterfaceType(2);
                    dcDeviceInterface.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                    dcDeviceInterface.setDeviceInterfaceType(1);
                }
                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    dcDeviceInterface.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    dcDeviceInterface.setDeviceStatnard(2);
                }
                dcListDeviceInterface.add(dcDeviceInterface);
                // Rows are read from mInterfaceContainer in child order, so the list order matches
                // the on-screen numbering.
                int dcChildCount = mInterfaceContainer.getChildCount();
                for (int j = 0; j < dcChildCount; j++) {
                    View interfaceItem = mInterfaceContainer.getChildAt(j);
                    dcDeviceInterface = new DeviceInfo.DeviceInterface();
                    dcDeviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                    dcDeviceInterface.setDeviceMinVoltage(deviceInfo.getDeviceMinVoltage());
                    dcDeviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                    dcDeviceInterface.setDeviceMinElectricCurrent(deviceInfo.getDeviceMinElectricCurrent());
                    dcDeviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                    dcDeviceInterface.setDeviceMinPower(deviceInfo.getDeviceMinPower());

                    final RadioGroup tuo = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
                    if (R.id.radioButton_czs == tuo.getCheckedRadioButtonId()) {

                        dcDeviceInterface.setDeviceInterfaceType(2);
                    } else if (R.id.radioButton_qts == tuo.getCheckedRadioButtonId()) {
                        dcDeviceInterface.setDeviceInterfaceType(1);
                    }

                    final RadioGroup biao = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
                    if (R.id.radioButton_china == biao.getCheckedRadioButtonId()) {
                        dcDeviceInterface.setDeviceStatnard(1);
                    } else if (R.id.radioButton_europe == biao.getCheckedRadioButtonId()) {
                        dcDeviceInterface.setDeviceStatnard(2);
                    }
                    dcListDeviceInterface.add(dcDeviceInterface);
                }

                deviceInfo.setDeviceInterfaces(dcListDeviceInterface);

                //图片信息
                deviceInfo.setFrontViewImage(mUploadImagePositionList.get(0).getResource());
                // The eight image slots are read by fixed index, in the same order onViewCreated
                // and initData build them.
                deviceInfo.setSideViewImage(mUploadImagePositionList.get(1).getResource());
                deviceInfo.setDegreesViewImage(mUploadImagePositionList.get(2).getResource());
                deviceInfo.setNameplateViewImage(mUploadImagePositionList.get(3).getResource());
                deviceInfo.setChargerViewImage(mUploadImagePositionList.get(4).getResource());
                deviceInfo.setChargerLogoImage(mUploadImagePositionList.get(5).getResource());
                deviceInfo.setEmergencyStopImage(mUploadImagePositionList.get(6).getResource());
                deviceInfo.setChargingImage(mUploadImagePositionList.get(7).getResource());
                break;
            case AC_TYPE://交流
                deviceInfo.setDeviceType(AC_TYPE);
                // AC voltage mapping: both boxes give min "220" and max "380", only 380 gives
                // "380"/"380", and only 220 gives "220"/"220". With neither ticked, both stay
                // unset. initData reverses this mapping.
                if (m220v.isChecked() && m380v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (m380v.isChecked()) {//只选择380
                    deviceInfo.setDeviceMinVoltage("380");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (m220v.isChecked()) {//只选择220
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("220");
                }
                // AC has no min current or min power, so both are stored as empty strings. The
                // custom current is checked before the presets because the preset group is cleared
                // while custom is active.
                deviceInfo.setDeviceMinElectricCurrent("");
                //选择电流值
                if (isCurrentSelfdef){
                    deviceInfo.setDeviceMaxElectricCurrent(mEditSelfdef.getText().toString());
                }
                else if (m63a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("63");
                } else if (m32a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("32");
                } else if (m16a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("16");
                } else if (m10a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("10");
                }
                deviceInfo.setDeviceMinPower("");
                // The supported power is stored as the field's text, for example a listener-filled
                // value ending in "kW".
                deviceInfo.setDeviceMaxPower(mSupportedPower.getText().toString());
                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());
                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                //多接口信息添加
                List<DeviceInfo.DeviceInterface> listDeviceInterface = new ArrayList<>();
                // AC interfaces carry only the max voltage, current and power of the device. Type
                // and standard come from the top-level radios for the first entry and from each
                // row for the others.
                DeviceInfo.DeviceInterface deviceInterface = new DeviceInfo.DeviceInterface();
                deviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                deviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                deviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(2);
                    deviceInterface.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                    deviceInterface.setDeviceInterfaceType(1);
                }
                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    deviceInterface.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    deviceInterface.setDeviceStatnard(2);
                }
                listDeviceInterface.add(deviceInterface);
                int childCount = mInterfaceContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View interfaceItem = mInterfaceContainer.getChildAt(i);
                    deviceInterface = new DeviceInfo.DeviceInterface();
                    deviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                    deviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                    deviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                    RadioGroup tuo = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
                    if (R.id.radioButton_czs == tuo.getCheckedRadioButtonId()) {

                        deviceInterface.setDeviceInterfaceType(2);
                    } else if (R.id.radioButton_qts == tuo.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceInterfaceType(1);
                    }
                    RadioGroup biao = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
                    if (R.id.radioButton_china == biao.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(1);
                    } else if (R.id.radioButton_europe == biao.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(2);
                    }
                    listDeviceInterface.add(deviceInterface);
                }
                deviceInfo.setDeviceInterfaces(listDeviceInterface);

                //图片信息
                deviceInfo.setFrontViewImage(mUploadImagePositionList.get(0).getResource());
                deviceInfo.setSideViewImage(mUploadImagePositionList.get(1).getResource());
                deviceInfo.setDegreesViewImage(mUploadImagePositionList.get(2).getResource());
                deviceInfo.setNameplateViewImage(mUploadImagePositionList.get(3).getResource());
                deviceInfo.setChargerViewImage(mUploadImagePositionList.get(4).getResource());
                deviceInfo.setChargerLogoImage(mUploadImagePositionList.get(5).getResource());
                deviceInfo.setEmergencyStopImage(mUploadImagePositionList.get(6).getResource());
                deviceInfo.setChargingImage(mUploadImagePositionList.get(7).getResource());

                break;
            case INJUSTY_TYPE://工控
                // Injusty stores interface type 0 on the device and on every interface, since this
                // mode has no QTS/CZS choice.
                deviceInfo.setDeviceType(INJUSTY_TYPE);
                deviceInfo.setDeviceInterfaceType(0);
                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());
                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());
                //标准设置
                if(injustyRadioButtonChina.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()){
                    deviceInfo.setDeviceStatnard(1);
                } else if(injustyRadioButtonEurope.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()){
                    deviceInfo.setDeviceStatnard(2);
                }
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                //电压
                deviceInfo.setDeviceMinVoltage("");
                if(injusty380v.isChecked() && injusty220v.isChecked()){
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if(injusty380v.isChecked()){
                    deviceInfo.setDeviceMinVoltage("380");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if(injusty220v.isChecked()){
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("220");
                }

                deviceInfo.setDeviceMinElectricCurrent("");
                //电流选择
                if(injusty32a.isChecked()){
                    deviceInfo.setDeviceMaxElectricCurrent("32");
                }else if(injusty16a.isChecked()){
                    deviceInfo.setDeviceMaxElectricCurrent("16");
                }else if(injusty10a.isChecked()){
                    deviceInfo.setDeviceMaxElectricCurrent("10");
                }else if(injusty8a.isChecked()){
                    deviceInfo.setDeviceMaxElectricCurrent("8");
                }
                deviceInfo.setDeviceMinPower("");

                //最大值
                deviceInfo.setDeviceMaxPower(injustySupportedPowerEdit.getText().toString());

                //多接口数据
                List<DeviceInfo.DeviceInterface> injustylistDeviceInterface = new ArrayList<>();
                DeviceInfo.DeviceInterface injustyDeviceInterface = new DeviceInfo.DeviceInterface();
                injustyDeviceInterface.setDeviceInterfaceType(0);
                injustyDeviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                injustyDeviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                injustyDeviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());

                if (injustyRadioButtonChina.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    injustyDeviceInterface.setDeviceStatnard(1);

                } else if (injustyRadioButtonEurope.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    injustyDeviceInterface.setDeviceStatnard(2);
                }
                injustylistDeviceInterface.add(injustyDeviceInterface);
                int injustyChildCount = injustyInterfaceContainer.getChildCount();
                // Unlike AC/DC rows, each injusty row stores its own voltage, current, power and
                // standard, read from that row's views.
                for (int i = 0; i < injustyChildCount; i++) {
                    View interfaceItem = injustyInterfaceContainer.getChildAt(i);
                    injustyDeviceInterface = new DeviceInfo.DeviceInterface();
                    injustyDeviceInterface.setDeviceInterfaceType(0);

                    //电压
                    RadioButton injusty220v = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_220v);
                    RadioButton injusty380v = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_380v);
                    //电流
                    RadioButton injusty8a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_8a);
                    RadioButton injusty10a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_10a);
                    RadioButton injusty16a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_16a);
                    RadioButton injusty32a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_32a);

                    if(injusty380v.isChecked() && injusty220v.isChecked()){
                        injustyDeviceInterface.setDeviceMinVoltage("220");
                        injustyDeviceInterface.setDeviceMaxVoltage("380");
                    } else if(injusty380v.isChecked()){
                        injustyDeviceInterface.setDeviceMinVoltage("380");
                        injustyDeviceInterface.setDeviceMaxVoltage("380");
                    } else if(injusty220v.isChecked()){
                        injustyDeviceInterface.setDeviceMinVoltage("220");
                        injustyDeviceInterface.setDeviceMaxVoltage("220");
                    }

                    if(injusty32a.isChecked()){
                        injustyDeviceInterface.setDeviceMaxElectricCurrent("32");
                    }else if(injusty16a.isChecked()){
                        injustyDeviceInterface.setDeviceMaxElectricCurrent("16");
                    }else if(injusty10a.isChecked()){
                        injustyDeviceInterface.setDeviceMaxElectricCurrent("10");
                    }else if(injusty8a.isChecked()){
                        injustyDeviceInterface.setDeviceMaxElectricCurrent("8");
                    }

                    //最大电量
                    EditText powerEdt = (EditText)interfaceItem.findViewById(R.id.injusty_edit_supportedPower);
                    injustyDeviceInterface.setDeviceMaxPower(powerEdt.getText().toString());

                    final RadioGroup biao = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);
                    if (R.id.injusty_radioButton_china == biao.getCheckedRadioButtonId()) {
                        injustyDeviceInterface.setDeviceStatnard(1);
                    } else if (R.id.injusty_radioButton_europe == biao.getCheckedRadioButtonId()) {
                        injustyDeviceInterface.setDeviceStatnard(2);
                    }
                    injustylistDeviceInterface.add(injustyDeviceInterface);

                }
                deviceInfo.setDeviceInterfaces(injustylistDeviceInterface);

                //图片信息
                deviceInfo.setFrontViewImage(mUploadImagePositionList.get(0).getResource());
                // Slots 0 and 1 give the front and charger images. Slots from index 2 onward are
                // collected as other images, skipping empty ones. For example, slots [front,
                // charger, photo, empty] give a one-item othersImage.
                deviceInfo.setChargerViewImage(mUploadImagePositionList.get(1).getResource());
                List<Resource> othersImage = new ArrayList<>();
                for (int i = 2; i < mUploadImagePositionList.size(); i++) {
                    Resource resource1 = mUploadImagePositionList.get(i).getResource();
                    if (resource1 != null) {
                        othersImage.add(resource1);
                    }

                }
                deviceInfo.setOthersImage(othersImage);
                break;
        }

        return deviceInfo;
    }

    //多接口基本信息添加部分
    @Bind(R.id.radioButton_qts)
    RadioButton mRadioQTS;
    /**
     * Top-level interface type and standard radios shared by AC and DC. A mode switch clears both
     * groups before initData refills them from the target snapshot.
     */
    @Bind(R.id.radioButton_czs)
    RadioButton mRadioCZS;
    @Bind(R.id.radioGroup_interfaceType)
    RadioGroup mRadioGroupInterfaceType;
    @Bind(R.id.radioGroup_interfaceStandard)
    RadioGroup mRadioGroupInterfaceStandard;
    @Bind(R.id.radioButton_china)
    RadioButton mRadioChina;
    @Bind(R.id.radioButton_europe)
    RadioButton mRadioEurope;


    //多接口信息添加部分--直流
    @Bind(R.id.edit_minVoltage)
    EditText mMinVoltage;
    /**
     * DC voltage, current and power ranges, each limited to ten characters in onViewCreated.
     */
    @Bind(R.id.edit_maxVoltage)
    EditText mMaxVoltage;
    @Bind(R.id.edit_minCurrent)
    EditText mMinCurrent;
    @Bind(R.id.edit_maxCurrent)
    EditText mMaxCurrent;
    @Bind(R.id.edit_minPower)
    EditText mMinPower;
    @Bind(R.id.edit_maxPower)
    EditText mMaxPower;


    /**
     * The three mode tiles for AC, DC and injusty. Their selected state is set by hand in initData
     * and onClick.
     */
    @Bind(R.id.deviceTypeLayout1)
    FrameLayout mDeviceTypeLayout1;
    @Bind(R.id.deviceTypeLayout2)
    FrameLayout mDeviceTypeLayout2;
    @Bind(R.id.deviceTypeLayout3)
    FrameLayout mDeviceTypeLayout3;


    /**
     * Handles the mode tiles, adding an injusty row, the injusty example images and the add-photo
     * placeholder. super.onClick runs first for ids the base class handles, and the keyboard is
     * hidden on every click.
     */
    @OnClick({R.id.deviceTypeLayout1, R.id.deviceTypeLayout2, R.id.deviceTypeLayout3,R.id.injusty_txt_addInterface,R.id.injusty_example_for_china, R.id.injusty_example_for_europe,
                R.id.add_photo_layout})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

        switch (v.getId()) {
            case R.id.deviceTypeLayout1://交流


                // Tapping the current mode's tile only refreshes the selection. Tapping another
                // tile first saves the current mode with getDeviceInfo, which must run while type
                // still holds the old mode. It then clears the top-level interface radios so they
                // do not carry over, stamps the target snapshot with its type, since empty
                // snapshots have none, and hands it to initData, which updates type.
                switch (type) {
                    case AC_TYPE:
                        mDeviceTypeLayout1.setSelected(true);
                        mDeviceTypeLayout2.setSelected(false);
                        mDeviceTypeLayout3.setSelected(false);
                        break;
                    case DC_TYPE:

                        //直流的信息存储，保存信息。同时初始化交流界面
                        deviceInfoDC = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();

                        deviceInfoAC.setDeviceType(AC_TYPE);
                        initData(deviceInfoAC);
                        break;
                    case INJUSTY_TYPE:
                        //存储工控界面信息，初始化交流界面
                        deviceInfoInjusty = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();

                        deviceInfoAC.setDeviceType(AC_TYPE);
                        initData(deviceInfoAC);
                        break;
                }

                break;
            case R.id.deviceTypeLayout2://直流
                // Same save-then-load sequence as for the AC tile, targeting the DC snapshot.
                switch (type) {
                    case AC_TYPE:
                        //初始化直流界面
                        deviceInfoAC = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        deviceInfoDC.setDeviceType(DC_TYPE);
                        initData(deviceInfoDC);
                        break;
                    case DC_TYPE:
                        mDeviceTypeLayout1.setSelected(false);
                        mDeviceTypeLayout2.setSelected(true);
                        mDeviceTypeLayout3.setSelected(false);
                        break;
                    case INJUSTY_TYPE:

                        //初始化直流界面
                        deviceInfoInjusty = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        deviceInfoDC.setDeviceType(DC_TYPE);
                        initData(deviceInfoDC);

                        break;
                }

                break;

            case R.id.deviceTypeLayout3://工控
                // Same save-then-load sequence, targeting the injusty snapshot.
                switch (type) {
                    case AC_TYPE:
                        //存储交流界面信息，初始化工控界面
                        deviceInfoAC = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();

                        deviceInfoInjusty.setDeviceType(INJUSTY_TYPE);
                        initData(deviceInfoInjusty);
                        break;
                    case DC_TYPE:

                        //存储直流界面信息
                        deviceInfoDC = getDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();

                        //初始化工控信息界面
                        deviceInfoInjusty.setDeviceType(INJUSTY_TYPE);
                        initData(deviceInfoInjusty);

                        break;
                    case INJUSTY_TYPE:
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        mDeviceTypeLayout1.setSelected(false);
                        mDeviceTypeLayout2.setSelected(false);
                        mDeviceTypeLayout3.setSelected(true);
                        break;
                }

                break;
            case R.id.injusty_txt_addInterface:

                // At most four added rows are allowed, so five interfaces counting the top-level
                // one; the message is given 4 + 1 = 5. With no rows yet, the top-level injusty
                // controls must be complete. Otherwise only the last row is checked, so each row
                // must be complete before another can be added.
                int childCount = injustyInterfaceContainer.getChildCount();
                if(4 <= childCount){
                    Toost.message(getString(R.string.add_interface_limited_count_socket, 4+1));
                    return;
                } else {
                    if(0 == childCount){
                        if(!injusty220v.isChecked() && !injusty380v.isChecked()){
                            Toost.message(R.string.error_input_hint_limited_voltage);
                            return;
                        } else if(injusty16a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                                && injusty32a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                                && injusty8a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                                && injusty10a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                            Toost.message(R.string.error_input_hint_limited_current);
                            return;
                        } else if(TextUtils.isEmpty(injustySupportedPowerEdit.getText().toString())){
                            Toost.message(R.string.error_input_hint_supported_power);
                            return;
                        } else if (injustyRadioButtonChina.getId() != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                                && injustyRadioButtonEurope.getId() != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                            Toost.message(R.string.add_interface_limited_ac_standard);
                            return;
                        }
                    }else {
                        //工控界面检测
                        View interfaceItem = injustyInterfaceContainer.getChildAt(childCount - 1);
                        final RadioGroup biao = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);

                        final RadioButton toVolt220 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_220v);
                        final RadioButton toVolt380 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_380v);

                        RadioButton toCurrent16 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_16a);
                        RadioButton toCurrent32 = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_32a);
                        RadioGroup toCurrent = (RadioGroup)interfaceItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                        EditText toPowerMax = (EditText)interfaceItem.findViewById(R.id.injusty_edit_supportedPower);

                        // The last row needs a voltage, a current, a power value and a standard
                        // before a new row is added. The 8 A and 10 A ids come from the top-level
                        // buttons, which share the row's layout ids.
                        if(!toVolt220.isChecked() && !toVolt380.isChecked()){
                            Toost.message(R.string.error_input_hint_limited_voltage);
                            return;
                        } else  if(toCurrent16.getId() != toCurrent.getCheckedRadioButtonId()
                                && toCurrent32.getId() != toCurrent.getCheckedRadioButtonId()
                                && injusty8a.getId() != toCurrent.getCheckedRadioButtonId()
                                && injusty10a.getId() != toCurrent.getCheckedRadioButtonId()){
                            Toost.message(R.string.error_input_hint_limited_current);
                            return;
                        } else if(TextUtils.isEmpty(toPowerMax.getText().toString())){
                            Toost.message(R.string.error_input_hint_supported_power);
                            return;
                        } else if (R.id.injusty_radioButton_china != biao.getCheckedRadioButtonId() && R.id.injusty_radioButton_europe != biao.getCheckedRadioButtonId()) {
                            Toost.message(R.string.add_interface_limited_ac_standard);
                            return;
                        }
                    }
                    //以上检测通过，添加接口

                    final View interfaceItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_industry, null);
                    // The row is inflated without a parent, so these explicit parameters give it
                    // full width and wrapped height inside the container.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The row is appended last and also tracked in mListInterfaceView, and the
                    // delete handler below removes it from both.
                    injustyInterfaceContainer.addView(interfaceItem,params);
                    mListInterfaceView.add(interfaceItem);
                    //编号
                    ((TextView)(interfaceItem.findViewById(R.id.injusty_interface_number))).setText(String.valueOf(childCount+2));
                    // The label just set is childCount + 2, so the first added row shows 2.
                    // Deleting a row relabels all rows through updateInterfaceNum for the current
                    // type.
                    interfaceItem.findViewById(R.id.injusty_layout_delInterface).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListInterfaceView.remove(interfaceItem);
                            injustyInterfaceContainer.removeView(interfaceItem);
                            updateInterfaceNum(type);
                        }
                    });
                    interfaceItem.findViewById(R.id.injusty_example_for_china).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showExampleChina();
                        }
                    });
                    interfaceItem.findViewById(R.id.injusty_example_for_europe).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showExampleEurope();
                        }
                    });

                    // These locals shadow the top-level fields of the same names, so the two
                    // listeners below act only on this new row's views.
                    final RadioGroup injustyRadioGroupLimitedVoltage = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_limitedVoltage) ;
                    final RadioButton injusty220v = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_220v);
                    final RadioButton injusty380v = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_380v);
                    final RadioGroup injustyRadioGroupLimitedCurrent = (RadioGroup)interfaceItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                    final RadioButton injusty8a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_8a);
                    final RadioButton injusty10a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_10a);
                    final RadioButton injusty16a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_16a);
                    final RadioButton injusty32a = (RadioButton)interfaceItem.findViewById(R.id.injusty_radioButton_32a);
                    final EditText injustySupportedPowerEdit = (EditText)interfaceItem.findViewById(R.id.injusty_edit_supportedPower);

                    // Same voltage rule as the top level. Each change clears the row's current,
                    // and 380 hides 8 A and 10 A, so power is refilled only when a current is
                    // picked again.
                    injustyRadioGroupLimitedVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            injustyRadioGroupLimitedCurrent.clearCheck();
                            if(injusty380v.getId() == checkedId){
                                injusty32a.setVisibility(View.VISIBLE);
                                injusty16a.setVisibility(View.VISIBLE);
                                injusty10a.setVisibility(View.GONE);
                                injusty8a.setVisibility(View.GONE);
                                if(injusty10a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                                    injusty10a.setChecked(false);
                                    injustyRadioGroupLimitedCurrent.clearCheck();
                                }
                                if(injusty8a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()){
                                    injusty8a.setChecked(false);
                                    injustyRadioGroupLimitedCurrent.clearCheck();
                                }
                                if(injusty32a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                                }else if(injusty16a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                                }else if(injusty10a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                                }else if(injusty8a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                                }

                            } else if(injusty220v.getId() == checkedId) {
                                injusty32a.setVisibility(View.VISIBLE);
                                injusty16a.setVisibility(View.VISIBLE);
                                injusty10a.setVisibility(View.VISIBLE);
                                injusty8a.setVisibility(View.VISIBLE);
                                if(injusty32a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                                }else if(injusty16a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                                }else if(injusty10a.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                                }else if(injusty8a.isChecked()) {
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220, 8)));
                                }
                            }
                        }
                    });

                    // Refills the row's power from its own checked voltage and the picked current.
                    // For example, 10 A under 220 V writes getPowerByVC(220,10) as text with one
                    // decimal and "kW".
                    injustyRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if(injusty32a.getId() == checkedId){
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,32)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,32)));
                                }
                            } else if(injusty16a.getId() == checkedId){
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,16)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,16)));
                                }
                            } else if(injusty10a.getId() == checkedId){
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,10)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,10)));
                                }
                            } else if(injusty8a.getId() == checkedId){
                                if(injusty380v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(380,8)));
                                }else if(injusty220v.isChecked()){
                                    injustySupportedPowerEdit.setText(String.format("%.1fkW", getPowerByVC(220,8)));
                                }
                            }
                        }
                    });

                }
                break;
            case R.id.injusty_example_for_china:
                showExampleChina();
                break;
            case R.id.injusty_example_for_europe:
                showExampleEurope();
                break;
            // The plug type string tells the custom camera screen which mode is active, "ac", "dc"
            // or "industry". The result returns to onActivityResult with request code 4.
            case R.id.add_photo_layout:
                Bundle mBundle= new Bundle();
                if(type == AC_TYPE){
                    mBundle.putString("plug_type","ac");
                }else if(type == DC_TYPE){
                    mBundle.putString("plug_type","dc");
                }else if(type == INJUSTY_TYPE){
                    mBundle.putString("plug_type","industry");
                }
                Activities.startActivity(AddDeviceFragment.this, CustomCarmeraFragment.class, mBundle, 4);
                break;
        }
    }

    @Override
    protected void addInterface() {
        int childCount = mInterfaceContainer.getChildCount();
        if (4 <= childCount) {
            Toost.message(getString(R.string.add_interface_limited_count, 4 + 1));
            return;
        } else {

            // The first row needs a complete top-level interface, meaning a type and a standard.
            // Every later row needs the previous row complete, so incomplete rows cannot pile up.
            if (childCount == 0) {
                if (R.id.radioButton_czs != mRadioGroupInterfaceType.getCheckedRadioButtonId()
                        && R.id.radioButton_qts != mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    Toost.message(R.string.add_interface_limited_ac_type);
                    return;
                } else if (R.id.radioButton_china != mRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                        && R.id.radioButton_europe != mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    Toost.message(R.string.add_interface_limited_ac_standard);
                    return;
                }
            } else {
                View lastInterfaceItem = mInterfaceContainer.getChildAt(childCount - 1);
                final RadioGroup tuo = (RadioGroup) lastInterfaceItem.findViewById(R.id.radioGroup_interfaceType);
                if (R.id.radioButton_czs != tuo.getCheckedRadioButtonId()
                        && R.id.radioButton_qts != tuo.getCheckedRadioButtonId()) {
                    Toost.message(R.string.add_interface_limited_ac_type);
                    return;
                }
                final RadioGroup biao = (RadioGroup) lastInterfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
                if (R.id.radioButton_china != biao.getCheckedRadioButtonId()
                        && R.id.radioButton_europe != biao.getCheckedRadioButtonId()) {
                    Toost.message(R.string.add_interface_limited_ac_standard);
                    return;
                }
            }
            // The AC row layout is used for both AC and DC, matching the ids verify and
            // getDeviceInfo look up in each row.
            final View interfaceItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_ac, null);
            mInterfaceContainer.addView(interfaceItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mListInterfaceView.add(interfaceItem);
            ((TextView) (interfaceItem.findViewById(R.id.acdc_interface_number))).setText(String.valueOf(childCount + 2));
            interfaceItem.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListInterfaceView.remove(interfaceItem);
                    mInterfaceContainer.removeView(interfaceItem);
                    updateInterfaceNum(type);
                }
            });
            interfaceItem.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExampleChina();
                }
            });
            interfaceItem.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExampleEurope();
                }
            });
        }
    }

    /**
     * Request codes for onActivityResult. Codes 1 and 2 come from the media picker, 100 from the
     * system camera, and the custom camera screen uses 4.
     */
    private final int REQUEST_CODE_IMAGE_CAMERA = 1;
    private final int REQUEST_CODE_IMAGE_GALLERY = 2;
    private final int REQUEST_CAMERA = 100;
    /**
     * Upper bound on the number of injusty photo slots, including the trailing empty one. Every
     * append path checks size < MAX_IMAGE_SIZE before adding.
     */
    private final int MAX_IMAGE_SIZE = 9;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results change slots. A cancelled pick or camera leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMAGE_CAMERA:
                case REQUEST_CODE_IMAGE_GALLERY:
                    //选择结果
                    if (type == INJUSTY_TYPE) {
                        ArrayList<Resource> images = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        if (images != null && images.size() > 0) {
                            mUploadImagePositionList.get(mCurrentPosition).setResource(images.get(0));
                            if(mCurrentPosition > 1 && mUploadImagePositionList.size() < MAX_IMAGE_SIZE && mUploadImagePositionList.get(mUploadImagePositionList.size() - 1).getResource() != null){
                                UploadImagePosition uploadImagePosition = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                                uploadImagePosition.setResource(null);
                                mUploadImagePositionList.add(uploadImagePosition);
                            }
                            mUploadImagePositionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // AC and DC slots are fixed, so the image only replaces the tapped slot
                        // and no slot is added.
                        ArrayList<Resource> images = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                        if (images != null && images.size() > 0) {
                            mUploadImagePositionList.get(mCurrentPosition).setResource(images.get(0));
                            mUploadImagePositionAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                case REQUEST_CAMERA://相机
                    // The camera result carries no image list. The photo is read from the temp
                    // file's path, so mCameraTmpFile must be the file created in onTakePhotoClick.
                    // The injusty trailing-slot rule is the same as for the gallery.
                    if (type == INJUSTY_TYPE) {
                        mUploadImagePositionList.get(mCurrentPosition).setResource(new Resource(mCameraTmpFile.getAbsolutePath()));
                        if(mCurrentPosition > 1 && mUploadImagePositionList.size() < MAX_IMAGE_SIZE && mUploadImagePositionList.get(mUploadImagePositionList.size() - 1).getResource() != null){
                            UploadImagePosition uploadImagePosition = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                            uploadImagePosition.setResource(null);
                            mUploadImagePositionList.add(uploadImagePosition);
                        }
                        mUploadImagePositionAdapter.notifyDataSetChanged();
                    } else {
                        mUploadImagePositionList.get(mCurrentPosition).setResource(new Resource(mCameraTmpFile.getAbsolutePath()));
                        mUploadImagePositionAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4://自定义相机
                    // Photos from the custom camera fill slots from index 0 in order, and photos
                    // beyond the list size become new slots. For example, injusty with three slots
                    // and five photos fills slots 0 to 2, appends slots 3 and 4, then adds an
                    // empty sixth slot. The grid replaces the placeholder once any photo arrives.
                    ArrayList<Resource> images = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (images != null && images.size() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        addPhotoLayout.setVisibility(View.GONE);
                        for (int k = 0; k < images.size(); k++) {
                            if (k < mUploadImagePositionList.size()) {
                                mUploadImagePositionList.get(k).setResource(images.get(k));

                            } else {
                                UploadImagePosition upPosition = new UploadImagePosition(images.get(k));
                                mUploadImagePositionList.add(upPosition);
                            }
                        }
                    }
                    if(type == INJUSTY_TYPE && mUploadImagePositionList.size() < MAX_IMAGE_SIZE && mUploadImagePositionList.get(mUploadImagePositionList.size() - 1).getResource() != null){
                        UploadImagePosition uploadImagePosition = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                        uploadImagePosition.setResource(null);
                        mUploadImagePositionList.add(uploadImagePosition);
                    }
                    mUploadImagePositionAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }


    /**
     * 验证上传图片是否所有完善
     */
    @Override
    protected boolean verifyUploadImageList() {
        // Fails at once when the grid is hidden, which means no photo exists. Otherwise slots are
        // checked in order and the first empty required slot is reported. Injusty requires only
        // slots 0 and 1, AC and DC require slots 0 to 6, and slot 7 is never required.
        int size = mUploadImagePositionList.size();
        if (mGridView.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < size; i++) {
                if(type == INJUSTY_TYPE && i >=2){
                    break;
                }
                if(i == 7){
                    break;
                }
                if (mUploadImagePositionList.get(i).getResource() == null) {
                    // Cases 2 to 6 return only for AC and DC. Injusty never reaches them because
                    // the loop stops at index 2, and for injusty slot 1 is reported with the
                    // charger message.
                    switch (i) {
                        case 0:
                            Toost.message(R.string.error_input_hint_frontviewimage);
                            return false;
                        case 1:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_sideviewimage);
                            } else {
                                Toost.message(R.string.error_input_hint_chargerviewimage);
                            }
                            return false;

                        case 2:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_degreesviewimage);
                                return false;
                            }
                        case 3:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_nameplateviewimage);
                                return false;
                            }
                        case 4:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_chargerviewimage);
                                return false;
                            }
                        case 5:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_chargerlogoimage);
                                return false;
                            }
                        case 6:
                            if (type == AC_TYPE || type == DC_TYPE) {
                                Toost.message(R.string.error_input_hint_emergencystopimage);
                                return false;
                            }
                    }


                }
            }


        } else {
            Toost.message("请给添加照片信息");
            return false;
        }


        return true;

    }

    /**
     * Relabels rows after a deletion, starting at 2 because the top-level interface counts as 1.
     * For example, rows labelled 2, 3 and 4 with the middle one deleted become 2 and 3. The
     * argument picks which container to walk; AC and DC share mInterfaceContainer.
     */
    public void updateInterfaceNum(int interfaceType) {
        switch (interfaceType) {
            case AC_TYPE:
            case DC_TYPE:
                int childCount = mInterfaceContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View item = mInterfaceContainer.getChildAt(i);
                    ((TextView) (item.findViewById(R.id.acdc_interface_number))).setText(String.valueOf(i + 2));

                }
                break;
            case INJUSTY_TYPE:
                int injustyChildCount = injustyInterfaceContainer.getChildCount();
                for (int i = 0; i < injustyChildCount; i++) {
                    final View item = injustyInterfaceContainer.getChildAt(i);
                    ((TextView) (item.findViewById(R.id.injusty_interface_number))).setText(String.valueOf(i + 2));
                }
                break;
        }

    }

    @Override
    protected String getName() {
        // Supplies the centered toolbar title set in onViewCreated, read from a string resource.
        return getActivity().getResources().getString(R.string.choose_device);

    }




}
