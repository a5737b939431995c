/*
 * Dialog-style fragment telling the user their charging order was cancelled after a connection
 * timeout. It inflates a centred dialog layout and makes it 75% of the screen width. It hides the
 * preview container and the negative button, leaving a single positive button that finishes the
 * host activity.
 */
package com.beltaza.app.order;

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
import com.beltaza.app.R;

public class OrderTimeoutFragment extends BaseFragment {

    /**
     * Package-private rather than private because the generated binder assigns these fields
     * directly.
     */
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
        // Requested before super.onCreate so the translucent status is in place before the base
        // fragment's own setup runs.
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getName() {
        return "订单超时_Dialog";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_center_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a 1080 px wide screen gives a root width of 810 px, with the fraction truncated
        // by the int cast.
        mRoot.getLayoutParams().width = (int) (AndroidUtils.getWidth(getContext()) * 0.75);
        UiUtils.requestStatusBarLight(this, true);
        getPreviewContainer()
                .setVisibility(View.GONE);
        // Same fixed text as the system notification OrderManager posts when the app is in the
        // background.
        mContent.setText("因连接超时, 您的充电订单已被取消");
        // Hidden so the dialog offers one button only.
        mNegative.setVisibility(View.GONE);

    }

    @OnClick({R.id.positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive:
                // Closes by finishing the whole host activity rather than just removing this
                // fragment.
                getActivity().finish();
                break;
        }
    }
}
