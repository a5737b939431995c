/*
 * Shows a centered dialog telling the user they have been signed in on another device. It fixes
 * the message text, hides the negative button and sizes the dialog to three quarters of the screen
 * width. Both the positive button and the back key clear the app's banned flag and log the user
 * out. The button then also finishes the host activity.
 */
package com.beltaza.app.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;

public class BanFragment extends BaseFragment {

    @Bind(R.id.root)
    LinearLayout mRoot;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.negative)
    TextView mNegative;
    @Bind(R.id.positive)
    TextView mPositive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Translucent status is requested before super.onCreate, so it is already in place when
        // the base fragment's own creation runs.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        // A fixed name that this fragment returns to its base class.
        return "用户被踢_Dialog";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The width is set on the layout params before layout happens. For example, a
        // 1080-pixel-wide screen gives (int)(1080 * 0.75) = 810.
        mRoot.getLayoutParams().width = (int) (AndroidUtils.getWidth(getContext()) * 0.75);
        UiUtils.requestStatusBarLight(this, true);
        getPreviewContainer().setVisibility(View.GONE);
        mContent.setText("您已在别的机器登录, 请重新登录");
        // With the negative button hidden, the positive button and the back key are the only ways
        // to close the dialog.
        mNegative.setVisibility(View.GONE);

    }

    @OnClick(R.id.positive)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive:
                // The banned flag is cleared before logout, and finishing the activity closes the
                // dialog together with its host.
                App.setBaned(false);
                //退出登录
                App.logout();
                getActivity().finish();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        App.setBaned(false);
        //退出登录
        App.logout();
        // Unlike the button, back does not finish the activity here. What happens next is left to
        // the base class's result.
        return super.onBackPressed();
    }
}
