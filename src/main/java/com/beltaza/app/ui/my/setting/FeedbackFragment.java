/*
 * Lets the user type feedback and send it through Api.getMyApi().feedback, closing the activity
 * once the server accepts it. A TextWatcher keeps the submit view enabled only while the trimmed
 * text is non-empty. Tapping submit calls request(), which shows a blocking dialog and sends the
 * untrimmed text on the io scheduler. The reply is handled through the fragment's handler, either
 * finishing the activity or showing the server message.
 */
package com.beltaza.app.ui.my.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackFragment extends BaseFragment {

    @Bind(R.id.content)
    EditText mContent;
    @Bind(R.id.submit)
    TextView submit;

    @Override
    protected String getName() {
        return "意见反馈";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiUtils.requestStatusBarLight(this, true);
        //设置toolbar
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "意见反馈");
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity first and then hides the keyboard attached to the
                // content field.
                getActivity().finish();
                AndroidUtils.hideInputMethod(getContext(), mContent);
            }
        });

        // Submit starts disabled because the field starts empty; the watcher below re-evaluates it
        // on every change.
        submit.setEnabled(false);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps whitespace-only input disabled, for example "  " trims to "" and
                // leaves submit off.
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request();
            }
        });
    }


    private void request() {
        final String content = mContent.getText().toString();
        // This check uses the untrimmed text. Because the watcher already blocks whitespace-only
        // input, the text that gets sent keeps any leading or trailing spaces the user typed.
        if (TextUtils.isEmpty(content)) {
            Toost.message("内容为空，还是说点什么吧");
        } else {
            final BlockDialog dialog = BlockDialog.create(getContext()).show();
            // The position of subscribeOn in the chain does not matter in RxJava, so the call
            // still runs on io even though observeOn comes first. The second argument to feedback
            // is null.
            Subscription subscription = Api.getMyApi().feedback(content, null)
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel response) {
                            // The dialog is dismissed before branching, so it closes on both
                            // success and failure replies.
                            dialog.dialog().dismiss();
                            if (response.isSuccess()) {
                                Toost.message("反馈成功");
                                AndroidUtils.hideInputMethod(getContext(), mContent);
                                getActivity().finish();
                            } else {
                                Toost.message(response.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dialog().dismiss();
                            Toost.networkWarning();
                            // The throwable is logged after the generic network warning is shown.
                            Ln.e(throwable);
                        }
                    });
            addSubscription(subscription);
        }
    }

}
