/*
 * Base for a charging-spot filter screen. onCreate fills the option lists (brands, operators,
 * speed types, operation types, tags) from bundled json and app config. onViewCreated then builds
 * a three-column grid and adapter over each list and loads the user's own car brands. Adapters,
 * dialogs and updateUI all toggle checked flags on these shared list objects. updateFilterItem
 * reads those flags back into the FilterItem, and updatePlugSearchFilter sends a FilterItem to the
 * server and stores a successful reply in the account. updateUI maps a stored filter back onto the
 * flags, so it needs the adapters from onViewCreated to be in place.
 */
package com.beltaza.app.ui.charging.filter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.SpotOperationTypeInfo;
import com.beltaza.app.bean.SpotTag;
import com.beltaza.app.bean.SpotTypeInfo;
import com.beltaza.app.bean.UserSearchFilter;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.charging.FilterItem;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.JsonOperator;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses decide when to read the widgets, submit, fetch preferences or reset; none of
 * updateFilterItem, updatePlugSearchFilter, getPreferences, plugSearchFilter2FilterItem or
 * resetFilterItem is called from this class.
 */
public abstract class FilteringFragmentSelectorBase extends FilteringFragmentBase {
    /**
     * These fields are filled by the companion ViewBinder and are null outside the bound-view
     * lifetime, so any method touching them must run while the view exists.
     */
    @Bind(R.id.checkbox_parking_free)
    SwitchButton mCheckboxParkingFree;
    @Bind(R.id.recyclerView_brand)
    RecyclerView mRecyclerViewBrand;
    @Bind(R.id.recyclerView_operator)
    RecyclerView mRecyclerViewOperator;
    @Bind(R.id.recyclerView_speed)
    RecyclerView mRecyclerViewSpeed;
    @Bind(R.id.recyclerView_type)
    RecyclerView mRecyclerViewType;
    @Bind(R.id.recyclerView_tag)
    RecyclerView mRecyclerViewTag;

    /**
     * Column count for all five grids and for the item decoration's column maths, whose switch
     * only handles three columns; changing this value needs that switch changed too.
     */
    private final int SPAN_COUNT = 3;

    /**
     * 全部车辆品牌列表
     */
    protected List<VehicleBrand> mAllVehicleBrandList = new ArrayList<>();
    /**
     * 我的车型品牌列表
     */
    protected List<VehicleBrand> mMyVehicleBrandList = new ArrayList<>();

    /**
     * 运营商列表
     */
    protected List<FilteringOperator> mFilteringOperatorList = new ArrayList<>();

    /**
     * 充电桩类型
     */
    protected List<SpotTypeInfo> mSpotTypeInfoList = new ArrayList<>(SPAN_COUNT);

    /**
     * 充电桩营业类型
     */
    protected List<SpotOperationTypeInfo> mSpotOperationTypeInfoList = new ArrayList<>();

    /**
     * 充电桩Tag类型
     */
    protected List<SpotTag> mSpotTagList = new ArrayList<>();

    /**
     * Created lazily by whichever of showLoading or hideLoading runs first, then reused for the
     * fragment's lifetime.
     */
    private DialogPlus mDialogLoading = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lists are filled here, before any view exists, so the adapters created in onViewCreated
        // wrap lists that already hold their items.
        super.onCreate(savedInstanceState);
        requestBrand();

        requestOperator();

        requestSpeed();

        requestType();

        requestSpotTag();
    }

    @Override
    protected void showBrandWindow() {
        // Logged-out users are sent to login instead of the brand dialog, because that dialog is
        // given the user's own brand list.
        if (!App.isLogin()) {
            Actions.login(this);
        } else {
            FilteringBrandDialog dialog = new FilteringBrandDialog(this, mAllVehicleBrandList, mMyVehicleBrandList, new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialogPlus) {
                    // On dismiss the brand adapter re-runs the span changer installed in
                    // onViewCreated, refreshing the grid after the dialog.
                    FilteringLabelAdapterBrand recyclerAdapter = (FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter();
                    recyclerAdapter.notifyGridLayoutManagerSpanChanged();
                }
            });
        }
    }

    @Override
    protected void showOperatorWindow() {
        // Same dismiss pattern as the brand window, but with no login check, since operators do
        // not depend on the account.
        FilteringOperatorDialog dialog = new FilteringOperatorDialog(this, mFilteringOperatorList, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                FilteringLabelAdapterOperator recyclerAdapter = (FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter();
                recyclerAdapter.notifyGridLayoutManagerSpanChanged();
            }
        });
    }

    /**
     * 从预置的 json 文件加载车型数据
     */
    protected void requestBrand() {
        // Cleared first so that a repeated call, for example from a subclass, does not duplicate
        // brands. There is no null check, so the json helper must return a list.
        mAllVehicleBrandList.clear();
        List<VehicleBrand> list = JsonVehicle.getVehicleBrandList();
        mAllVehicleBrandList.addAll(list);
    }

    /**
     * 从预置的 json 文件加载运营商列表
     */
    private void requestOperator() {
        List<ChargingOperatorDetail> list = JsonOperator.getChargingOperatorDetailList();
        // A missing operator list becomes empty, so the grid shows no operators instead of
        // failing.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appended without clearing, so this is meant to run once, from onCreate. The loop below
        // then starts every operator unchecked.
        mFilteringOperatorList.addAll(FilteringOperator.toCheckable(list));
        for (FilteringOperator filteringOperator : mFilteringOperatorList) {
            filteringOperator.setChecked(false);
        }
    }

    /**
     * 从预置的 json 文件加载速度列表
     */
    private void requestSpeed() {
        // Cleared first because both branches below only append.
        mSpotTypeInfoList.clear();
        List<SpotTypeInfo> spotTypeInfoList = JsonConfig.getAppConfig().getSpotTypes();
        // Fallback when the config has no spot types: two entries, type 2 fast and type 1 slow, so
        // the speed grid is never empty.
        if (spotTypeInfoList == null || spotTypeInfoList.size() <= 0) {//config文件有问题的时候的数据
            SpotTypeInfo spotTypeInfo = new SpotTypeInfo();
            spotTypeInfo.setType(2);
            spotTypeInfo.setShortName("快速");
            mSpotTypeInfoList.add(spotTypeInfo);

            SpotTypeInfo slowSpotTypeInfo = new SpotTypeInfo();
            slowSpotTypeInfo.setType(1);
            slowSpotTypeInfo.setShortName("慢速");
            mSpotTypeInfoList.add(slowSpotTypeInfo);
        } else {
            for (SpotTypeInfo spotTypeInfo : spotTypeInfoList) {
                // Type 0 is skipped because updateUISpeed checks an item when (type & mask) ==
                // type. For type 0 that is 0 == 0 for every mask, so the item would always show as
                // checked.
                if (spotTypeInfo.getType() != 0) {
                    mSpotTypeInfoList.add(spotTypeInfo);
                }
            }
        }
    }

    /**
     * 从预置的 json 文件加载类型列表
     */
    private void requestType() {
        List<SpotOperationTypeInfo> spotOperationTypeInfoList = JsonConfig.getAppConfig().getSpotOperationTypes();
        // A null list from the config becomes empty. Like operators, the items are appended
        // without clearing and then all marked unchecked.
        if (spotOperationTypeInfoList == null) {
            spotOperationTypeInfoList = new ArrayList<>();
        }
        mSpotOperationTypeInfoList.addAll(spotOperationTypeInfoList);
        for (SpotOperationTypeInfo spotOperationTypeInfo : mSpotOperationTypeInfoList) {
            spotOperationTypeInfo.setChecked(false);
        }
    }


    private void requestSpotTag() {
        // Cleared and refilled from the config. getSpotFilterTags must return a non-null list,
        // because addAll is given it directly.
        mSpotTagList.clear();
        mSpotTagList.addAll(JsonConfig.getAppConfig().getSpotFilterTags());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each grid uses the same recipe: a three-column NonScrollGridLayoutManager, an adapter
        // over the shared list, and a span changer. When the changer is called with needChange
        // true, position 0 spans the whole row; with false, every item takes one column.
        super.onViewCreated(view, savedInstanceState);

        // 品牌推荐
        final NonScrollGridLayoutManager gridLayoutManagerBrand = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewBrand.setLayoutManager(gridLayoutManagerBrand);
        // The brand adapter gets the full brand list. Checked flags in that list are what
        // updateFilterItem later reads.
        FilteringLabelAdapterBrand filteringAdapterBrand = new FilteringLabelAdapterBrand(this, mAllVehicleBrandList) {
            @Override
            protected void checkAfterNotify() {
                // 无特殊要求
            }
        };
        mRecyclerViewBrand.setAdapter(filteringAdapterBrand);
        filteringAdapterBrand.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                // A new lookup replaces the old one on each call, and needChange is captured in
                // it. With three columns and needChange true, item 0 fills row one and items 1 to
                // 3 share row two.
                gridLayoutManagerBrand.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (needChange && position == 0) {
                            return gridLayoutManagerBrand.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        });
        // Installs the first span lookup once the adapter is attached. Until this runs, the
        // manager uses its default lookup.
        filteringAdapterBrand.notifyGridLayoutManagerSpanChanged();

        NonScrollGridLayoutManager gridLayoutManagerOperator = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewOperator.setLayoutManager(gridLayoutManagerOperator);
        // Same setup as brands, over the operator list that FilteringOperatorDialog also edits.
        FilteringLabelAdapterOperator filteringAdapterOperator = new FilteringLabelAdapterOperator(this, mFilteringOperatorList) {
            @Override
            protected void checkAfterNotify() {
                // 无特殊要求
            }
        };
        mRecyclerViewOperator.setAdapter(filteringAdapterOperator);
        filteringAdapterOperator.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerOperator.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (needChange && position == 0) {
                            return gridLayoutManagerOperator.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        });
        filteringAdapterOperator.notifyGridLayoutManagerSpanChanged();

        // Shared by the speed, type and tag grids only. Position 0 gets no offsets because it is
        // expected to fill the first row alone, so the column of item p is (p - 1) % 3. With
        // SPACING = 12dp, p = 1 gets left 12, p = 2 gets 6 on each side, p = 3 gets right 12, and
        // p = 4 starts over at column 0.
        final RecyclerView.ItemDecoration itemDecorationLabelFixed = new RecyclerView.ItemDecoration() {
            private final int SPACING = AndroidUtils.dp2px(getActivity(), 12.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    return;
                }
                // item column
                int column = (position - 1) % SPAN_COUNT;
                switch (column) {
                    case 0:
                        outRect.left = SPACING;
                        break;
                    case 1:
                        outRect.left = SPACING / 2;
                        outRect.right = SPACING / 2;
                        break;
                    default:
                        outRect.right = SPACING;
                }
            }
        };
        // 充电速度类型
        final NonScrollGridLayoutManager gridLayoutManagerSpeed = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewSpeed.setLayoutManager(gridLayoutManagerSpeed);
        FilteringLabelAdapterSpeed filteringLabelAdapterSpeed = new FilteringLabelAdapterSpeed(getActivity(), mSpotTypeInfoList) {
            @Override
            protected void checkAfterNotify() {
                // 无特殊要求
            }
        };
        // In the speed, type and tag grids the span changer is set before setAdapter; the initial
        // lookup is still applied by the notify call after the decoration is added.
        filteringLabelAdapterSpeed.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerSpeed.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (needChange && position == 0) {
                            return gridLayoutManagerSpeed.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        });
        mRecyclerViewSpeed.setAdapter(filteringLabelAdapterSpeed);
        mRecyclerViewSpeed.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterSpeed.notifyGridLayoutManagerSpanChanged();

        // 充电营业类型
        final NonScrollGridLayoutManager gridLayoutManagerType = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewType.setLayoutManager(gridLayoutManagerType);
        FilteringLabelAdapterType filteringLabelAdapterType = new FilteringLabelAdapterType(getActivity(), mSpotOperationTypeInfoList) {
            @Override
            protected void checkAfterNotify() {
                // 无特殊要求
            }
        };
        filteringLabelAdapterType.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerType.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (needChange && position == 0) {
                            return gridLayoutManagerType.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        });
        mRecyclerViewType.setAdapter(filteringLabelAdapterType);
        mRecyclerViewType.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterType.notifyGridLayoutManagerSpanChanged();

        // 标签
        final NonScrollGridLayoutManager gridLayoutManagerTag = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewTag.setLayoutManager(gridLayoutManagerTag);
        // The tag adapter is used directly, without a checkAfterNotify override.
        FilteringLabelAdapterTag filteringLabelAdapterTag = new FilteringLabelAdapterTag(getActivity(), mSpotTagList);
        filteringLabelAdapterTag.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerTag.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (needChange && position == 0) {
                            return gridLayoutManagerTag.getSpanCount();
                        } else {
                            return 1;
                        }
                    }
                });
            }
        });
        mRecyclerViewTag.setAdapter(filteringLabelAdapterTag);
        mRecyclerViewTag.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterTag.notifyGridLayoutManagerSpanChanged();

        // Runs after the grids exist. It only fills the user's own brand list used by the brand
        // dialog.
        requestMyCar();
    }

    private void requestMyCar() {
        // Logged-out users keep whatever mMyVehicleBrandList already held.
        if (!App.isLogin()) {
            return;
        }

        List<VehicleBrand> vehicleBrandList = new ArrayList<>();
        String myCarBrands = App.getAccountUser().getAccountInfo().getMyCarBrands();
        if (myCarBrands != null) {
            // The stored string is wrapped in commas and split. For example "a,b" becomes ",a,b,"
            // and splits to "", "a", "b"; the empty leading piece is skipped below. An empty value
            // gives ",,", which split turns into a zero-length array because trailing empty pieces
            // are dropped.
            String[] codeBitArray = ("," + myCarBrands.trim() + ",").split(",");
            if (codeBitArray.length != 0) {
                for (String codeBit : codeBitArray) {
                    if (TextUtils.isEmpty(codeBit)) {
                        continue;
                    }
                    // Each brand built here carries only its code bit, which is what this list
                    // holds for the dialog.
                    VehicleBrand vehicleBrand = new VehicleBrand();
                    vehicleBrand.setCodeBit(codeBit);
                    vehicleBrandList.add(vehicleBrand);
                }
            }
        }


        // Replaced rather than appended, so running onViewCreated again does not duplicate the
        // user's brands.
        mMyVehicleBrandList.clear();
        mMyVehicleBrandList.addAll(vehicleBrandList);
    }


    /**
     * 更新 Filter Item
     */
    protected void updateFilterItem() {
        // getFilterItem comes from the base class. This method copies the current checked flags
        // and the switch state into it without submitting anything.
        FilterItem filterItem = getFilterItem();

        // parkFree
        filterItem.setParkFree(mCheckboxParkingFree.isChecked() ? 1 : null);

        // 品牌推荐
        String brand = FilteringHelper.list2String(mAllVehicleBrandList);
        filterItem.setCodeBitList(brand);

        // 运营商
        String operator = FilteringHelper.list2String(mFilteringOperatorList);
        filterItem.setOperatorTypes(operator);

        // 速度
        Integer speed = FilteringHelper.list2Integer(mSpotTypeInfoList);
        filterItem.setPlugType(speed);

        // 类型
        Integer type = FilteringHelper.list2Integer(mSpotOperationTypeInfoList);
        filterItem.setOperaType(type);

        // 标签
        String tags = FilteringHelper.list2String(mSpotTagList);
        filterItem.setTags(tags);
    }

    /**
     * Submits a FilterItem to the server and passes the reply to onNext on the handler scheduler.
     * onNext also receives unsuccessful replies, so callers check isSuccess themselves. The
     * loading dialog is shown before the request and hidden on error or completion.
     */
    protected void updatePlugSearchFilter(FilterItem filterItem, Action1<FilterApi.SpotSearchFilter> onNext) {
        Integer parkFree = filterItem.getParkFree();
        String brand = filterItem.getCodeBitList();
        String operator = filterItem.getOperatorTypes();
        Integer speed = filterItem.getPlugType();
        Integer type = filterItem.getOperaType();
        String tags = filterItem.getTags();

        showLoading();

        // Nulls are replaced before the intValue calls below; unboxing a null Integer would throw.
        // Missing numbers are sent as 0 and missing strings as "".
        parkFree = parkFree != null ? parkFree : 0;
        brand = brand != null ? brand : "";
        operator = operator != null ? operator : "";
        speed = speed != null ? speed : 0;
        type = type != null ? type : 0;
        tags = tags != null ? tags : "";
        Subscription subscription = Api.getFilterApi()
                .submitSpotSearchFilter(parkFree.intValue(), brand, operator, speed.intValue(), type.intValue(), tags)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<FilterApi.SpotSearchFilter>() {
                    @Override
                    public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                        // Only a successful reply overwrites the stored search filter and writes
                        // the account back through App.setUser. This runs on the io thread, before
                        // delivery to the handler.
                        if (spotSearchFilter.isSuccess()) {
                            // 更新 preference
                            AccountUser accountUser = App.getAccountUser();
                            accountUser.getAccountInfo().setPlugSearchFilter(spotSearchFilter.getData());
                            App.setUser(accountUser);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        // A failed request hides the block dialog and shows a network warning
                        // toast; onNext is not called.
                        Toost.networkWarning();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                });
        // Registered through addSubscription so its lifetime is handled by the base fragment's
        // subscription handling.
        addSubscription(subscription);
    }

    private void showLoading() {
        // The dialog is created on first use and shown only when it is hidden, so repeated calls
        // do not show it twice.
        if (mDialogLoading == null) {
            mDialogLoading = BlockDialog
                    .create(getActivity())
                    .dialog();
        }
        if (!mDialogLoading.isShowing())
            mDialogLoading.show();
    }

    private void hideLoading() {
        // Also creates the dialog when it is null, so hiding before any show does not hit a null
        // reference. It dismisses only a showing dialog, so extra calls do nothing.
        if (mDialogLoading == null) {
            mDialogLoading = BlockDialog
                    .create(getActivity())
                    .dialog();
        }
        if (mDialogLoading.isShowing())
            mDialogLoading.dismiss();
    }

    /**
     * 获取当前用户偏好设置
     */
    protected void getPreferences(Action1<UserSearchFilter> onNext) {
        // Observable.just takes a value, so the account's stored filter is read immediately on the
        // calling thread; subscribeOn only moves the emission. hideLoading here does nothing when
        // no dialog is showing.
        Subscription subscription = Observable.just(App.getAccountUser().getAccountInfo().getPlugSearchFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                });
        addSubscription(subscription);
    }


    protected void plugSearchFilter2FilterItem(FilterApi.SpotSearchFilter spotSearchFilter) {
        // Copies the server reply field by field into the current FilterItem; getData must be
        // non-null. The widgets are not touched, and updateUI is a separate step.
        UserSearchFilter userSearchFilter = spotSearchFilter.getData();
        FilterItem filterItem = getFilterItem();

        filterItem.setParkFree(userSearchFilter.getFree());

        filterItem.setCodeBitList(userSearchFilter.getCodeBitList());

        filterItem.setOperatorTypes(userSearchFilter.getOperatorKeys());

        filterItem.setPlugType(userSearchFilter.getSpotType());

        filterItem.setOperaType(userSearchFilter.getOperateType());

        filterItem.setTags(userSearchFilter.getTags());
    }

    /**
     * 重置 Filter Item
     */
    protected void resetFilterItem() {
        // Resets the FilterItem to its defaults and then pushes those defaults onto every widget.
        getFilterItem().setDefault();
        updateUI(getFilterItem());
    }


    protected void updateUI(FilterItem filterItem) {
        // Wraps the FilterItem into the server type so that both reset and stored preferences go
        // through the same updateUI(UserSearchFilter).
        FilterApi.SpotSearchFilter spotSearchFilter = filterItem2SpotSearchFilter(filterItem);
        updateUI(spotSearchFilter.getData());
    }

    private FilterApi.SpotSearchFilter filterItem2SpotSearchFilter(FilterItem filterItem) {
        // Field-by-field mirror of plugSearchFilter2FilterItem, built only to feed updateUI;
        // nothing is sent.
        FilterApi.SpotSearchFilter spotSearchFilter = new FilterApi.SpotSearchFilter();
        UserSearchFilter userSearchFilter = new UserSearchFilter();
        userSearchFilter.setFree(filterItem.getParkFree());
        userSearchFilter.setCodeBitList(filterItem.getCodeBitList());
        userSearchFilter.setOperatorKeys(filterItem.getOperatorTypes());
        userSearchFilter.setSpotType(filterItem.getPlugType());
        userSearchFilter.setOperateType(filterItem.getOperaType());
        userSearchFilter.setTags(filterItem.getTags());
        spotSearchFilter.setData(userSearchFilter);
        return spotSearchFilter;
    }

    /**
     * Each step overwrites the checked flags of its whole list from the filter and refreshes its
     * grid. The casts and getAdapter calls need onViewCreated to have run.
     */
    protected void updateUI(UserSearchFilter userSearchFilter) {
        updateUIParkingFree(userSearchFilter);
        updateUIBrand(userSearchFilter);
        updateUIOperator(userSearchFilter);
        updateUISpeed(userSearchFilter);
        updateUIType(userSearchFilter);
        updateUITag(userSearchFilter);
    }

    private void updateUIParkingFree(UserSearchFilter userSearchFilter) {
        // Checked only when the value is exactly 1; null or any other number leaves the switch
        // off.
        mCheckboxParkingFree.setChecked(userSearchFilter.getFree() != null && 1 == userSearchFilter.getFree());
    }

    private void updateUIBrand(UserSearchFilter userSearchFilter) {
        List<VehicleBrand> brandList = userSearchFilter.getVehicleBrandList();

        int size = mAllVehicleBrandList.size();
        for (int i = 0; i < size; i++) {
            VehicleBrand vehicleBrand = mAllVehicleBrandList.get(i);
            // A brand is checked only when the filter's list contains it, so anything not named
            // becomes unchecked. This relies on VehicleBrand equality and a non-null brandList.
            vehicleBrand.setChecked(brandList.contains(vehicleBrand));
        }

        ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyGridLayoutManagerSpanChanged();

    }

    private void updateUIOperator(UserSearchFilter userSearchFilter) {
        List<FilteringOperator> operatorList = userSearchFilter.getOperatorList();

        int size = mFilteringOperatorList.size();
        for (int i = 0; i < size; i++) {
            FilteringOperator filteringOperator = mFilteringOperatorList.get(i);
            // Same contains test as brands, over the operator list; operatorList must be non-null.
            filteringOperator.setChecked(operatorList.contains(filteringOperator));
        }

        ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyGridLayoutManagerSpanChanged();
    }

    private void updateUISpeed(UserSearchFilter userSearchFilter) {
        // Bit-mask test: with mask 3, types 1 and 2 are both checked (1 & 3 = 1, 2 & 3 = 2); with
        // mask 2, type 1 gives 0 and is unchecked. A null mask becomes 0, which unchecks every
        // non-zero type.
        int type = userSearchFilter.getSpotType() == null ? 0 : userSearchFilter.getSpotType();
        for (SpotTypeInfo spotTypeInfo : mSpotTypeInfoList) {
            spotTypeInfo.setChecked((spotTypeInfo.getType() & type) == spotTypeInfo.getType());
        }

        mRecyclerViewSpeed.getAdapter().notifyDataSetChanged();
    }

    private void updateUIType(UserSearchFilter userSearchFilter) {
        // Same bit-mask rule as speed, applied to the operation types, with a null value treated
        // as 0.
        int type = userSearchFilter.getOperateType() == null ? 0 : userSearchFilter.getOperateType();
        for (SpotOperationTypeInfo spotOperationTypeInfo : mSpotOperationTypeInfoList) {
            spotOperationTypeInfo.setChecked((spotOperationTypeInfo.getType() & type) == spotOperationTypeInfo.getType());
        }

        mRecyclerViewType.getAdapter().notifyDataSetChanged();
    }

    private void updateUITag(UserSearchFilter userSearchFilter) {
        List<SpotTag> tagList = userSearchFilter.getTagList();

        int size = mSpotTagList.size();
        for (int i = 0; i < size; i++) {
            SpotTag spotTag = mSpotTagList.get(i);
            // Same contains rule as brands and operators; tagList must be non-null. The tag grid
            // then redraws through notifyDataSetChanged rather than the span changer.
            spotTag.setChecked(tagList.contains(spotTag));
        }

        mRecyclerViewTag.getAdapter().notifyDataSetChanged();
    }

}
