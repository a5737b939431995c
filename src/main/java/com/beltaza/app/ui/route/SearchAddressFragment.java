/*
 * Address search screen for choosing either a start point or a destination, chosen by the "type"
 * argument. onCreate reads the arguments and embeds a PostSearchAddressFragment with the same
 * bundle. onViewCreated then wires the toolbar, the query box and the search action. A search
 * saves the trimmed keyword to the start or destination history, then passes it to the child
 * fragment as its query. A prefilled "word" is shown and sent to the child after a short delay
 * without being saved.
 */
package com.beltaza.app.ui.route;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.ui.community.post.PostSearchAddressFragment;

import rx.functions.Func1;

public class SearchAddressFragment extends BaseFragment {

    public static final String SHOW_FLAG = "show_flag";

    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.tips)
    TextView mTips;

    private String mKeyWorld;
    private PostSearchAddressFragment mFragment;
    /**
     * 1 means start point; any other value means destination. onCreate overwrites this field, and
     * Bundle.getInt returns 0 for a missing key, which selects destination mode.
     */
    private int mType = 1;  //1 起点，其他为目的地

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // getArguments() must be non-null here, otherwise this line throws.
        mType = getArguments().getInt("type");
        mKeyWorld = getArguments().getString("word", "");
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mFragment = new PostSearchAddressFragment();
        // The child gets the same bundle, so it also sees "type" and "word".
        mFragment.setArguments(getArguments());
        // mFragment is created here, before onViewCreated, which calls setQuery on it.
        ft.replace(R.id.content, mFragment);
        ft.commit();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected String getName() {
        return "搜索地址";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_address_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContentContainer().setBackgroundColor(Color.WHITE);
        // A clickable root consumes taps on empty areas instead of letting them reach views behind
        // it.
        view.setClickable(true);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(),
                mType == 1 ? "确认出发地" : "确认目的地");
        UiUtils.renderEditText(mEditQuery, mDelete);

        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                // Only the IME search action is handled and consumed; other actions return false.
                // Non-empty trimmed text is saved before the query is passed on.
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mEditQuery.getText().toString().trim();
                    // Type 1 writes to the start-word table and any other type to the destination
                    // table; insertOrReplace lets a repeated keyword be stored again without
                    // error. An empty key is not saved.
                    if (!TextUtils.isEmpty(key) && mType == 1) {
                        DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().insertOrReplace(new Word(key));
                    } else if (!TextUtils.isEmpty(key)) {
                        DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().insertOrReplace(new Word(key));
                    }
                    // The query is forwarded even when it is empty.
                    mFragment.setQuery(mEditQuery.getText().toString().trim());
                    AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                    return true;
                }
                return false;
            }
        }).subscribe();
        mTips.setText(mType == 1 ? "出发地" : "目的地");
        if (!TextUtils.isEmpty(mKeyWorld)) {
            mEditQuery.setText(mKeyWorld);
            // Only start mode selects the prefilled text, so typing replaces it.
            if (mType == 1) {
                mEditQuery.selectAll();
            }
            // The prefilled word goes to the child 200 ms later through the fragment's handler and
            // is never written to history.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFragment.setQuery(mKeyWorld);
                }
            }, 200);
        } else {
            // Without a prefilled word, only the hint is set and the child receives no initial
            // query.
            mEditQuery.setHint(mType == 1 ? "请输入出发地" : "请输入目的地");
        }
        // Focus goes to the query box in both branches.
        mEditQuery.requestFocus();
    }
}
