/*
 * Base for an add-device form fragment. It inflates the layout a subclass names, limits field
 * lengths, and reads a factory name and a cached DeviceInfo from its arguments. On submit it packs
 * the subclass's DeviceInfo, together with the remark and factory text, into a DeviceFactory and
 * returns it to the calling activity. Subclasses supply validation, the DeviceInfo, the layout id
 * and the add-interface action. Two example buttons each open a dialog that shows a reference
 * image.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.NoScrollerGridView;
import com.beltaza.app.R;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AddDeviceBaseFragment extends BaseFragment {

	@Bind(R.id.txt_factory)
	EditText mFactory;

	@Bind(R.id.edit_device_type)
	EditText mDeviceType;

	@Bind(R.id.edit_remark)
	EditText mRemark;

	@Bind(R.id.layout_interfaceContainer)
	LinearLayout mInterfaceContainer;

	@Bind(R.id.layout_delInterface)
	RelativeLayout mLayoutDel;

	@Bind(R.id.txt_addInterface)
	TextView mTxtAddInterface;

  @Bind(R.id.edit_productDate)
  EditText mProductDate;

  @Bind(R.id.edit_chargerCode)
  EditText mChargerCode;

  @Bind(R.id.gridview_upload_images)
  NoScrollerGridView mGridView;

  @Bind(R.id.submit)
  TextView  mSubmit;

	protected String mFactoryName;

  /**
   * Format for a power value in kilowatts with one decimal place; for example, 3.5 becomes
   * "3.5kW".
   */
  protected final String POWER_FORMAT = "%.1fkW";

  /**
   * 获取功率
   */
  protected double getPowerByVC(int voltage, int current) {
    // Looks up a fixed table keyed by current, then voltage. Only 220 or 380 volts combined with
    // 8, 10, 16, 32 or 63 amps match. For example, (380, 16) gives 10.5, while any other pair,
    // such as (230, 16), leaves rst at 0.
    double rst = 0;
    switch (current) {
      case 8: {
        switch (voltage) {
          case 220: {
            rst = 1.8;
          } break;
          case 380: {
            rst = 5.4;
          } break;
        }
      } break;
      case 10: {
        switch (voltage) {
          case 220: {
            rst = 2.2;
          } break;
          case 380: {
            rst = 6.6;
          } break;
        }
      } break;
      case 16: {
        switch (voltage) {
          case 220: {
            rst = 3.5;
          } break;
          case 380: {
            rst = 10.5;
          } break;
        }
      } break;
      case 32: {
        switch (voltage) {
          case 220: {
            rst = 7.0;
          } break;
          case 380: {
            rst = 21;
          } break;
        }
      } break;
      case 63: {
        switch (voltage) {
          case 220: {
            rst = 14;
          } break;
          case 380: {
            rst = 42;
          } break;
        }
      } break;
    }
    return rst;
  }

  /**
   * Builds the DeviceInfo from the subclass's form. Submit calls it only after verify() returns
   * true, then reads its type, id and name.
   */
  protected abstract DeviceInfo getDeviceInfo();

  /**
   * Layout resource inflated as this fragment's content. It must contain every id the binder looks
   * up, including the submit, example and add-interface views.
   */
  protected abstract int getFragmentLayoutId();

  protected abstract void addInterface();

  protected abstract boolean verify();


	protected final int MAX_INTERFACE_COUNT = 5;
  protected DeviceInfo mDeviceInfoCache;

  protected int mCurrentPosition;

  protected List<UploadImagePosition> mUploadImagePositionList = new ArrayList<>();

  protected UploadImagePositionAdapter mUploadImagePositionAdapter;
  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(getFragmentLayoutId(), parent, false);
  }

  protected boolean mInit = true;
  protected List<View> mListInterfaceView = new ArrayList<>();
  protected List<DeviceInfo.DeviceInterface> mListInterface = new ArrayList<>();
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each time the view is built, the delete row starts hidden and the interface container
		// starts empty.
		mLayoutDel.setVisibility(View.GONE);
		final int size = mListInterfaceView.size();
		mInterfaceContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
		}
		// Length limits are 20 characters for the device type, 200 for the remark and 100 each for
		// the production date and charger code. A LengthFilter also truncates pasted text beyond
		// the limit.
		mDeviceType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		mRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
    mProductDate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
    mChargerCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pan mode shifts the window rather than resizing it when the keyboard opens, so the form
		// keeps its size.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected String getName() {
		return "添加设备基类";
	}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must be non-null here. A missing or blank factory name falls back to the
    // unknown-factory string, while a missing deviceInfo entry leaves mDeviceInfoCache null.
    mFactoryName = getArguments().getString("factory");
    mDeviceInfoCache = (DeviceInfo) getArguments().getSerializable("deviceInfo");
    if (mFactoryName == null || TextUtils.isEmpty(mFactoryName.trim())) {
      mFactoryName = getString(R.string.unknown_factory_name);
    }
  }

  protected abstract boolean verifyUploadImageList();

  @OnClick({R.id.submit, R.id.layout_addInterface,R.id.example_for_china,R.id.example_for_europe})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.submit: {
        // Nothing happens when verify() fails. On success the activity finishes with RESULT_OK and
        // the DeviceFactory under the "deviceFactory" extra.
        if (verify()) {
          DeviceInfo deviceInfo = getDeviceInfo();
          DeviceFactory deviceFactory = new DeviceFactory();
          deviceFactory.setDeviceInfoCache(deviceInfo);
          deviceFactory.setDeviceDesc(mRemark.getText().toString());
          deviceFactory.setDeviceType(deviceInfo.getDeviceType());
          deviceFactory.setDeviceId(deviceInfo.getDeviceId());
          // The factory field's text is used both as the developing company and as the producer.
          deviceFactory.setDevelopCompany(mFactory.getText().toString());
          deviceFactory.setDeviceName(deviceInfo.getDeviceName());
          deviceFactory.setDeviceProductor(mFactory.getText().toString());

          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          bundle.putSerializable("deviceFactory", deviceFactory);
          intent.putExtras(bundle);
          getActivity().setResult(Activity.RESULT_OK, intent);
          getActivity().finish();
        }
      } break;
      case R.id.layout_addInterface: {
        addInterface();
      } break;

      case R.id.example_for_china: {
        showExampleChina();
      } break;
      case R.id.example_for_europe: {
        showExampleEurope();
      } break;
    }
  }

  protected void showExampleChina() {
    // The dialog holds only the example image, and tapping the image or outside the dialog closes
    // it.
    final Dialog dialog = new Dialog(getActivity(), R.style.dialogPlusStyle);
    ImageView image = new ImageView(getActivity());
    image.setImageResource(R.drawable.image_device_standard_china);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(image);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }


  protected void showExampleEurope() {
    final Dialog dialog = new Dialog(getActivity(), R.style.dialogPlusStyle);
    ImageView image = new ImageView(getActivity());
    image.setImageResource(R.drawable.image_device_standard_europe);
    image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(image);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }
}
