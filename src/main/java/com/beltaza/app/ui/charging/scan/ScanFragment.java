/*
 * Hosts a capture screen with a flashlight control and a typed-code input, and styles the
 * surrounding window according to a mode int read from the arguments. onCreate reads that mode and
 * keeps the screen awake until onDestroy. onViewCreated then picks one of two arrangements of
 * status bar, toolbar and capture frame. onPause cancels a pending camera-preview callback.
 * Content can be passed on to the charger info screen, which also closes the hosting activity in
 * mode 0.
 */
package com.beltaza.app.ui.charging.scan;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.view.fullscreen.SystemUiHider;
import com.beltaza.app.R;
import com.beltaza.app.utils.Actions;

import java.lang.ref.WeakReference;

public class ScanFragment extends BaseFragment {

    private static final String USER_STR = "/share/userqrcode";

    @Bind(R.id.notify_layout)
    TextView mNotifyLayout;
    @Bind(R.id.mask)
    FrameLayout mMask;
    @Bind(R.id.scan_notify)
    TextView mScanNotify;
    @Bind(R.id.flashlight_button)
    TextView mFlashlightButton;
    @Bind(R.id.capture_flashlight_layout)
    LinearLayout mCaptureFlashlightLayout;
    @Bind(R.id.capture_bottom_hint)
    TextView mCaptureBottomHint;
    @Bind(R.id.switch_input_layout)
    FrameLayout mSwitchInputLayout;
    @Bind(R.id.input_text)
    EditText mInputText;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.switch_to_scan)
    LinearLayout mSwitchToScan;
    @Bind(R.id.submit_code)
    TextView mSubmitCode;
    @Bind(R.id.input_code_layout)
    LinearLayout mInputCodeLayout;
    @Bind(R.id.capture_frame)
    FrameLayout mCaptureFrame;
    /**
     * Centered title view created in onViewCreated and cleared in onDestroyView, so it does not
     * outlive the view.
     */
    private TextView mTitle;

    /**
     * Built once in onCreate so that the instance onPause removes is the same one that was posted;
     * removeCallbacks matches by identity.
     */
    private Runnable mResumeCameraPreviewRunnable;

    /**
     * The mode comes from the "data" argument and is 0 when the arguments are absent or lack that
     * key. 0 selects the black style in onViewCreated and finishing the activity in
     * gotoChargerDetail.
     */
    private int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Paired with clearFlags in onDestroy, so the display stays on for the fragment's whole
        // life, not only while it is visible.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mResumeCameraPreviewRunnable = new ResumeCameraPreviewRunnable(this);
        if (getArguments() != null) {
            mType = getArguments().getInt("data", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any Throwable from getting the handler or removing the callback is logged with a
        // [qrcode] prefix and swallowed, so pausing cannot fail here.
        try {
            getHandler().removeCallbacks(mResumeCameraPreviewRunnable);
        } catch (Throwable throwable) {
            Ln.e("[qrcode] " + throwable.getMessage());
        }
    }

    @Override
    protected String getName() {
        return "扫一扫";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_scan, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Mode 0 uses a black status bar and toolbar under an overlaid head, with a white centered
        // title. Its white back arrow hands back handling to the activity.
        if (mType == 0) {
            requestHasStatusBar();
            requestHeadBarOverlay(true);
            getStatusBar().setBackgroundColor(0xff000000);
            Toolbar toolbar = getToolBar();
            toolbar.setBackgroundColor(0xff000000);
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            getToolBarShadow().setVisibility(View.GONE);
            mTitle = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
            mTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
            // SystemUiHider is set up only in this mode; the other branch leaves the system UI as
            // it is.
            final SystemUiHider systemUiHider = SystemUiHider.getInstance(getActivity(), 6);
            systemUiHider.setup();
            UiUtils.renderEditText(mInputText, mDelete);
            // 软键盘布局模式：默认隐藏，弹出时平移布局
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            // Any non-zero mode keeps the capture frame's left, top and right margins and replaces
            // its bottom margin with 48dp in pixels, for example 144 px at density 3. The cast
            // assumes the parent layout gives margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCaptureFrame.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, AndroidUtils.dp2px(getContext(), 48.0F));

            requestHasStatusBar();
            requestHeadBarOverlay(true);
            // A light status bar here, instead of mode 0's black bars; the toolbar keeps its
            // default colors.
            UiUtils.requestStatusBarLight(this, true);
            Toolbar toolbar = getToolBar();
            getToolBarShadow().setVisibility(View.GONE);
            mTitle = UiUtils.setCenterTitle(getActivity(), toolbar, getName());
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            UiUtils.renderEditText(mInputText, mDelete);
            // 软键盘布局模式：默认隐藏，弹出时平移布局
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitle = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the flag added in onCreate, at the matching end of the lifecycle.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Opens charger details for the given content, passing requestType through unchanged. In mode
     * 0 the hosting activity then finishes, so going back from the details does not return to this
     * screen.
     */
    private void gotoChargerDetail(String qrCodeContent, int requestType) {
        Actions.chargerInfo(ScanFragment.this, qrCodeContent, requestType);
        if (mType == 0) {
            getActivity().finish();
        }
    }

    /**
     * Static and holding only a weak reference, so a callback still queued on the handler does not
     * keep a destroyed fragment in memory.
     */
    private static class ResumeCameraPreviewRunnable implements Runnable {

        private WeakReference<ScanFragment> mReference;

        ResumeCameraPreviewRunnable(ScanFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            ScanFragment fragment = mReference.get();
        }
    }
}
