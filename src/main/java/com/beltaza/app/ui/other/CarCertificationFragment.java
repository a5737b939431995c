/*
 * Shows a centered dialog with a car certification message taken from the fragment arguments,
 * sized to three quarters of the screen width. onCreate reads the text, and onViewCreated shows it
 * once the views are bound. The negative button opens the system message screen and then backs out
 * of the dialog. The positive button only backs out.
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
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.my.message.center.MessageSystemFragment;

public class CarCertificationFragment extends BaseFragment {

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
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, or this line throws. If the key is missing,
        // content is null, and TextView shows a null text as empty.
        content = getArguments().getString("certificationTips");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is 75 percent of the screen width. For example, 720 pixels gives 540.
        mRoot.getLayoutParams().width = (int) (AndroidUtils.getWidth(getContext()) * 0.75);
        UiUtils.requestStatusBarLight(this, true);
        getPreviewContainer().setVisibility(View.GONE);
        mContent.setText(content);

    }


    @OnClick({R.id.negative, R.id.positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative:
                // The new screen is started first, and the back press then closes this dialog so
                // that it does not stay behind the message screen.
                Activities.startActivity(this, MessageSystemFragment.class);
                getActivity().onBackPressed();
                break;

            case R.id.positive:
                // The positive button only dismisses the dialog, with no other action.
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    protected String getName() {
        // A fixed name that this fragment returns to its base class.
        return "爱车认证变更对话框";
    }
}
