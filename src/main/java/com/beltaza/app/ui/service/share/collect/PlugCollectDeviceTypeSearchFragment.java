/*
 * Lets the user pick a charging device type and returns it to the calling activity. onCreate reads
 * up to three recently chosen devices, stored as JSON in the "device" preferences, and
 * onActivityCreated shows them in a RecyclerView. The search button sends the typed keyword and
 * the manufacturer argument to the service API. A successful, non-empty reply is grouped by
 * manufacturer into the parallel lists groupTagList and childList, which the inner DeviceAdapter
 * reads to fill the expandable list with a pinned header. Tapping a device row in either list, or
 * getting a device back from AddDeviceFragment, puts the DeviceFactory into the result intent
 * under "deviceFactory" and finishes the activity.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.appbase.view.PinnedHeaderExpandableListView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.DeviceFactory;
import com.beltaza.app.bean.StationInfo;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.ui.service.ServiceApi;
import com.beltaza.app.ui.service.share.OnRecyclerItemClickListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索充电设备类型界面
 */
public class PlugCollectDeviceTypeSearchFragment extends BaseFragment implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * Shows the recent devices from mData; it is hidden as soon as a non-blank search starts.
     */
    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Adapter for the recent-device RecyclerView, created in onActivityCreated over mData.
     */
    private PlugCollectDeviceTypeSearchAdapter mAdapter;

    /**
     * Holds search results grouped by manufacturer; it stays hidden until a search returns data.
     */
    @Bind(R.id.list)
    PinnedHeaderExpandableListView mListView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.empty_layout)
    View mEmptyLayout;
    @Bind(R.id.add_new_device)
    TextView mAddNewDevice;

    @Bind(R.id.addNewDevice)
    TextView addNewDevice;
    @Bind(R.id.search_header)
    View mHeaderView;

    @Bind(R.id.addDeviceLayout)
    View addDeviceLayout;

    @Bind(R.id.nearly_layout)
    View nearlyAddView;

    /**
     * Blocking progress dialog, created on the first showDialog call and reused after that.
     */
    private DialogPlus mDialog;
    /**
     * Manufacturer taken from the "developCompany" argument; it is sent with every search and
     * passed to AddDeviceFragment as "factory".
     */
    private String mDeviceFactory;


    private SharedPreferences sp;
    /**
     * Preference keys whose values are JSON-encoded DeviceFactory objects, read in onCreate in
     * first, second, third order.
     */
    private final String FIRST_DEVICE = "first_device";
    private final String SECOND_DEVICE = "second_device";
    private final String THREE_DEVICE = "three_device";
    /**
     * Request code for AddDeviceFragment, matched again in onActivityResult.
     */
    private final int REQUEST_ADD_DEVICE = 100;   //添加设备

    /**
     * groupTagList and childList are kept parallel: entry i of groupTagList is a synthetic tag for
     * one manufacturer, and entry i of childList holds that manufacturer's devices. Both are
     * cleared and rebuilt together in setData.
     */
    private ArrayList<DeviceFactory> groupTagList = new ArrayList<>();
    private ArrayList<List<DeviceFactory>> childList = new ArrayList<>();

    private DeviceAdapter adapter;

    /**
     * Parses JSON with the app's Gson instance; any exception is swallowed and null is returned,
     * so callers may receive null.
     */
    private static <T> T writeToValue(String respsone, Class<T> valueClass) {
        T value = null;
        try {
            value = App.getGson().fromJson(respsone, valueClass);
        } catch (Exception ignored) {
        }
        return value;
    }

    //最近设备列表
    private List<DeviceFactory> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The empty-string defaults below make a missing key fail the isEmpty checks, so it adds
        // nothing.
        sp = getActivity().getSharedPreferences("device", Context.MODE_PRIVATE);

        String first_device = sp.getString(FIRST_DEVICE, "");
        String second_device = sp.getString(SECOND_DEVICE, "");
        String three_device = sp.getString(THREE_DEVICE, "");

        if (!TextUtils.isEmpty(first_device)) {
            // A failed parse adds null to mData; the RecyclerView click handler skips null items.
            mData.add(writeToValue(first_device, DeviceFactory.class));
        }

        if (!TextUtils.isEmpty(second_device)) {
            mData.add(writeToValue(second_device, DeviceFactory.class));
        }

        if (!TextUtils.isEmpty(three_device)) {
            mData.add(writeToValue(three_device, DeviceFactory.class));
        }
        // getArguments must not be null here; a missing "developCompany" key leaves mDeviceFactory
        // null.
        mDeviceFactory = getArguments().getString("developCompany");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.content_search_factory_refresh_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();
        //设置浅色状态栏
        UiUtils.requestStatusBarLight(this, true);

        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //触摸列表时隐藏输入法
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles clicks after the keyboard is hidden.
                AndroidUtils.hideInputMethod(getActivity(), v);
                return false;
            }
        });

        adapter = new DeviceAdapter(getActivity());
        mListView.setAdapter(adapter);
        // The group lists are still empty at this point, so this usually expands nothing; groups
        // are expanded again after each successful search.
        int count = mListView.getCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }

        // 设置自定义悬浮不动的ItemView
        mListView.setOnHeaderUpdateListener(this);

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops the user from collapsing a manufacturer group.
                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // childList is indexed the same way as the adapter, so the positions the list
                // reports index it directly.
                DeviceFactory item = childList.get(groupPosition).get(childPosition);
                if (item != null) {
                    //设备项（非分组标签）
                    if (item.getTotal() == null) {
                        // setData always sets a total on its synthetic manufacturer tags, so a
                        // null total marks a real device row.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceFactory", item);
                        intent.putExtras(bundle);
                        // The result goes back as RESULT_OK with key "deviceFactory"; this matches
                        // the other two exit paths.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
                return false;
            }
        });
        mListView.setVisibility(View.GONE);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlugCollectDeviceTypeSearchAdapter(getActivity(), mData);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Same check as the expandable list: only items with a null total, which are real
                // devices, are returned as the result.
                DeviceFactory item = mAdapter.getItem(vh.getAdapterPosition());
                if (item != null) {
                    //设备项（非分组标签）
                    if (item.getTotal() == null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("deviceFactory", item);
                        intent.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            }

        });

        //查询信息
        final EditText query = (EditText) mHeaderView.findViewById(R.id.edit_query);
        query.setHint("输入厂商名称或设备型号进行搜索");
        UiUtils.renderEditText(query, mHeaderView.findViewById(R.id.delete));
        TextView search = (TextView) mHeaderView.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String string = query.getText().toString();
                // Whitespace-only input counts as empty: it shows a toast and reveals the
                // add-device layout. A non-blank keyword is sent untrimmed.
                if (TextUtils.isEmpty(string.trim())) {
                    Toost.message("请输入关键字");
                    addDeviceLayout.setVisibility(View.VISIBLE);
                } else {
                    // The recent list is hidden before the request runs, so it is already gone
                    // while results load.
                    recyclerView.setVisibility(View.GONE);
                    getDeviceTypeList(string, mDeviceFactory);
                }
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; it does not reload anything.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mAddNewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("factory", mDeviceFactory);
                // Both add buttons open the same screen with REQUEST_ADD_DEVICE; the device it
                // returns is forwarded in onActivityResult.
                Activities.startActivity(PlugCollectDeviceTypeSearchFragment.this, AddDeviceFragment.class, args, REQUEST_ADD_DEVICE);
            }
        });
        addNewDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("factory", mDeviceFactory);
                Activities.startActivity(PlugCollectDeviceTypeSearchFragment.this, AddDeviceFragment.class, args, REQUEST_ADD_DEVICE);
            }
        });
    }

    /**
     * Appends to the recent list and refreshes it; null input only triggers the refresh.
     */
    private void addData(List<DeviceFactory> data) {
        if (data != null) {
            mData.addAll(data);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups devices by getDeviceProductor in a HashMap, so group order follows the map's
     * iteration order rather than the server's order, and a null manufacturer forms its own group.
     * For example, devices A(X), B(Y), C(X) give X:[A,C] with a total of "2" and Y:[B] with a
     * total of "1".
     */
    private void setData(List<DeviceFactory> datas, String developCompany) {
        HashMap<String, List<DeviceFactory>> groups = new HashMap<>();
        for (DeviceFactory temp : datas) {
            if (groups.containsKey(temp.getDeviceProductor())) {
                groups.get(temp.getDeviceProductor()).add(temp);
            } else {
                List<DeviceFactory> dfys = new ArrayList<>();
                dfys.add(temp);
                groups.put(temp.getDeviceProductor(), dfys);
            }

        }
        List<DeviceFactory> newData = new ArrayList<>();

        // Both lists are cleared together before the rebuild so their indexes stay aligned.
        groupTagList.clear();
        childList.clear();
        for (Map.Entry<String, List<DeviceFactory>> m : groups.entrySet()) {
            List<DeviceFactory> dfyList = m.getValue();
            // A tag carries only the manufacturer and its device count as a string; a null total
            // on any other item is what marks it as a device.
            DeviceFactory tagFactory = new DeviceFactory();
            tagFactory.setDeviceProductor(dfyList.get(0).getDeviceProductor());
            tagFactory.setTotal("" + dfyList.size());
            groupTagList.add(tagFactory);
            newData.add(tagFactory);
            childList.add(dfyList);
            newData.addAll(dfyList);
        }
        // Empties the recent list's backing data; the RecyclerView is already hidden at this point
        // by the search click.
        mData.clear();

    }

    protected void showDialog() {
        // If the dialog exists but is hidden, it is shown again instead of being created a second
        // time.
        if (mDialog == null) {
            mDialog = BlockDialog.create(getActivity()).show().dialog();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 获取列表
     */
    public void getDeviceTypeList(final String keyWord, final String developCompany) {
        showDialog();
        // The request runs on the io scheduler and is retried according to ApiUtils.timeoutRetry.
        // Its callbacks run on a scheduler built from the fragment's handler, which is why they
        // can touch views directly.
        Subscription subscription = Api.getServiceApi()
                .searchDeviceFactory("companyAndModel", keyWord, developCompany)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<ServiceApi.DeviceFactoryList>() {
                               @Override
                               public void call(ServiceApi.DeviceFactoryList response) {
                                   dismissDialog();
                                   // A reply that reports failure only shows its message; the
                                   // views are left as they were.
                                   if (response.isSuccess()) {
                                       nearlyAddView.setVisibility(View.GONE);
                                       if (response.getData() != null
                                               && response.getData().size() != 0) {
                                           addDeviceLayout.setVisibility(View.VISIBLE);
                                           mRefreshLayout.setVisibility(View.VISIBLE);
                                           mListView.setVisibility(View.VISIBLE);
                                           // The groups are rebuilt before the adapter is told to
                                           // redraw, so getGroupCount and getChildrenCount read
                                           // the new lists.
                                           setData(response.getData(), developCompany);
                                           if (adapter != null) {
                                               // The keyword is stored before the redraw so the
                                               // highlighting uses the new search term.
                                               adapter.setKeyWord(keyWord);
                                               adapter.notifyDataSetChanged();
                                               // New groups start collapsed, so each one is
                                               // expanded; the count comes from groupTagList, which
                                               // matches the adapter's getGroupCount.
                                               int count = groupTagList.size();
                                               for (int i = 0; i < count; i++) {
                                                   mListView.expandGroup(i);
                                               }
                                           }

                                       } else {
                                           // A success with no data hides the result area and
                                           // offers the add-device layout instead.
                                           mRefreshLayout.setVisibility(View.GONE);
                                           addDeviceLayout.setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       Toost.message(response.getMessage());
                                   }
                               }
                           }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a network or other error the loading dialog is closed, a
                                // warning is shown, and the add-device option appears.
                                dismissDialog();
                                Toost.networkWarning();
                                Ln.e(throwable);
                                addDeviceLayout.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            }
                        });
        // The subscription is handed to the base fragment through addSubscription.
        addSubscription(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; data is assumed to carry extras, and its device is passed
        // straight back as this screen's own result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_DEVICE:
                    DeviceFactory deviceFactory = (DeviceFactory) data.getExtras().getSerializable("deviceFactory");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("deviceFactory", deviceFactory);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
            }
        }
    }


    @Override
    protected String getName() {
        return "搜索设备";
    }

    @Override
    public View getPinnedHeader() {
        // Uses the same layout as the group rows so the pinned header looks like the group it
        // replaces.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_factory_type, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Guards against filling the header before any search has built groups.
        if (groupTagList.size() > 0) {
            if (adapter.getGroup(firstVisibleGroupPos) != null) {
                DeviceFactory firstVisibleGroup = (DeviceFactory) adapter.getGroup(firstVisibleGroupPos);
                TextView textView = (TextView) headerView.findViewById(R.id.factoryName);
                TextView resultCount = (TextView) headerView.findViewById(R.id.resultCount);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                String productor = "厂商:" + firstVisibleGroup.getDeviceProductor();
                // Only an empty manufacturer name makes the text equal the bare prefix; a null
                // name appends the text "null" instead.
                if (!"厂商:".equals(productor)) {
                    // indexOf finds only the first match. For example, the text "厂商:ABB" with
                    // keyword "B" gives index 4, and the span from 4 to 5 colors only the first B.
                    int keywordStart = productor.indexOf(adapter.getKeyword());
                    SpannableString builder = new SpannableString(productor);
                    if (keywordStart != -1) {
                        builder.setSpan(redSpan, keywordStart, adapter.getKeyword().length() + keywordStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(builder);
                } else {
                    textView.setText("厂商:");
                }
                resultCount.setText(firstVisibleGroup.getTotal() + "个搜索结果");
            }
        }
    }

    /**
     * Caches the two text views of a group row; it is stored as the view's tag so recycled rows
     * skip findViewById.
     */
    static class GroupHolder {
        TextView factoryName;
        TextView resultCount;
    }

    static class ChildHolder {
        ImageView icon;
        TextView title;
        TextView typeName;
        TextView typeDesc;
        View search_icon_layout;
    }


    /**
     * Reads the fragment's groupTagList and childList directly and keeps no copy of them, so it
     * reflects whatever setData last built.
     */
    class DeviceAdapter extends BaseExpandableListAdapter {
        /**
         * Device type codes compared against getDeviceType in getChildView; any value outside 1 to
         * 4 is shown as unknown.
         */
        public static final int EVPlugDeviceTypeUnknown = 0;
        public static final int EVPlugDeviceTypeDirect = 1;
        public static final int EVPlugDeviceTypeAlternating = 2;
        public static final int EVPlugDeviceTypeIndustry = 3;
        public static final int EVPlugDeviceTypePMC = 4;
        private LayoutInflater inflater;
        private Context context;
        private String keyword;

        public DeviceAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 设置搜索关键字，并刷新界面列表
         *
         * @param keyword 搜索关键字
         */
        private void setKeyWord(String keyword) {
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        private String getKeyword() {
            return keyword;
        }

        @Override
        public int getGroupCount() {
            return groupTagList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Throws if groupPosition is outside childList; the list only asks for positions below
            // getGroupCount, which is the size of the parallel groupTagList.
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTagList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            PlugCollectDeviceTypeSearchFragment.GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new PlugCollectDeviceTypeSearchFragment.GroupHolder();
                convertView = inflater.inflate(R.layout.item_factory_type, null);
                groupHolder.factoryName = (TextView) convertView.findViewById(R.id.factoryName);
                groupHolder.resultCount = (TextView) convertView.findViewById(R.id.resultCount);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (PlugCollectDeviceTypeSearchFragment.GroupHolder) convertView.getTag();
            }
            // Positions beyond the tag list leave the recycled row's old text in place.
            if (groupPosition < groupTagList.size()) {
                String productor = "厂商:" + ((DeviceFactory) getGroup(groupPosition)).getDeviceProductor();
                if (!"厂商:".equals(productor)) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    // Same first-match highlighting as the pinned header, so the group row and the
                    // header look the same.
                    int keywordStart = productor.indexOf(keyword);
                    SpannableString builder = new SpannableString(productor);
                    if (keywordStart != -1) {
                        builder.setSpan(redSpan, keywordStart, keyword.length() + keywordStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    groupHolder.factoryName.setText(builder);
                } else {
                    groupHolder.factoryName.setText("厂商:");
                }
                // The count comes from the tag's total string, which setData sets to the group's
                // size.
                groupHolder.resultCount.setText(((DeviceFactory) getGroup(groupPosition)).getTotal() + "个搜索结果");
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            PlugCollectDeviceTypeSearchFragment.ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new PlugCollectDeviceTypeSearchFragment.ChildHolder();
                convertView = inflater.inflate(R.layout.item_device_type, null);
                childHolder.icon = (ImageView) convertView.findViewById(R.id.charger_type_icon);
                childHolder.title = (TextView) convertView.findViewById(R.id.title);
                childHolder.typeName = (TextView) convertView.findViewById(R.id.typeName);
                childHolder.typeDesc = (TextView) convertView.findViewById(R.id.typeDesc);
                childHolder.search_icon_layout = convertView.findViewById(R.id.search_icon_layout);
                convertView.setTag(childHolder);
            } else {
                childHolder = (PlugCollectDeviceTypeSearchFragment.ChildHolder) convertView.getTag();
            }
            DeviceFactory itemDevice = (DeviceFactory) getChild(groupPosition, childPosition);
            if (itemDevice != null) {
                // The image is cleared first because recycled rows keep their old icon; portable
                // and unknown types set no icon and so show none.
                childHolder.icon.setImageDrawable(null);
                switch (itemDevice.getDeviceType()) {
                    case EVPlugDeviceTypeDirect:
                        childHolder.title.setText("直流充电桩");
                        childHolder.icon.setImageResource(R.drawable.ic_charger_dc);
                        break;
                    case EVPlugDeviceTypeAlternating:
                        childHolder.title.setText("交流充电桩");
                        childHolder.icon.setImageResource(R.drawable.ic_charger_ac);
                        break;
                    case EVPlugDeviceTypeIndustry:
                        childHolder.title.setText("工业插座");
                        childHolder.icon.setImageResource(R.drawable.ic_charger_industry_socket);
                        break;
                    case EVPlugDeviceTypePMC:
                        childHolder.title.setText("便携充");
                        break;
                    default:
                        childHolder.title.setText("未知");
                        break;
                }

                // Both texts are reset because a recycled row could otherwise show the previous
                // device's name or description when the new one is null or empty.
                childHolder.typeName.setText("");
                childHolder.typeDesc.setText("");
                String tempName = itemDevice.getDeviceName();
                if (tempName != null && !"".equals(tempName)) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    int keywordStart = tempName.indexOf(keyword);
                    SpannableString builder = new SpannableString(tempName);
                    if (keywordStart != -1) {
                        builder.setSpan(redSpan, keywordStart, keyword.length() + keywordStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    childHolder.typeName.setText(builder);
                }
                String tempDesc = itemDevice.getDeviceDesc();
                if (tempDesc != null && !"".equals(tempDesc)) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
                    int keywordStart = tempDesc.indexOf(keyword);
                    SpannableString builder = new SpannableString(tempDesc);
                    if (keywordStart != -1) {
                        builder.setSpan(redSpan, keywordStart, keyword.length() + keywordStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    childHolder.typeDesc.setText(builder);
                }
                // The image list is captured for this row, and the click listener is replaced on
                // every bind so it always matches the row's current device.
                final List<StationInfo.Image> images = itemDevice.getImages();
                childHolder.search_icon_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty or missing image list shows a toast instead of opening the
                        // photo viewer.
                        if (images != null && images.size() != 0) {
                            ArrayList<String> urls = new ArrayList<String>();
                            for (StationInfo.Image pic : images) {
                                // Image filenames are passed under "urls", with the viewer
                                // starting at position 0.
                                urls.add(pic.getFilename());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("urls", urls);
                            bundle.putInt("position", 0);
                            Activities.startActivity(getActivity(), PhotoFragment.class, bundle);

                        } else {
                            Toost.message("设备图片为空");
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable or the fragment's child click listener would not receive
            // device taps.
            return true;
        }
    }
}
