/*
 * Hosts PostSearchAddressFragment as a child under a toolbar with a search box, and passes the
 * trimmed text to it whenever the keyboard's search action fires. The child gets this fragment's
 * own argument bundle, so the city, coordinates and flags pass through unchanged.
 */
package com.beltaza.app.ui.community.post;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;

import rx.functions.Func1;

public class SearchAddresContainerFragment extends BaseFragment {

    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.delete)
    ImageView mDelete;
    /**
     * The child list fragment, which receives search text through setQuery.
     */
    private PostSearchAddressFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mFragment = new PostSearchAddressFragment();
        mFragment.setArguments(getArguments());
        // The child goes into R.id.content through the child fragment manager, so its lifecycle
        // follows this fragment.
        ft.replace(R.id.content, mFragment);
        ft.commit();
    }

    @Override
    protected String getName() {
        return "搜索地址";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_post_search_address_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContentContainer().setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches so they do not fall through to views underneath.
        view.setClickable(true);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "位置");
        UiUtils.renderEditText(mEditQuery, mDelete);
        // Only the search action is handled: the trimmed text, which may be empty, goes to the
        // child, where empty text shows a toast, and the keyboard is hidden. Returning true
        // consumes the event, while every other action returns false and is not consumed.
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                //IME_ACTION_SEARCH = 3
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    mFragment.setQuery(mEditQuery.getText().toString().trim());
                    AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                    return true;
                }
                return false;
            }
        }).subscribe();
    }
}
