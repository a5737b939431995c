/*
 * Shows an app-update prompt built from the UpdateData passed in the fragment arguments under
 * "data". Type 1 (forced) shows only the force-update layout, and type 2 shows a titled dialog
 * with cancel and update buttons. Either update button downloads mUpdateData.url through
 * AndroidUtils.handleDownload and records the returned id. It then exits through Actions for a
 * forced update or closes the activity otherwise. A settings dialog or a browser fallback handles
 * failures.
 */
package com.beltaza.app.ui.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.DBUtils;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.bean.UpdateData;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.utils.Actions;
import com.orhanobut.dialogplus.DialogPlus;

public class UpdateFragment extends BaseFragment {
    private UpdateData mUpdateData;

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.negative)
    TextView mNegative;
    @Bind(R.id.positive)
    TextView mPositive;
    @Bind(R.id.root)
    LinearLayout mRoot;
    @Bind(R.id.force_update_layout)
    View mForceUpdateLayout;

    private final String PACKAGE_NAME_DOWNLOAD_MANAGER = "com.android.providers.downloads";

    private final int UPDATE_FORCE = 1;
    private final int UPDATE_NORMAL = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The arguments must carry an UpdateData under "data"; every later method reads
        // mUpdateData without a null check.
        mUpdateData = (UpdateData) getArguments().getSerializable("data");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        return "应用更新";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog_update, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only for a forced update; type 2 and any other value give false.
        return mUpdateData.updateType == UPDATE_FORCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getPreviewContainer().setVisibility(View.GONE);
        // An updateType other than 1 or 2 matches neither branch, so both layouts keep their
        // inflated visibility.
        if (mUpdateData.updateType == UPDATE_FORCE) {
            mForceUpdateLayout.setVisibility(View.VISIBLE);
            mRoot.setVisibility(View.GONE);
        } else if (mUpdateData.updateType == UPDATE_NORMAL) {
            mForceUpdateLayout.setVisibility(View.GONE);
            mRoot.setVisibility(View.VISIBLE);
            // The dialog takes three quarters of the width from AndroidUtils.getWidth; for
            // example, 1080 px gives 810 px.
            mRoot.getLayoutParams().width = (int) (AndroidUtils.getWidth(getContext()) * 0.75);

            mTitle.setText("版本更新");
            mContent.setGravity(Gravity.START | Gravity.TOP);
            mContent.setText(mUpdateData.content);
            mNegative.setVisibility(View.VISIBLE);

            mNegative.setText("取消");
            mPositive.setText("更新");
        }
    }

    @OnClick({R.id.negative, R.id.positive, R.id.force_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive:
            // The normal dialog's positive button and the forced-update button start the same
            // download.
            case R.id.force_update:
                downloadWithDownloadManager();
                break;
            case R.id.negative:
                // Cancel only closes the host activity and stores nothing.
                getActivity().finish();
                break;
        }
    }

    private void downloadWithDownloadManager() {
        try {
            long id = AndroidUtils.handleDownload(getActivity(), mUpdateData.url,
                    String.format("chargerlink_%s.apk", System.currentTimeMillis() + ""));
            // The download id is saved under DBKeys.UPDATE_APK_ID, so it outlives this fragment.
            DBUtils.write(DBKeys.UPDATE_APK_ID, id);
            Toost.message("开始下载");
            if (mUpdateData.updateType == UPDATE_FORCE) {
                // A forced update calls Actions.main with the "target_action_exit" action instead
                // of only finishing the activity.
                Actions.main(null, "target_action_exit");
            } else {
                getActivity().finish();
            }
        } catch (IllegalArgumentException e) {
            // If handleDownload throws IllegalArgumentException, a dialog offers to open the
            // system settings page of the downloads provider package.
            CenterDialog.create(getActivity(),
                    "提示", "启用下载器",
                    "取消", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }
                    },
                    "去设置", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            AndroidUtils.openAppSettings(getActivity(), PACKAGE_NAME_DOWNLOAD_MANAGER);
                            dialog.dismiss();
                        }
                    }
            ).show();
        } catch (SecurityException e) {
            // A SecurityException falls back to opening the URL in a browser.
            downloadWithBrowser();
        }
    }

    /**
     * 用浏览器下载
     */
    @Deprecated
    private void downloadWithBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateData.url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
            if (mUpdateData.updateType == UPDATE_FORCE) {
                Actions.main(null, "target_action_exit");
            } else {
                getActivity().finish();
            }
        } catch (Throwable e) {
            Toost.message("请安装浏览器");
        }
    }
}
