/*
 * Shows a preference screen where the user picks vehicle brands, operators, charging speeds,
 * operation types and tags, plus two switches, and writes those picks back into a FilterItem.
 * onCreate fills the operator, speed, type and tag lists from JsonOperator and JsonConfig.
 * onViewCreated attaches a three-column grid adapter to each list, loads the brand lists, then
 * checks entries to match the FilterItem from the arguments through updateUI. The mCheckboxTesla
 * switch and the brand, operator and speed adapters keep each other in step: turning the switch on
 * forces one brand, one operator and speed 4, and those adapters set the switch from isTeslaSuper.
 * Confirm copies the checks into the FilterItem through updateFilterItem, passes it to the Helper
 * and goes back.
 */
package com.beltaza.app.ui.route;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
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
import com.beltaza.app.ui.charging.filter.FilterApi;
import com.beltaza.app.ui.charging.filter.FilteringBrandDialog;
import com.beltaza.app.ui.charging.filter.FilteringFragmentBase;
import com.beltaza.app.ui.charging.filter.FilteringHelper;
import com.beltaza.app.ui.charging.filter.FilteringLabelAdapterBrand;
import com.beltaza.app.ui.charging.filter.FilteringLabelAdapterOperator;
import com.beltaza.app.ui.charging.filter.FilteringLabelAdapterSpeed;
import com.beltaza.app.ui.charging.filter.FilteringLabelAdapterTag;
import com.beltaza.app.ui.charging.filter.FilteringLabelAdapterType;
import com.beltaza.app.ui.charging.filter.FilteringOperator;
import com.beltaza.app.ui.charging.filter.FilteringOperatorDialog;
import com.beltaza.app.ui.charging.filter.GridLayoutManagerSpanChanger;
import com.beltaza.app.ui.charging.filter.NonScrollGridLayoutManager;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.JsonOperator;
import com.beltaza.app.utils.JsonVehicle;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Each list field below is the same object handed to its adapter. The request and updateUI methods
 * therefore change entries in place and then notify the adapter, instead of assigning new lists.
 */
public class NavigationRouteSettingFragment extends FilteringFragmentBase {
    /**
     * Column count shared by every grid layout manager and by the spacing decoration, whose column
     * math assumes three items per row after position 0.
     */
    private final int SPAN_COUNT = 3;

    /**
     * Receives the finished FilterItem when confirm is pressed. Without one set through setHelper,
     * confirm just closes the screen and never writes the picks.
     */
    interface Helper {
        void refreshSpotList(FilterItem filterItem);
    }

    @Bind(R.id.checkbox_hotel) SwitchButton mCheckboxHotel;
    @Bind(R.id.checkbox_tesla) SwitchButton mCheckboxTesla;
    @Bind(R.id.recyclerView_brand) RecyclerView mRecyclerViewBrand;
    @Bind(R.id.recyclerView_operator) RecyclerView mRecyclerViewOperator;
    @Bind(R.id.recyclerView_speed) RecyclerView mRecyclerViewSpeed;
    @Bind(R.id.recyclerView_type) RecyclerView mRecyclerViewType;
    @Bind(R.id.recyclerView_tag) RecyclerView mRecyclerViewTag;
    @Bind(R.id.confirm) TextView mConfirm;

    private Helper mHelper;

    /**
     * Every brand from JsonVehicle, filled in requestBrand. mMyVehicleBrandList holds only the
     * codes of the user's own cars, and both lists go to the brand dialog.
     */
    protected List<VehicleBrand> mAllVehicleBrandList = new ArrayList<>();
    protected List<VehicleBrand> mMyVehicleBrandList = new ArrayList<>();
    protected List<FilteringOperator> mFilteringOperatorList = new ArrayList<>();
    /**
     * Capacity 3 fits the three default speeds that requestSpeed adds when the config has none.
     */
    protected List<SpotTypeInfo> mSpotTypeInfoList = new ArrayList<>(3);
    protected List<SpotOperationTypeInfo> mSpotOperationTypeInfoList = new ArrayList<>();
    protected List<SpotTag> mSpotTagList = new ArrayList<>();

    /**
     * Created lazily by showLoading or hideLoading and then reused, so each fragment instance has
     * at most one blocking dialog.
     */
    private DialogPlus mDialogLoading = null;

    public void setHelper(Helper helper) {
        mHelper = helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These four fill their lists before onViewCreated builds adapters on them. The brand and
        // owned-car lists are filled later, in onViewCreated.
        requestOperator();
        requestSpeed();
        requestType();
        requestSpotTag();
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected FilterItem initFilterItem() {
        // Requires an arguments Bundle holding the FilterItem under its simple class name; without
        // arguments, getArguments() is null and this line throws.
        return (FilterItem) getArguments().getSerializable(FilterItem.class.getSimpleName());
    }

    @Override
    protected void showBrandWindow() {
        //未登陆不显示
        if (!App.isLogin()) {
            // A guest is sent to login and no dialog opens. mMyVehicleBrandList, which the dialog
            // receives, is filled by requestMyCar only for a logged-in user.
            Actions.login(this);
        } else {
            // The dialog works on the same brand lists the adapter shows. When it closes, the
            // adapter recomputes its span setup for whatever is checked now.
            new FilteringBrandDialog(this, mAllVehicleBrandList, mMyVehicleBrandList, new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyGridLayoutManagerSpanChanged();
                }
            });
        }
    }

    @Override
    protected void showOperatorWindow() {
        // Same pattern as the brand window, on the shared operator list, but without the login
        // check.
        new FilteringOperatorDialog(this, mFilteringOperatorList, new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyGridLayoutManagerSpanChanged();
            }
        });
    }

    private void requestOperator() {
        // A null list from JsonOperator is treated as empty, so the operator grid just shows no
        // entries.
        List<ChargingOperatorDetail> chargingOperatorDetailList = JsonOperator.getChargingOperatorDetailList();
        if (chargingOperatorDetailList == null) {
            chargingOperatorDetailList = new ArrayList<>();
        }
        // Appends without clearing; the list is still empty here because this runs once, from
        // onCreate, on a freshly created field.
        mFilteringOperatorList.addAll(FilteringOperator.toCheckable(chargingOperatorDetailList));
        // Every operator starts unchecked; updateUIOperator later checks the ones named in the
        // filter.
        for (FilteringOperator operator : mFilteringOperatorList) {
            operator.setChecked(false);
        }
    }

    private void requestSpeed() {
        // Cleared first, so calling this again does not duplicate entries.
        mSpotTypeInfoList.clear();
        List<SpotTypeInfo> spotTypeInfoList = JsonConfig.getAppConfig().getSpotTypes();
        if (spotTypeInfoList != null && spotTypeInfoList.size() > 0) {
            for (SpotTypeInfo spotTypeInfo : spotTypeInfoList) {
                //类型0不显示
                if (spotTypeInfo.getType() != 0) {
                    // Type 0 is dropped. Under the bitmask test in updateUISpeed, (mask & 0) == 0
                    // holds for any mask, so a type 0 entry would always show as checked.
                    mSpotTypeInfoList.add(spotTypeInfo);
                }

            }
        } else {
            //没有配置时显示默认的类型
            SpotTypeInfo spotTypeSuper = new SpotTypeInfo();
            // The fallback types 4, 2 and 1 are separate bits, so one mask can select any mix of
            // them. For example, a mask of 6 checks 4 and 2 but not 1 in updateUISpeed.
            spotTypeSuper.setType(4);
            spotTypeSuper.setName("超速");
            mSpotTypeInfoList.add(spotTypeSuper);

            SpotTypeInfo spotTypeFast = new SpotTypeInfo();
            spotTypeFast.setType(2);
            spotTypeFast.setName("快速");
            mSpotTypeInfoList.add(spotTypeFast);

            SpotTypeInfo spotTypeSlow = new SpotTypeInfo();
            spotTypeSlow.setType(1);
            spotTypeSlow.setName("慢速");
            mSpotTypeInfoList.add(spotTypeSlow);
        }
    }

    private void requestType() {
        // A null config list is treated as empty. Entries are appended and all unchecked until
        // updateUIType applies the filter's mask.
        List<SpotOperationTypeInfo> spotOperationTypeInfoList = JsonConfig.getAppConfig().getSpotOperationTypes();
        if (spotOperationTypeInfoList == null) {
            spotOperationTypeInfoList = new ArrayList<>();
        }
        mSpotOperationTypeInfoList.addAll(spotOperationTypeInfoList);
        for (SpotOperationTypeInfo info : mSpotOperationTypeInfoList) {
            info.setChecked(false);
        }
    }

    private void requestSpotTag() {
        // Cleared and refilled; a null tag list from the config leaves the tag grid empty.
        mSpotTagList.clear();
        List<SpotTag> spotTagList = JsonConfig.getAppConfig().getSpotFilterTags();
        if (spotTagList != null) {
            mSpotTagList.addAll(spotTagList);
        }
    }

    /**
     * Sends the filter's values to submitSpotSearchFilter while a blocking dialog is shown,
     * turning null numbers into 0 and null strings into "". The request runs on the io scheduler.
     * On a successful reply, doOnNext, still on that thread, stores the returned filter in the
     * account user and passes the user to App.setUser before onNext runs. An error hides the
     * dialog and shows a network warning; completion also hides it, so onNext does not have to.
     */
    protected void updatePlugSearchFilter(FilterItem filterItem, Action1<FilterApi.SpotSearchFilter> onNext) {
        Integer parkFree = filterItem.getParkFree();
        String codeBitList = filterItem.getCodeBitList();
        String operatorTypes = filterItem.getOperatorTypes();
        Integer plugType = filterItem.getPlugType();
        Integer operaType = filterItem.getOperaType();
        String tags = filterItem.getTags();
        showLoading();
        Subscription subscription = Api.getFilterApi()
                .submitSpotSearchFilter(
                        parkFree == null ? 0 : parkFree,
                        codeBitList == null ? "" : codeBitList,
                        operatorTypes == null ? "" : operatorTypes,
                        plugType == null ? 0 : plugType,
                        operaType == null ? 0 : operaType,
                        tags == null ? "" : tags)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<FilterApi.SpotSearchFilter>() {
                    @Override
                    public void call(FilterApi.SpotSearchFilter spotSearchFilter) {
                        if (spotSearchFilter.isSuccess()) {
                            //保存
                            AccountUser user = App.getAccountUser();
                            user.getAccountInfo().setPlugSearchFilter(spotSearchFilter.getData());
                            App.setUser(user);
                        }
                    }
                })
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        Toost.networkWarning();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    private void showLoading() {
        // Builds the blocking dialog once; later calls reuse it.
        if (mDialogLoading == null) {
            mDialogLoading = com.obvezo.appbase.dialog.BlockDialog.create(getActivity()).dialog();
        }
        // A call while the dialog is already up does nothing.
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    private void hideLoading() {
        // Creates the dialog even here, so the isShowing check below never runs on null; a dialog
        // that was never shown is just left hidden.
        if (mDialogLoading == null) {
            mDialogLoading = com.obvezo.appbase.dialog.BlockDialog.create(getActivity()).dialog();
        }
        if (mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is the layout root, not parent.
        return inflater.inflate(R.layout.content_navigation_route_setting, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();

        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The back arrow acts like the system back button: it leaves without calling the Helper,
        // so the picks are not written to the filter item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // This listener does nothing. The hotel switch is only set in updateUIHotel and read in
        // updateFilterItem.
        mCheckboxHotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        mCheckboxTesla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on forces the exclusive picks. Only the brand whose codeBit
                // equals JsonVehicle.getTesla()'s stays checked, along with the operator whose key
                // matches JsonOperator.getTesla(), and speed type 4. If either getTesla() call
                // returns null, that list is left as it was.
                if (isChecked) {
                    VehicleBrand vehicleBrandTesla = JsonVehicle.getTesla();
                    if (vehicleBrandTesla != null) {
                        for (VehicleBrand carBrand : mAllVehicleBrandList) {
                            carBrand.setChecked(vehicleBrandTesla.getCodeBit().equals(carBrand.getCodeBit()));
                        }
                    }

                    ChargingOperatorDetail chargingOperatorDetailTesla = JsonOperator.getTesla();
                    if (chargingOperatorDetailTesla != null) {
                        for (FilteringOperator operator : mFilteringOperatorList) {
                            operator.setChecked(operator.getOperatorKey().equals(chargingOperatorDetailTesla.getOperatorKey()));
                        }
                    }

                    // Every speed stays enabled in both branches; only their checked states change
                    // when the switch turns on.
                    for (SpotTypeInfo speed : mSpotTypeInfoList) {
                        if (4 == speed.getType()) {
                            speed.setChecked(true);
                            speed.setEnabled(true);
                        } else {
                            speed.setChecked(false);
                            speed.setEnabled(true);
                        }
                    }
                } else {
                    // Turning the switch off leaves every pick as it is and only re-enables the
                    // speed labels.
                    for (SpotTypeInfo speed : mSpotTypeInfoList) {
                        speed.setEnabled(true);
                    }
                }

                ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyDataSetChanged(false);
                ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyDataSetChanged(false);
                ((FilteringLabelAdapterSpeed) mRecyclerViewSpeed.getAdapter()).notifyDataSetChanged(false);
            }
        });

        //车辆品牌
        final NonScrollGridLayoutManager gridLayoutManagerBrand = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        // A non-scrolling grid with SPAN_COUNT columns. Each section below repeats this setup with
        // its own layout manager, adapter and span changer.
        mRecyclerViewBrand.setLayoutManager(gridLayoutManagerBrand);

        // checkAfterNotify, as overridden here, sets the switch from isTeslaSuper. The operator
        // and speed adapters override it the same way, so the switch follows those three lists
        // whenever the adapters call it.
        FilteringLabelAdapterBrand filteringAdapterBrand = new FilteringLabelAdapterBrand(this, mAllVehicleBrandList) {
            @Override
            protected void checkAfterNotify() {
                //判断是否所有条件都已符合特斯拉专属电桩的条件
                mCheckboxTesla.setChecked(isTeslaSuper());
            }
        };
        mRecyclerViewBrand.setAdapter(filteringAdapterBrand);
        // When needChange is true, position 0 spans the whole row (3 columns) and every other item
        // takes one column. When it is false, every item takes one column. Every section installs
        // the same lookup on its own manager.
        filteringAdapterBrand.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerBrand.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return needChange && position == 0 ? gridLayoutManagerBrand.getSpanCount() : 1;
                    }
                });
            }
        });
        // Applies the initial span setup now that the adapter and its span changer are both in
        // place.
        filteringAdapterBrand.notifyGridLayoutManagerSpanChanged();

        //电站运营商
        final NonScrollGridLayoutManager gridLayoutManagerOperator = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewOperator.setLayoutManager(gridLayoutManagerOperator);
        FilteringLabelAdapterOperator filteringAdapterOperator = new FilteringLabelAdapterOperator(this, mFilteringOperatorList) {
            @Override
            protected void checkAfterNotify() {
                //判断是否所有条件都已符合特斯拉专属电桩的条件
                mCheckboxTesla.setChecked(isTeslaSuper());
            }
        };
        mRecyclerViewOperator.setAdapter(filteringAdapterOperator);
        filteringAdapterOperator.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerOperator.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return needChange && position == 0 ? gridLayoutManagerOperator.getSpanCount() : 1;
                    }
                });
            }
        });
        filteringAdapterOperator.notifyGridLayoutManagerSpanChanged();

        // One decoration shared by the speed, type and tag grids. Position 0 gets no offsets, and
        // columns are counted from position 1, which fits a layout where position 0 fills its own
        // row. For example, position 4 gives (4 - 1) % 3 = 0, the left column, inset SPACING on
        // the left. The middle column gets half on each side, and the right column gets SPACING on
        // the right.
        RecyclerView.ItemDecoration itemDecorationLabelFixed = new RecyclerView.ItemDecoration() {
            // 12dp converted to pixels once, from the activity's display density.
            private final int SPACING = AndroidUtils.dp2px(getActivity(), 12f);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    //第一项
                } else {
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
                            break;
                    }
                }
            }
        };

        //充电速度
        final NonScrollGridLayoutManager gridLayoutManagerSpeed = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewSpeed.setLayoutManager(gridLayoutManagerSpeed);
        FilteringLabelAdapterSpeed filteringLabelAdapterSpeed = new FilteringLabelAdapterSpeed(getActivity(), mSpotTypeInfoList) {
            @Override
            protected void checkAfterNotify() {
                //判断是否所有条件都已符合特斯拉专属电桩的条件
                mCheckboxTesla.setChecked(isTeslaSuper());
            }
        };
        filteringLabelAdapterSpeed.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerSpeed.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return needChange && position == 0 ? gridLayoutManagerSpeed.getSpanCount() : 1;
                    }
                });
            }
        });
        mRecyclerViewSpeed.setAdapter(filteringLabelAdapterSpeed);
        mRecyclerViewSpeed.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterSpeed.notifyGridLayoutManagerSpanChanged();

        //充电类型
        final NonScrollGridLayoutManager gridLayoutManagerType = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewType.setLayoutManager(gridLayoutManagerType);
        FilteringLabelAdapterType filteringLabelAdapterType = new FilteringLabelAdapterType(getActivity(), mSpotOperationTypeInfoList) {
            @Override
            protected void checkAfterNotify() {
                Integer type = FilteringHelper.list2Integer(mSpotOperationTypeInfoList);
                if (type != null && 2 != type) {
                }
            }
        };
        filteringLabelAdapterType.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerType.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return needChange && position == 0 ? gridLayoutManagerType.getSpanCount() : 1;
                    }
                });
            }
        });
        mRecyclerViewType.setAdapter(filteringLabelAdapterType);
        mRecyclerViewType.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterType.notifyGridLayoutManagerSpanChanged();

        //tag
        final NonScrollGridLayoutManager gridLayoutManagerTag = new NonScrollGridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewTag.setLayoutManager(gridLayoutManagerTag);
        // The tag adapter does not override checkAfterNotify, so tag changes have no switch logic
        // here.
        FilteringLabelAdapterTag filteringLabelAdapterTag = new FilteringLabelAdapterTag(getActivity(), mSpotTagList);
        filteringLabelAdapterTag.setGridLayoutManagerSpanChanger(new GridLayoutManagerSpanChanger() {
            @Override
            public void change(final boolean needChange) {
                gridLayoutManagerTag.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return needChange && position == 0 ? gridLayoutManagerTag.getSpanCount() : 1;
                    }
                });
            }
        });
        mRecyclerViewTag.setAdapter(filteringLabelAdapterTag);
        mRecyclerViewTag.addItemDecoration(itemDecorationLabelFixed);
        filteringLabelAdapterTag.notifyGridLayoutManagerSpanChanged();

        // Brands and owned cars are loaded only now, after their adapters exist. updateUI runs
        // last, so the filter item's checks land on filled lists.
        requestBrand();
        requestMyCar();
        updateUI(getFilterItem());
    }

    @Override
    protected String getName() {
        // Used as the centered toolbar title in onViewCreated.
        return "偏好设置";
    }

    /**
     * 是否特斯拉专属电桩
     * true:专属电桩   false:不是专属电桩
     * 品牌为特斯拉、运营商为特斯拉、充电速度只选中超速的时候，则提示是特斯拉的电桩
     */
    private boolean isTeslaSuper() {
        boolean isSuper = false;
        //品牌
        String codeBit = FilteringHelper.list2String(mAllVehicleBrandList);
        if (codeBit == null) {
            codeBit = "";
        } else {
            codeBit = codeBit.trim().replace(",", "");
        }
        VehicleBrand vehicleBrandTesla = JsonVehicle.getTesla();
        if (vehicleBrandTesla == null || !vehicleBrandTesla.getCodeBit().equals(codeBit)) {
            return isSuper;
        }

        //运营商
        ChargingOperatorDetail chargingOperatorDetailTesla = JsonOperator.getTesla();
        // The operator check compares list2String of the checked operators with the key directly,
        // without stripping commas as the brand check does.
        if (chargingOperatorDetailTesla == null || !chargingOperatorDetailTesla.getOperatorKey().equals(FilteringHelper.list2String(mFilteringOperatorList))) {
            return isSuper;
        }

        //充电速度
        Integer speed = FilteringHelper.list2Integer(mSpotTypeInfoList);

        // The checks run in order: brand, then operator, then speed. The first failure returns
        // false, and true comes only when list2Integer of the speeds is exactly 4.
        if (speed == null || 4 != speed) {
            return isSuper;
        }
        isSuper = true;
        return isSuper;
    }

    //车辆品牌
    protected void requestBrand() {
        // Refilled in place, so the field still points at the list object passed to the brand
        // adapter.
        mAllVehicleBrandList.clear();
        mAllVehicleBrandList.addAll(JsonVehicle.getVehicleBrandList());
    }

    private void requestMyCar() {
        // Only a logged-in user's own brands are loaded; for a guest, mMyVehicleBrandList keeps
        // its previous content.
        if (App.isLogin()) {
            List<VehicleBrand> vehicleBrandList = new ArrayList<>();
            String myCarBrands = App.getAccountUser().getAccountInfo().getMyCarBrands();
            if (myCarBrands != null) {
                // Wrapping in commas, splitting, and skipping empty pieces turns " a,b " into
                // ",a,b,". split gives "", "a" and "b" (trailing empties are dropped), so only a
                // and b become brands, each holding just its codeBit.
                String codeBitAdd = "," + myCarBrands.trim() + ",";
                String[] codeBitArray = codeBitAdd.split(",");
                if (codeBitArray.length != 0) {
                    for (String codeBit : codeBitArray) {
                        if (!TextUtils.isEmpty(codeBit)) {
                            VehicleBrand vehicleBrand = new VehicleBrand();
                            vehicleBrand.setCodeBit(codeBit);
                            vehicleBrandList.add(vehicleBrand);
                        }
                    }
                }
            }
            mMyVehicleBrandList.clear();
            mMyVehicleBrandList.addAll(vehicleBrandList);
        }
    }

    //更新ui界面
    protected void updateUI(FilterItem filterItem) {
        //转换对象
        FilterApi.SpotSearchFilter spotSearchFilter = filterItem2SpotSearchFilter(filterItem);
        // Goes through filterItem2SpotSearchFilter, so the UI update takes the same
        // UserSearchFilter form that updatePlugSearchFilter stores. Property type is not part of
        // that form and is passed separately.
        Integer propertyType = filterItem.getPropertyType();
        updateUI(spotSearchFilter.getData(), propertyType);
    }

    private FilterApi.SpotSearchFilter filterItem2SpotSearchFilter(FilterItem filterItem) {
        // Copies six filter values field by field into a new UserSearchFilter, with operatorTypes
        // becoming operatorKeys, plugType becoming spotType and operaType becoming operateType.
        // Nulls are copied unchanged.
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

    //更新ui界面
    protected void updateUI(UserSearchFilter userSearchFilter, Integer propertyType) {
        //车辆品牌
        updateUIBrand(userSearchFilter);
        //运营商
        updateUIOperator(userSearchFilter);
        //充电速度
        updateUISpeed(userSearchFilter);
        //充电类型
        updateUIType(userSearchFilter);
        //Tag
        updateUITag(userSearchFilter);
        //电站属性
        updateUIHotel(propertyType);
        //专属电桩
        updateUITesla(userSearchFilter);
    }

    private void updateUIBrand(UserSearchFilter userSearchFilter) {
        // Checks each known brand that the filter's list contains. contains compares with
        // VehicleBrand.equals, so matching depends on that method, and brands that appear only in
        // the filter are ignored.
        List<VehicleBrand> vehicleBrandList = userSearchFilter.getVehicleBrandList();
        //查询到的选中车辆品牌中，同时也在列表中的选中
        int size = mAllVehicleBrandList.size();
        for (int i = 0; i < size; i++) {
            VehicleBrand vehicleBrand = mAllVehicleBrandList.get(i);
            vehicleBrand.setChecked(vehicleBrandList.contains(vehicleBrand));
        }
        ((FilteringLabelAdapterBrand) mRecyclerViewBrand.getAdapter()).notifyGridLayoutManagerSpanChanged();
    }

    private void updateUIOperator(UserSearchFilter userSearchFilter) {
        // Same contains test for operators, using FilteringOperator.equals; afterwards the adapter
        // recomputes its span setup rather than doing a plain notify.
        List<FilteringOperator> filteringOperatorList = userSearchFilter.getOperatorList();
        //查询到的选中运营商，同时也在列表中的选中
        int size = mFilteringOperatorList.size();
        for (int i = 0; i < size; i++) {
            FilteringOperator filteringOperator = mFilteringOperatorList.get(i);
            filteringOperator.setChecked(filteringOperatorList.contains(filteringOperator));
        }
        ((FilteringLabelAdapterOperator) mRecyclerViewOperator.getAdapter()).notifyGridLayoutManagerSpanChanged();
    }

    private void updateUISpeed(UserSearchFilter userSearchFilter) {
        // A null spot type counts as 0, which checks nothing, because every listed type is
        // non-zero. A type is checked when all of its bits are in the mask: with speed 6, types 4
        // and 2 are checked and 1 is not, since 6 & 1 = 0.
        int speed = userSearchFilter.getSpotType() == null ? 0 : userSearchFilter.getSpotType();
        //使用 (speed & type) == type 来判断是否选中
        for (SpotTypeInfo spotTypeInfo : mSpotTypeInfoList) {
            spotTypeInfo.setChecked((speed & spotTypeInfo.getType()) == spotTypeInfo.getType());
        }

        // Uses the plain RecyclerView notify, unlike brand and operator, which recompute their
        // span setup.
        mRecyclerViewSpeed.getAdapter().notifyDataSetChanged();
    }

    private void updateUIType(UserSearchFilter userSearchFilter) {
        // Same bitmask test as for speed. A null operate type becomes 0, and with mask 0, only an
        // entry whose type is itself 0 would be checked.
        int type = userSearchFilter.getOperateType() == null ? 0 : userSearchFilter.getOperateType();
        //使用按位与的结果来判断是否选中
        for (SpotOperationTypeInfo spotOperationTypeInfo : mSpotOperationTypeInfoList) {
            spotOperationTypeInfo.setChecked((type & spotOperationTypeInfo.getType()) == spotOperationTypeInfo.getType());
        }

        mRecyclerViewType.getAdapter().notifyDataSetChanged();
    }

    private void updateUITag(UserSearchFilter userSearchFilter) {
        // Same contains test as for brands, relying on SpotTag.equals; tags in the filter that are
        // not in the config list are ignored.
        List<SpotTag> spotTagList = userSearchFilter.getTagList();
        int size = mSpotTagList.size();
        for (int i = 0; i < size; i++) {
            SpotTag spotTag = mSpotTagList.get(i);
            spotTag.setChecked(spotTagList.contains(spotTag));
        }
        mRecyclerViewTag.getAdapter().notifyDataSetChanged();
    }

    private void updateUIHotel(Integer propertyType) {
        // Only property type 2 turns the switch on, and updateFilterItem writes back 2 or 0.
        mCheckboxHotel.setChecked(propertyType != null && 2 == propertyType);
    }

    private void updateUITesla(UserSearchFilter userSearchFilter) {
        // The switch turns on only when three things hold: the filter's brand codes, with commas
        // removed and trimmed, equal the getTesla() codeBit; its operator keys equal the
        // getTesla() operator key; and its spot type is exactly 4. A null result from either
        // getTesla() is compared as "". This runs after the list updates, so if checking the
        // switch fires its listener, the listener's rewrites of brand, operator and speed checks
        // are not undone by them.
        Integer spotType = userSearchFilter.getSpotType();

        VehicleBrand vehicleBrandTesla = JsonVehicle.getTesla();
        String codeBitTesla = vehicleBrandTesla == null ? "" : vehicleBrandTesla.getCodeBit();
        String codeBitTarget = userSearchFilter.getCodeBitList();
        codeBitTarget = codeBitTarget == null ? "" : codeBitTarget.replace(",", "").trim();

        ChargingOperatorDetail chargingOperatorDetailTesla = JsonOperator.getTesla();
        String operatorKeyTesla = chargingOperatorDetailTesla == null ? "" : chargingOperatorDetailTesla.getOperatorKey();

        mCheckboxTesla.setChecked(
                codeBitTesla.equals(codeBitTarget)
                        && operatorKeyTesla.equals(String.valueOf(userSearchFilter.getOperatorKeys()))
                        && spotType != null && 4 == spotType);
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        // Only the confirm id is handled. With a Helper, the switches and lists are first written
        // into the filter item, which is then passed on. The screen closes either way, so without
        // a Helper the picks are never written.
        switch (view.getId()) {
            case R.id.confirm:
                if (mHelper != null) {
                    updateFilterItem();
                    mHelper.refreshSpotList(getFilterItem());
                }
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    protected void updateFilterItem() {
        FilterItem filterItem = getFilterItem();
        //电站属性
        filterItem.setPropertyType(mCheckboxHotel.isChecked() ? 2 : 0);
        //专属
        if (mCheckboxTesla.isChecked()) {
            // With the switch on, the operator is the getTesla() key, or the checked operators if
            // getTesla() returns null, and plug type is fixed at 4 whatever the speed list holds.
            // Brands, operate type and tags come from their lists in both branches.
            ChargingOperatorDetail chargingOperatorDetailTesla = JsonOperator.getTesla();
            String operatorKeyTesla = chargingOperatorDetailTesla == null
                    ? FilteringHelper.list2String(mFilteringOperatorList)
                    : chargingOperatorDetailTesla.getOperatorKey();
            filterItem.setOperatorTypes(operatorKeyTesla);
            filterItem.setPlugType(4);
        } else {
            //运营商
            filterItem.setOperatorTypes(FilteringHelper.list2String(mFilteringOperatorList));
            //充电速度
            filterItem.setPlugType(FilteringHelper.list2Integer(mSpotTypeInfoList));
        }

        //车辆品牌
        filterItem.setCodeBitList(FilteringHelper.list2String(mAllVehicleBrandList));
        //充电类型
        filterItem.setOperaType(FilteringHelper.list2Integer(mSpotOperationTypeInfoList));
        //tag
        filterItem.setTags(FilteringHelper.list2String(mSpotTagList));
    }
}
