/*
 * A form that collects a text entry and up to nine chosen images, then uploads them with the spot
 * id as one multipart request. The toolbar's submit button stays disabled until the text is
 * non-empty. The image list mData is handed to ImageChooseAdapter, and gallery results come back
 * through onActivityResult into that adapter. Back navigation asks for confirmation whenever text
 * or images have been entered.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Deprecated
public class PostParkingPriceFragment extends BaseFragment {
	@Bind(R.id.edit)
	EditText mEdit;
	@Bind(R.id.list)
	RecyclerView mList;
	@Bind(R.id.length)
	TextView mLength;

	/**
	 * Used for both the grid's column count and the spacing decoration, so the spacing matches the
	 * five columns.
	 */
	private final int SPAN_COUNT = 5;
	private TextView mSubmit;
	/**
	 * Selected images, created with room for nine, which is the limit passed to the adapter;
	 * onBackPressed and submit both read this list.
	 */
	private List<Resource> mData;
	private String mId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; the arguments must carry "spotId", which submit sends as the
		// first body part.
		mId = getArguments().getString("spotId");
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
		mData =  new ArrayList<>(9);
	}

	@Override
	protected String getName() {
		return "补充停车费";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_post_parking_price, container, false);
	}

	@Override
	public boolean onBackPressed() {
		// Only a fully empty form closes at once. Otherwise a dialog is shown and true is returned
		// to consume the back press: the first button just dismisses the dialog, the second
		// finishes the activity.
		if (TextUtils.isEmpty(mEdit.getText().toString()) && mData.size() == 0) {
			return super.onBackPressed();
		} else {
			CenterDialog.create(getActivity(), "提示", "是否退出编辑?", "取消", new IDialog.OnClickListener() {
				@Override
				public void onClick(final DialogPlus dialog, View v) {
					dialog.dismiss();
				}
			}, "确定", new IDialog.OnClickListener() {
				@Override
				public void onClick(final DialogPlus dialog, View v) {
					getActivity().finish();
				}
			}).show();
			return true;
		}
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		Toolbar toolbar = getToolBar();
		UiUtils.requestStatusBarLight(this, true);
		UiUtils.setCenterTitle(getActivity(), toolbar, getName());
		// Inflating with the toolbar as parent but not attached gives the view
		// Toolbar.LayoutParams, which is why the cast on the next line works to pin the button to
		// the end.
		mSubmit = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_save, getToolBar(), false);
		mSubmit.setText("提交");
		((Toolbar.LayoutParams) mSubmit.getLayoutParams()).gravity = Gravity.END;
		getToolBar().addView(mSubmit);

		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		// Starts disabled; afterTextChanged then enables it exactly when the text has at least one
		// character, so images alone cannot be submitted.
		mSubmit.setEnabled(false);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mSubmit.setEnabled(s.length() > 0);
			}
		});

		mList.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
		mList.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, AndroidUtils.dp2px(getActivity(), 10), true));
		// The adapter receives the same list object and a maximum of nine images.
		mList.setAdapter(new ImageChooseAdapter(this, mData, 9));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The button belongs to the destroyed view hierarchy, so the reference is cleared along
		// with it.
		mSubmit = null;
	}

	private void submit() {
		String text = mEdit.getText().toString();
		// The blocking dialog is shown before the request and dismissed in both the result and the
		// error callback.
		final BlockDialog dialog = BlockDialog.create(getActivity()).show();
		// Nine image parts are built for indices 0 to 8, one per slot allowed by the adapter's
		// nine-image limit.
		Api.getChargingApi().collectParkfee(ApiUtils.body(mId), ApiUtils.body(text),
				ApiUtils.part(mData, 0), ApiUtils.part(mData, 1), ApiUtils.part(mData, 2), ApiUtils.part(mData, 3), ApiUtils.part(mData, 4),
				ApiUtils.part(mData, 5), ApiUtils.part(mData, 6), ApiUtils.part(mData, 7), ApiUtils.part(mData, 8))
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribe(new Action1<BaseModel>() {
					@Override
					public void call(BaseModel mBaseModel) {
						// Success shows a toast and closes the screen; otherwise the server's
						// message is shown and the form stays open, so the user can resubmit.
						if (mBaseModel.isSuccess()) {
							Toost.message("提交成功");
							getActivity().finish();
						} else {
							Toost.message(mBaseModel.getMessage());
						}
						dialog.dialog().dismiss();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// On a network or other error the input is kept and only a generic warning
						// is shown.
						dialog.dialog().dismiss();
						Toost.networkWarning();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only the gallery request is handled; on RESULT_OK the adapter's selection is
			// replaced with the "select_result" extra, which must be a Collection of Resource.
			case ImageChooseAdapter.REQUEST_CODE_IMAGE_GALLERY:
				if (Activity.RESULT_OK == resultCode) {
					((ImageChooseAdapter) mList.getAdapter()).set((Collection<Resource>) data.getSerializableExtra("select_result"));
				}
				break;
		}
	}
}
