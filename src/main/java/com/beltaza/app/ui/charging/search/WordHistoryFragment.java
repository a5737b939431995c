/*
 * Shows the whole search-word history in a list, with a back button and a delete-all action in the
 * toolbar. The words are read from the Word table on an io thread in loadAllSortByTime order. They
 * are passed, on a handler-backed scheduler, to the WordHistoryAdapter that onViewCreated
 * installs, and that adapter handles deleting or opening a single word. Delete-all asks for
 * confirmation and shows a blocking dialog. It then empties the table on an io thread and finishes
 * the activity once that succeeds.
 */
package com.beltaza.app.ui.charging.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.dao.WordDao;
import com.beltaza.app.ui.my.Dialogs;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WordHistoryFragment extends BaseFragment {

    @Bind(R.id.list)
    RecyclerView mList;
    private List<Word> mData = new ArrayList<>();
    private TextView mDelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());

        // The load starts in onCreate, before the list exists, and runs only once rather than on
        // each resume. Its result callback reads mList's adapter only when the result is
        // delivered, so onViewCreated must have run by then.
        requestHistory();
    }

    @Override
    protected String getName() {
        return "历史搜索";
    }

    private void requestHistory() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Word>>() {

            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                try {
                    WordDao wordDao = DaoHelper.Instance(getActivity()).getDaoSession().getWordDao();
                    List<Word> words = wordDao.loadAllSortByTime();
                    subscriber.onNext(words);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<Word>>() {
                    @Override
                    public void call(List<Word> words) {
                        ((WordHistoryAdapter) mList.getAdapter()).set(words);
                    }
                }, ApiUtils.discardError());
        addSubscription(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_plugs_history, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        Toolbar toolbar = getToolBar();

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        // Inflating against the toolbar without attaching gives the view Toolbar.LayoutParams,
        // which is why the cast below works; gravity END places the label at the toolbar's far
        // end.
        mDelView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, toolbar, false);
        mDelView.setText("删除");
        mDelView.setTextSize(16);
        ((Toolbar.LayoutParams) mDelView.getLayoutParams()).gravity = Gravity.END;
        toolbar.addView(mDelView);
        mDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delHistory();
            }
        });
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mData, and its divider comes from the adapter through
        // DrawableDivider.
        WordHistoryAdapter adapter = new WordHistoryAdapter(this, mData);
        mList.addItemDecoration(new DrawableDivider(adapter));
        mList.setAdapter(adapter);
    }

    private void delHistory() {
        String content = "是否清除所有搜索历史?";
        // The listener passed to Dialogs.deleteCollect performs the deletion; the text asks
        // whether to clear all search history.
        Dialogs.deleteCollect(getActivity(), content,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The blocking dialog goes up before the io work starts, so the screen cannot be
                // used while the table is being cleared.
                BlockDialog.create(getActivity()).show().dialog();
                Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            WordDao wordDao = DaoHelper.Instance(getActivity()).getDaoSession().getWordDao();
                            wordDao.deleteAll();
                            // null is emitted only as a done signal, since the consumer ignores
                            // the value; if deleteAll throws, onError runs instead and the
                            // activity is not finished.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(getHandler()))
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String words) {
                                // Reached only after deleteAll succeeded, so the screen closes
                                // with the history table empty.
                                getActivity().finish();
                            }
                        }, ApiUtils.discardError());
                addSubscription(subscription);
            }
        });
    }
}
