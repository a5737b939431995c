/*
 * Runs a keyword search for charging points, switching between a list child and a map child that a
 * TabManager keeps in plugs_container, and shows a Spot detail panel as a child fragment tagged
 * INFO_PANEL. The searched Word comes from the arguments or the saved state, is time-stamped and
 * stored through the word DAO, and is handed to the children through getWord and getFilterItem.
 * Typing or the IME search action in the toolbar's query field updates mWord and calls the list
 * child's onRefresh, or its clear when the text is blank. Location updates arrive only while
 * resumed and go on to the current tab, and back presses reach the panel first, then the current
 * tab.
 */
package com.beltaza.app.ui.charging.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TabManager;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Location;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.locationservice.LocationProvider;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.ui.charging.IFilterProvider;
import com.beltaza.app.ui.charging.panel.PanelFragment;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchPlugsFragment extends BaseFragment implements View.OnClickListener, IFilterProvider, AMapLocationListener,
        PanelFragment.IPanel {
    /**
     * Tab keys for TabManager, also used with findFragmentByTag to reach the list child directly.
     */
    private static final String LIST = "list";
    private static final String MAP = "map";
    /**
     * Bundle key under which the Word is read from the arguments or saved state and written back
     * in onSaveInstanceState.
     */
    private final String KEY_WORD = "word";
    private TabManager mTabManager;
    private EditText mEditQuery;

    /**
     * Current search Word; updateSearchWord, onViewCreated, getWord and getFilterItem all
     * dereference it without a null check.
     */
    private Word mWord;
    private SearchPlugsListFragment mSearchPlugsListFragment;

    private TextView mTitle;
    private View mTitleLayout;
    private View mSearchLayout;

    /**
     * Set by show and cleared by dismiss; onBackPressed uses it to close the panel when the panel
     * does not handle the press itself.
     */
    private PanelFragment.IPanelManager mPanelManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a keyword edited before recreation is kept.
        if (savedInstanceState != null) {
            mWord = (Word) savedInstanceState.getSerializable(KEY_WORD);
        } else {
            mWord = (Word) getArguments().getSerializable(KEY_WORD);
        }
        // Stamps and stores the word on every creation, before super.onCreate runs.
        updateSearchWord();
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        mTabManager = new TabManager(getActivity(), getChildFragmentManager(), R.id.plugs_container);
        mTabManager.addTab(MAP, SearchPlugsMapFragment.class, null)
                .addTab(LIST, SearchPlugsListFragment.class, null);
        // Only a fresh start opens the list tab; after recreation onViewCreated restores the
        // selected tab from the saved state instead.
        if (savedInstanceState == null) {
            mTabManager.changeTab(LIST);
        }
    }

    @Override
    public void onResume() {
        // Registering on resume and unregistering on pause means location callbacks reach this
        // screen only while it is visible.
        activate();
        super.onResume();
    }

    @Override
    public void onPause() {
        deactivate();
        super.onPause();
    }

    @Override
    protected String getName() {
        return "充电点搜索";
    }

    public void deactivate() {
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    public void activate() {
        LocationProvider.getInstance(getContext()).register(this);
    }

    /**
     * Sets mWord's time to now and upserts it with insertOrReplace, so searching a word again
     * refreshes its row rather than adding one. No scheduler is applied, so the write runs on the
     * calling thread; the emitted value is ignored and any exception goes to
     * ApiUtils.discardError.
     */
    public void updateSearchWord() {
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    mWord.setTime(System.currentTimeMillis());
                    DaoHelper.Instance(App.Instance()).getDaoSession().getWordDao().insertOrReplace(mWord);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, ApiUtils.<Void>discardError());
    }

    @Override
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_info, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_search, parent, false);
    }

    /**
     * Returns true when the press is consumed. With an info panel present, the panel gets the
     * press first, and if it declines, the panel manager dismisses it; either way the press counts
     * as handled. Otherwise the current tab decides, falling back to the base class when the tab
     * is not a BaseFragment.
     */
    @Override
    public boolean onBackPressed() {
        Fragment fragment2 = getChildFragmentManager().findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment2 != null && fragment2 instanceof BaseFragment) {
            if (!((BaseFragment) fragment2).onBackPressed()) {
                if (mPanelManager != null) {
                    mPanelManager.dismissPanel();
                }
            }
            return true;
        } else {
            Fragment fragment = mTabManager.getCurrentFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).onBackPressed();
            } else {
                return super.onBackPressed();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        // Tab state is restored here because onCreate skipped changeTab when saved state existed.
        if (savedInstanceState != null) {
            mTabManager.restoreState(savedInstanceState);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = getToolBar();
        // The header fills the whole toolbar and carries the back button, the tab switch menu, the
        // static title and the search field.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.header_search_word_plugs, toolbar, false);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        toolbar.addView(headerView, lp);
        // The head lies over this screen's frame: the tabs start below it.
        getContentContainer().setPadding(0, getStatusBarHeight() + getToolBarHeight(), 0, 0);

        mTitle = (TextView) headerView.findViewById(R.id.title);
        headerView.findViewById(R.id.back).setOnClickListener(this);
        final TextView menu = (TextView) headerView.findViewById(R.id.menu);
        menu.setOnClickListener(this);
        // The menu label names the tab it will switch to: in the list tab it offers the map, and
        // in the map tab the list.
        menu.setText(LIST.equals(mTabManager.getCurrentTag()) ? "地图" : "列表");

        mTitleLayout = headerView.findViewById(R.id.title_layout);
        mSearchLayout = headerView.findViewById(R.id.search_layout);
        setToolbarView();
        mEditQuery = (EditText) headerView.findViewById(R.id.edit_query);
        mEditQuery.setHint("输入关键字查找");
        mEditQuery.setText(mWord.getText());
        // Puts the caret after the restored keyword so typing continues at its end.
        mEditQuery.setSelection(mWord.getText().length());
        mEditQuery.requestFocus();

        final ImageView del = (ImageView) headerView.findViewById(R.id.delete);
        del.setVisibility(View.VISIBLE);
        UiUtils.renderEditText(mEditQuery, del);

        mTitle.setText(mWord.getText());
        initView();
    }

    /**
     * The list tab shows the editable search field; the map tab shows the fixed title instead.
     */
    private void setToolbarView() {
        boolean isList = LIST.equals(mTabManager.getCurrentTag());
        mTitleLayout.setVisibility(isList ? View.GONE : View.VISIBLE);
        mSearchLayout.setVisibility(!isList ? View.GONE : View.VISIBLE);
    }

    /**
     * Wires two streams on the query field: live search on text changes and an explicit search on
     * the IME search action. Both end by writing the keyword into mWord and calling onRefresh on
     * the list child found by the LIST tag.
     */
    private void initView(){
        //输入变化搜索
        RxTextView.textChanges(mEditQuery)
                .subscribeOn(PausedHandlerScheduler.from(getHandler()))
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .filter(new Func1<CharSequence, Boolean>() {
                    // skip(1) drops the value emitted at subscription, which is the restored
                    // keyword, so opening the screen does not search twice. debounce then waits
                    // 300 ms of quiet, so typing "a" then "ab" quickly yields a single search for
                    // "ab".
                    @Override
                    public Boolean call(CharSequence keyword) {
                        // Whitespace-only text counts as empty: "  " trims to length 0, so the
                        // list child's results are cleared and the stream stops here.
                        if (keyword.toString().trim().length() == 0) {
                            mSearchPlugsListFragment = (SearchPlugsListFragment) getChildFragmentManager()
                                    .findFragmentByTag(LIST);

                            mSearchPlugsListFragment.clear();
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .switchMap(new Func1<CharSequence, Observable<CharSequence>>() {
                    @Override
                    public Observable<CharSequence> call(final CharSequence key) {
                        // Each keyword becomes a new inner stream on the io scheduler; switchMap
                        // drops the previous inner stream as soon as a newer keyword arrives.
                        return rx.Observable.create(new rx.Observable.OnSubscribe<CharSequence>() {
                            @Override
                            public void call(Subscriber<? super CharSequence> subscriber) {
                                subscriber.onNext(key);
                            }
                        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends CharSequence>>() {
                            @Override
                            public Observable<? extends CharSequence> call(Throwable throwable) {
                                return Observable.just(null);
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence keyword) {
                        // Title and mWord follow the typed text, so the map tab's title, getWord
                        // and the saved state all see the same keyword.
                        mTitle.setText(keyword.toString());
                        mWord.setText(keyword.toString());
                        mSearchPlugsListFragment = (SearchPlugsListFragment) getChildFragmentManager()
                                .findFragmentByTag(LIST);
                        mSearchPlugsListFragment.onRefresh(keyword.toString());
                    }
                });

        //搜索变化搜索
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            // Only the IME search action with non-empty trimmed text passes on, and the keyboard
            // is hidden when it does; blank text or any other action stops here.
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mEditQuery.getText().toString().trim();
                    if (TextUtils.isEmpty(query)) {
                        // DO NOTHING, just block the stream
                        return false;
                    } else {
                        // close input method
                        AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(Schedulers.io())
                .map(new Func1<TextViewEditorActionEvent, Word>() {
                    @Override
                    public Word call(TextViewEditorActionEvent textViewEditorActionEvent) {
                        // Builds a new Word from the trimmed field text at the moment of the
                        // action.
                        String key = mEditQuery.getText().toString().trim();
                        return new Word(key);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<Word>() {
                               @Override
                               public void call(Word word) {
                                   // Only the text is copied into mWord; the title is left as the
                                   // live text stream last set it.
                                   mWord.setText(word.getText());
                                   mSearchPlugsListFragment = (SearchPlugsListFragment) getChildFragmentManager()
                                           .findFragmentByTag(LIST);
                                   mSearchPlugsListFragment.onRefresh(word.getText());
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitle = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mTabManager.onSaveInstanceState(outState);
        outState.putSerializable(KEY_WORD, mWord);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            // Switching tabs needs a non-blank keyword, otherwise a toast is shown. The outgoing
            // tab gets prePause before the swap, and afterwards the label and toolbar layout are
            // set for the new tab.
            case R.id.menu:
                if (TextUtils.isEmpty(mEditQuery.getText().toString().trim())) {
                    Toost.message("请先输入关键字搜索");
                    break;
                }
                Fragment fragment1 = mTabManager.getCurrentFragment();
                if (fragment1 != null && fragment1 instanceof BaseFragment) {
                    ((BaseFragment) fragment1).prePause();
                }
                String tab = LIST.equals(mTabManager.getCurrentTag())
                        ? MAP : LIST;
                mTabManager.changeTab(tab);
                ((TextView) v).setText(LIST.equals(mTabManager.getCurrentTag()) ? "地图" : "列表");
                setToolbarView();
                break;
        }
    }

    public void hideInput() {
        AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
    }

    /**
     * The list child reads the keyword through this for its result tip and for the
     * word-destination search.
     */
    public String getWord() {
        return mWord.getText();
    }

    @Override
    public FilterItem getFilterItem() {
        return mWord.getFilterItem();
    }

    /**
     * Only fixes with error code 0 are used. Each is stored as the app-wide location and passed on
     * to the current tab when that tab is an AMapLocationListener.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            App.setLocation(new Location(aMapLocation));
            Fragment fragment = mTabManager.getCurrentFragment();
            if (fragment != null && fragment instanceof AMapLocationListener) {
                ((AMapLocationListener) fragment).onLocationChanged(aMapLocation);
            }
        }
    }

    @Override
    public void show(PanelFragment.IPanelManager manager, Spot spot) {
        mPanelManager = manager;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_bottom_panel, 0);
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment == null) {
            fragment = new PanelFragment();
            ft.add(R.id.plug_info_panel, fragment, PanelFragment.INFO_PANEL);
        } else {
            ft.attach(fragment);
        }
        fragment.setPanelManager(manager);
        fragment.setSpot(spot);
        ft.commit();
    }

    /**
     * Passes a location change to the panel only while one is shown.
     */
    @Override
    public void onLocationChanged() {
        PanelFragment fragment = (PanelFragment) getChildFragmentManager()
                .findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment != null) {
            fragment.onLocationChanged();
        }
    }

    /**
     * Clears the manager first so a later back press cannot dismiss through a stale one, then
     * removes the panel with a slide-out exit animation; does nothing when no panel exists.
     */
    @Override
    public void dismiss() {
        mPanelManager = null;
        FragmentManager fm = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fm.findFragmentByTag(PanelFragment.INFO_PANEL);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom_panel);
            ft.remove(fragment);
            ft.commit();
        }
    }
}
