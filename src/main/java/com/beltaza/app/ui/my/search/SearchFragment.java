/*
 * Lets the user type a keyword and pick which kind of search to run. A TextWatcher rewrites the
 * four row labels on each edit so that each label repeats the trimmed keyword. Tapping a row maps
 * its view id to a type code and starts SearchDetailFragment with that type and the keyword. An
 * empty keyword is refused with a toast. The activity result is set to RESULT_OK in onCreate,
 * before any search takes place.
 */
package com.beltaza.app.ui.my.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.beltaza.app.R;

/**
 * 找车友: a keyword box and one row per kind of search (nickname, car number, VIN, charger
 * number). A row opens SearchDetailFragment with "searchType" (1, 3, 4, 5) and "searchKeyword".
 * The caller (the follow/fans screen) gets RESULT_OK so it refreshes the follow list, which may
 * have changed from the results.
 */
public class SearchFragment extends BaseFragment {

    /**
     * These codes are sent as "searchType". They skip 2, so they are not row indexes and must
     * match what SearchDetailFragment expects.
     */
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_CAR_NO = 3;
    private static final int TYPE_VIN = 4;
    private static final int TYPE_EID = 5;

    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.search_friend)
    TextView mSearchFriend;
    @Bind(R.id.search_car_no)
    TextView mSearchCarNo;
    @Bind(R.id.search_vin)
    TextView mSearchVin;
    @Bind(R.id.search_eid)
    TextView mSearchEid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Set at creation, not after a search, so the caller gets RESULT_OK even when the user
        // leaves without searching.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    protected String getName() {
        return "找车友";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_friend, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // renderEditText receives both the text box and the delete icon; the icon has no other
        // handler in this class.
        UiUtils.renderEditText(mEditQuery, mDelete);
        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, so "  abc " labels the rows with "abc". onClick trims
                // the same way before searching, so the label matches what is sent.
                showRows(s.toString().trim());
            }
        });
        // Fills the labels with an empty keyword at start, because the watcher fires only on later
        // edits.
        showRows("");
    }

    private void showRows(String keyword) {
        mSearchFriend.setText("搜索车友：" + keyword);
        mSearchCarNo.setText("搜索车牌号：" + keyword);
        mSearchVin.setText("搜索VIN码：" + keyword);
        mSearchEid.setText("搜索电桩号：" + keyword);
    }

    @OnClick({R.id.search_friend, R.id.search_car_no, R.id.search_vin, R.id.search_eid})
    public void onClick(View view) {
        int type;
        switch (view.getId()) {
            case R.id.search_car_no:
                type = TYPE_CAR_NO;
                break;
            case R.id.search_vin:
                type = TYPE_VIN;
                break;
            case R.id.search_eid:
                type = TYPE_EID;
                break;
            // search_friend and any other id land here, so nickname search (1) is the fallback
            // type.
            default:
                type = TYPE_FRIEND;
                break;
        }
        String keyword = mEditQuery.getText().toString().trim();
        // Whitespace-only input is empty after trim: "   " shows the toast and starts nothing.
        if (TextUtils.isEmpty(keyword)) {
            Toost.message("请输入搜索内容");
            return;
        }
        Bundle bundle = new Bundle();
        // These keys must match the ones SearchDetailFragment reads from its arguments.
        bundle.putInt("searchType", type);
        bundle.putString("searchKeyword", keyword);
        Activities.startActivity(this, SearchDetailFragment.class, bundle);
    }
}
