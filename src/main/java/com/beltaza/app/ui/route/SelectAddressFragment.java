/*
 * Lets the user choose a start point (type 1) or a destination (any other type) from recent words,
 * a typed keyword, or the current location. A keyword confirmed with the IME search action is
 * saved to the start or destination word table. It is then passed to SearchAddressFragment, which
 * is started for a result. When that returns OK, the host activity finishes with the same data.
 * The fragment also registers with LocationProvider and reverse-geocodes each fix, keeping the
 * first POI so that a tap on the current-location row returns it as "poi". History is reloaded on
 * every resume, with at most 10 words shown and the rest kept as a "more" list.
 */
package com.beltaza.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.locationservice.LocationProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Both listener interfaces are implemented here, so location fixes and reverse-geocode answers are
 * delivered to this fragment.
 */
public class SelectAddressFragment extends BaseFragment implements AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener {
    /**
     * onActivityResult reacts only to this code, which is used when starting
     * SearchAddressFragment.
     */
    private final int REQUEST_CODE_LOCATION_SEARCH = 200;
    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.tips)
    ImageView mTips;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.current_location)
    TextView mCurrentLocation;
    /**
     * 1 means start; any other value is handled as destination in titles, icons, hints and word
     * tables. onCreate replaces this value with the "type" argument, and Bundle.getInt gives 0
     * when that key is missing.
     */
    private int mType = 1;
    private String mKeyWord;
    /**
     * Stays null until a reverse geocode succeeds; taps on the current-location row do nothing
     * until then.
     */
    private PoiItem poiItem;

    private GeocodeSearch geocoderSearch;
    /**
     * Handed to the adapter in onViewCreated as its starting list.
     */
    private List<Word> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Requires arguments to be set; getArguments() returning null would throw here.
        mType = getArguments().getInt("type");
        mKeyWord = getArguments().getString("word");

        //初始化地理编码
        geocoderSearch = new GeocodeSearch(getContext());
        // The listener is attached before onViewCreated registers for location, so the first
        // reverse-geocode answer already has somewhere to go.
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected String getName() {
        return "搜索地址";
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_history, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // requestHistory later casts mList.getAdapter() to SelectAddressAdapter, so the list must
        // keep this adapter type.
        SelectAddressAdapter adapter = new SelectAddressAdapter(this, mData, mType);
        mList.addItemDecoration(new DrawableDivider(adapter));
        mList.setAdapter(adapter);

        UiUtils.renderEditText(mEditQuery, mDelete);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), mType == 1 ? "确认出发地" : "确认目的地");

        mTips.setImageResource(mType == 1 ? R.drawable.ic_list_start : R.drawable.ic_list_end);
        // Prefills the query with the "word" argument when one was given.
        if (!TextUtils.isEmpty(mKeyWord)) {
            mEditQuery.setText(mKeyWord);
        }
        mEditQuery.setHint(mType == 1 ? "请输入出发地" : "请输入目的地");
        mEditQuery.requestFocus();
        initView();

        // Paired with the unregister calls in onDestroy and onRegeocodeSearched;
        // onRegeocodeSearched writes into mCurrentLocation, which exists by this point.
        LocationProvider.getInstance(getContext()).register(this);
    }

    private void initView() {

        // The handler always returns false, so touches are never consumed and the list still
        // scrolls; its only effect is to hide the keyboard.
        RxView.touches(mList, new Func1<MotionEvent, Boolean>() {
            @Override
            public Boolean call(MotionEvent motionEvent) {
                AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                return false;
            }
        }).subscribe();

        // Only the IME search action with non-blank text passes this filter. A blank query shows a
        // toast and is dropped, and other editor actions are dropped silently.
        RxTextView.editorActionEvents(mEditQuery, new Func1<TextViewEditorActionEvent, Boolean>() {
            @Override
            public Boolean call(TextViewEditorActionEvent textViewEditorActionEvent) {
                if (textViewEditorActionEvent.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mEditQuery.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        Toost.message("关键字不能为空");
                        return false;
                    } else {
                        AndroidUtils.hideInputMethod(getActivity(), mEditQuery);
                        return true;
                    }
                }
                return false;
            }
        }).observeOn(Schedulers.io()).map(new Func1<TextViewEditorActionEvent, Word>() {
            @Override
            public Word call(TextViewEditorActionEvent textViewEditorActionEvent) {
                return new Word(mEditQuery.getText().toString().trim());
            }
        }).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<Word>() {
            @Override
            public void call(final Word word) {
                // true, so the typed word is stored in history before the search screen opens.
                search(word, true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows words saved by search once the user returns from
        // SearchAddressFragment.
        requestHistory();
    }

    /**
     * When isSaveDao is true, insertOrReplace stores the word in the start or destination table,
     * and delete5 is then called on the same dao. In either case it starts SearchAddressFragment
     * for a result, passing the type, the word text and two fixed flags.
     */
    public void search(Word word, boolean isSaveDao) {
        if (isSaveDao) {
            if (mType == 1) {
                DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().insertOrReplace(word);
                DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().delete5();
            } else {
                DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().insertOrReplace(word);
                DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().delete5();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", mType);
        bundle.putString("word", word.getText());

        bundle.putBoolean("searchWithStart", false);
        bundle.putBoolean("showFlag", true);
        // The outcome arrives in onActivityResult under REQUEST_CODE_LOCATION_SEARCH.
        Activities.startActivity(this, SearchAddressFragment.class, bundle, REQUEST_CODE_LOCATION_SEARCH);
    }

    public void requestHistory() {
        // The table matching mType is loaded on the io scheduler and delivered through the handler
        // scheduler. Any load exception goes to onError and then to ApiUtils.discardError().
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Word>>() {
            @Override
            public void call(Subscriber<? super List<Word>> subscriber) {
                try {
                    List<Word> list;
                    if (mType == 1) {
                        list = DaoHelper.Instance(getActivity()).getDaoSession().getStartWordDao().loadAllSortByTime();
                    } else {
                        list = DaoHelper.Instance(getActivity()).getDaoSession().getDestinationWordDao().loadAllSortByTime();
                    }
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(getHandler())).subscribe(new Action1<List<Word>>() {
            @Override
            public void call(List<Word> words) {
                // Example: with 13 words, the first 10 become the list, moreList keeps the other
                // 3, and more visibility is set false. With 10 or fewer, all are shown and the
                // more list is left as it was.
                if (words.size() > 10) {
                    List<Word> tempList = words.subList(0, 10);
                    // Copied because subList is a view of words. Changing words would
                    // invalidate tempList.
                    List<Word> moreList = new ArrayList<>(words);
                    ((SelectAddressAdapter) mList.getAdapter()).set(tempList);
                    // removeAll compares with Word.equals, so a later word equal to one of the
                    // first 10 is dropped from moreList as well.
                    moreList.removeAll(tempList);
                    ((SelectAddressAdapter) mList.getAdapter()).setMoreList(moreList);
                    ((SelectAddressAdapter) mList.getAdapter()).setMoreVisibility(false);
                } else {
                    ((SelectAddressAdapter) mList.getAdapter()).set(words);
                }
            }
        }, ApiUtils.discardError());
        // Hands the subscription to BaseFragment's addSubscription.
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK leave this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCATION_SEARCH:
                    // Passes SearchAddressFragment's data on unchanged to whatever started this
                    // activity.
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();
                    break;
            }
        }
    }

    @OnClick({R.id.current_location_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_location_layout:
                // Before any successful reverse geocode, a tap on this row does nothing.
                if (poiItem != null) {
                    Intent data = new Intent();
                    data.putExtra("poi", poiItem);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If no reverse geocode succeeded, this is where location updates stop.
        LocationProvider.getInstance(getContext()).unregister(this);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix starts an asynchronous reverse geocode within a 200 m radius, using AMap
        // coordinates.
        LatLng point = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The result is used only with a success code, a non-null address, a non-null formatted
        // address and at least one POI; otherwise the fragment waits for the next fix.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null
                    && result.getRegeocodeAddress().getPois() != null
                    && !result.getRegeocodeAddress().getPois().isEmpty()) {
                // The first POI is kept, and the address's city and adcode are copied onto it so
                // the PoiItem returned by onClick carries them.
                poiItem = result.getRegeocodeAddress().getPois().get(0);
                poiItem.setCityName(result.getRegeocodeAddress().getCity());
                poiItem.setAdCode(result.getRegeocodeAddress().getAdCode());
                mCurrentLocation.setText(poiItem.getTitle());
                // Unregistering after the first success keeps poiItem and the shown text from
                // changing on later fixes.
                LocationProvider.getInstance(getContext()).unregister(this);
            }
        }
    }
}
