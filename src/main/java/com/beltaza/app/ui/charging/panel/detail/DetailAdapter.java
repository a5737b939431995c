/*
 * Feeds a RecyclerView with the detail page of one charging spot, built entirely from the Spot
 * given to the constructor. Rows come in fixed sections: one detail header, one row per coupon,
 * one parking row, one row per operator type, an optional verification row and an optional
 * latest-comment row. getItemCount and getItemViewType derive the same section sizes from the
 * spot, and onBindViewHolder subtracts them to turn an adapter position into an index inside its
 * section. setDriveTime stores a route duration and rebinds every row. Holders cast parent
 * fragments, so the fragment passed in must sit directly under a PanelPagerFragment whose parent
 * is a PanelFragment.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.utils.text.URLSpan;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.recyclerView.flexibledivider.SizeDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ChargingOperator;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.ChargingPropertyManager;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.SpotDiscountInfo;
import com.beltaza.app.ui.charging.map.MapUtils;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.charging.panel.PanelPagerFragment;
import com.beltaza.app.ui.charging.panel.comment.ContentPictureAdapter;
import com.beltaza.app.ui.community.SocialModelType;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.ImageLoader;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.orhanobut.dialogplus.DialogPlus;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids for the six sections, numbered in the order their rows appear; getItemViewType
     * returns them and onCreateViewHolder switches on them to pick a layout and holder class.
     */
    private static final int TYPE_DETAIL = 1;
    private static final int TYPE_COUPON = 2;
    private static final int TYPE_PARKING = 3;
    private static final int TYPE_OPERATOR = 4;
    private static final int TYPE_CK = 5;
    private static final int TYPE_COMMENT = 6;

    /**
     * The one Spot every section is read from; only the constructor assigns it, so section sizes
     * change only when this object's data changes and the adapter is notified.
     */
    private Spot mSpot;
    private Fragment mFragment;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Route duration set by setDriveTime; it is null until then, and while null the detail row
     * shows a distance-only line.
     */
    private String mDriverTime;
    private String mDriverDistance;
    /**
     * DetailHolder reads this field directly, which requires it to be a non-static inner class;
     * the other holders are static.
     */
    public Bundle savedInstanceState;

    /**
     * The activity and its LayoutInflater are taken here, so the fragment must already be
     * attached: getActivity returns null on a detached fragment and the inflater call then throws.
     * The fragment itself is kept and handed to every holder's render for Glide requests,
     * resources and navigation.
     */
    DetailAdapter(@NonNull Fragment fragment, Spot spot, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mInflater = fragment.getActivity().getLayoutInflater();
        mSpot = spot;
    }

    /**
     * Inflates the layout for the requested section and wraps it in its holder. Only the six ids
     * from getItemViewType reach here; any other value falls through the switch and returns null.
     * CKHolder also gets the activity so it can give its list a horizontal layout manager once, at
     * creation.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DETAIL:
                holder = new DetailHolder(mInflater.inflate(R.layout.item_detail_type_detail, parent, false));
                break;
            case TYPE_COUPON:
                holder = new CouponHolder(mInflater.inflate(R.layout.item_detail_type_coupon, parent, false));
                break;
            case TYPE_PARKING:
                holder = new ParkingHolder(mInflater.inflate(R.layout.item_detail_type_parking, parent, false));
                break;
            case TYPE_OPERATOR:
                holder = new OperatorHolder(mInflater.inflate(R.layout.item_detail_type_operator, parent, false));
                break;
            case TYPE_CK:
                holder = new CKHolder(mActivity, mInflater.inflate(R.layout.item_detail_type_brand, parent, false));
                break;
            case TYPE_COMMENT:
                holder = new CommentHolder(mInflater.inflate(R.layout.item_detail_type_comment, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class and converts the position into an index within that section
     * by subtracting the sizes of the sections before it, recomputed with the same rules as
     * getItemViewType. With two coupons, position 1 maps to coupon 0 and position 2 to coupon 1;
     * position 4, the first operator row, maps to operator index 4 - 1 - 2 - 1 = 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        int detailSize = 1;
        // A null coupon list counts as zero coupons, matching the other two size calculations.
        int couponSize = mSpot.getDetailInfo().getCouponList() == null ? 0 : mSpot.getDetailInfo().getCouponList().size();
        int parkingSize = 1;
        if (viewHolder instanceof DetailHolder) {
            ((DetailHolder) viewHolder).render(mFragment, mSpot, mDriverTime);
        } else if (viewHolder instanceof CouponHolder) {
            ((CouponHolder) viewHolder).render(mFragment, mSpot.getDetailInfo().getCouponList().get(position - detailSize));
        } else if (viewHolder instanceof ParkingHolder) {
            ((ParkingHolder) viewHolder).render(mFragment, mSpot);
        } else if (viewHolder instanceof OperatorHolder) {
            // Operator rows are indexed into the spot's simple-info operator list; when that list
            // is null the holder is not rendered and keeps whatever its views already show.
            List<ChargingOperator> chargingOperatorList = mSpot.getSimpleInfo().getOperators();
            if (chargingOperatorList != null) {
                ((OperatorHolder) viewHolder).render(mFragment, chargingOperatorList.get(position - detailSize - couponSize - parkingSize), mSpot);
            }
        } else if (viewHolder instanceof CKHolder) {
            ((CKHolder) viewHolder).render(mFragment, mSpot);
        } else if (viewHolder instanceof CommentHolder) {
            ((CommentHolder) viewHolder).render(mFragment, mSpot.getLastComment());
        }
    }

    /**
     * Maps a position to its section by walking cumulative section sizes. Example: two coupons,
     * operator types "a,b", a non-empty verification list on a non-operations spot and a last
     * comment give sizes 1, 2, 1, 2, 1, 1. Positions 0, 1-2, 3, 4-5, 6 and 7 then map to detail,
     * coupon, parking, operator, verification and comment.
     */
    @Override
    public int getItemViewType(int position) {
        int detailSize = 1;
        int couponSize = mSpot.getDetailInfo().getCouponList() == null ? 0 : mSpot.getDetailInfo().getCouponList().size();
        int parkingSize = 1;
        // Operator rows are counted from the comma-separated operator-type string, not from the
        // operator list: "a,b" gives 2, null or empty gives 0, and String.split drops trailing
        // empty pieces, so "a," gives 1.
        int operatorSize = TextUtils.isEmpty(mSpot.getOperatorTypes()) ? 0 : mSpot.getOperatorTypes().split(",").length;
        // The verification row appears only for spots whose operate type is not
        // OPERATETYPE_OPERATIONS and whose verification list is non-null and non-empty.
        int ckSize = mSpot.getOperateType() == Spot.OPERATETYPE_OPERATIONS ? 0 : (mSpot.getDetailInfo().getVerificationList() == null || mSpot.getDetailInfo().getVerificationList().size() == 0) ? 0 : 1;
        // At most one comment row, present only when the spot has a last comment.
        int commentSize = mSpot.getLastComment() == null ? 0 : 1;
        // Position 0 is always the detail header because detailSize is fixed at 1.
        if (position == 0) {
            return TYPE_DETAIL;
        } else if (position < detailSize + couponSize) {
            return TYPE_COUPON;
        } else if (position < detailSize + couponSize + parkingSize) {
            return TYPE_PARKING;
        } else if (position < detailSize + couponSize + parkingSize + operatorSize) {
            return TYPE_OPERATOR;
        } else if (position < detailSize + couponSize + parkingSize + operatorSize + ckSize) {
            return TYPE_CK;
        } else if (position < detailSize + couponSize + parkingSize + operatorSize + ckSize + commentSize) {
            return TYPE_COMMENT;
        } else {
            // Positions at or past getItemCount's total land here; both methods sum the same six
            // sizes, so they must be edited together.
            throw new IllegalStateException("Position: " + position);
        }
    }

    /**
     * Sums the six section sizes with the same rules as getItemViewType and onBindViewHolder; with
     * the example above this gives 1 + 2 + 1 + 2 + 1 + 1 = 8 rows. Changing how any section is
     * sized here without the matching change in those two methods shifts or breaks position
     * lookups.
     */
    @Override
    public int getItemCount() {
        int detailSize = 1;
        int couponSize = mSpot.getDetailInfo().getCouponList() == null ? 0 : mSpot.getDetailInfo().getCouponList().size();
        int parkingSize = 1;
        int operatorSize = TextUtils.isEmpty(mSpot.getOperatorTypes()) ? 0 : mSpot.getOperatorTypes().split(",").length;
        int ckSize = mSpot.getOperateType() == Spot.OPERATETYPE_OPERATIONS ? 0 : (mSpot.getDetailInfo().getVerificationList() == null || mSpot.getDetailInfo().getVerificationList().size() == 0) ? 0 : 1;
        int commentSize = mSpot.getLastComment() == null ? 0 : 1;
        return detailSize + couponSize + parkingSize + operatorSize + ckSize + commentSize;
    }

    /**
     * Stores both strings, then notifyDataSetChanged rebinds every visible row, not only the
     * detail header. The detail row reads only the duration; the distance it shows is computed
     * from the panel's current location during render.
     */
    void setDriveTime(String dur, String dis) {
        mDriverTime = dur;
        mDriverDistance = dis;
        notifyDataSetChanged();
    }

    /**
     * Header row with pictures, rating, service information, a contact button, a small map with
     * the spot marker, and the distance and address lines.
     */
    class DetailHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.navi)
        ImageView mNavi;
        @Bind(R.id.icon_count)
        TextView mIconCount;
        @Bind(R.id.picture_layout)
        FrameLayout mPictureLayout;
        @Bind(R.id.rating_bar)
        RatingBar mRatingBar;
        @Bind(R.id.score)
        TextView mScore;
        @Bind(R.id.restriction)
        TextView mRestriction;
        @Bind(R.id.service_time)
        TextView mServiceTime;
        @Bind(R.id.service_ask)
        TextView mServiceAsk;
        @Bind(R.id.marker)
        ImageView mMarker;
        @Bind(R.id.map)
        MapView mapView;
        @Bind(R.id.drive_time)
        TextView mDriveTime;
        @Bind(R.id.address)
        TextView mAddress;
        /**
         * Null until the first render; a non-null value tells later binds to skip map creation and
         * marker adding.
         */
        private AMap aMap;

        DetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the header in a fixed order: pictures, navigation click, rating, a default service
         * time, then a per-operate-type pass that overwrites the restriction and service-time
         * texts, followed by the contact button, the map, and the distance and address lines. The
         * picture count's and contact button's visibility and the picture click listener are set
         * on every path, so those never carry over from an earlier bind.
         */
        void render(final Fragment fragment, final Spot spot, String driverTime) {
            renderPicture(fragment, spot);
            mNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analysis.onEvent(fragment.getActivity(), "导航-充电点详情");
                    // The current location comes from the PanelFragment two levels above the given
                    // fragment, and the cast fails if the fragment is placed elsewhere.
                    // MapUtils.naviSelectDialog then gets that location with the spot's
                    // coordinates and address.
                    LatLng gps = ((PanelFragment) fragment.getParentFragment().getParentFragment()).getPanelManager().getLocation();
                    MapUtils.naviSelectDialog(fragment.getActivity(), gps, spot.getLatLng(), spot.getAddress());
                }
            });
            mRatingBar.setIsIndicator(true);
            // A score of exactly 0 shows the no-rating text in the theme's light text color; any
            // other score is printed with one decimal in a fixed color, so 4 becomes "4.0分".
            mRatingBar.setRating(spot.getScore());
            if (0 == spot.getScore()) {
                mScore.setText("暂无评分");
                mScore.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight, fragment.getActivity().getTheme()));
            } else {
                mScore.setText(String.format(Locale.CHINA, "%.1f分", spot.getScore()));
                mScore.setTextColor(-695220);
            }
            // Sets a default service-time text; the switch below overwrites it for the three known
            // operate types, so this value remains only for any other type.
            if (TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime())) {
                mServiceTime.setText("暂无营业时间");
            } else {
                mServiceTime.setText(spot.getDetailInfo().getBusinessTime());
            }
            // Personal spots show the owner's operator-detail name as the contact, or an empty
            // name when the owner or its detail is missing. In the service-time slot they show the
            // service description or a please-book-ahead note. Public and operations spots show a
            // type label followed by the service description, and the business time or a
            // no-information text.
            switch (spot.getOperateType()) {
                case Spot.OPERATETYPE_PERSONAL:
                    mRestriction.setText(String.format("联系人: %s",
                            spot.getSimpleInfo().getOwner() == null ? "" : spot.getSimpleInfo().getOwner().getOperatorDetail() == null ? "" : spot.getSimpleInfo().getOwner().getOperatorDetail().getName()));
                    mServiceTime.setText(TextUtils.isEmpty(spot.getDetailInfo().getServiceDesc()) ?
                            "个人充电点，请提前预约" : spot.getDetailInfo().getServiceDesc());
                    break;
                case Spot.OPERATETYPE_PUBLIC:
                    mRestriction.setText(String.format("公共站点 %s", spot.getDetailInfo().getServiceDesc()));
                    mServiceTime.setText(TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime()) ?
                            "暂无营业时间信息" : spot.getDetailInfo().getBusinessTime());
                    break;
                case Spot.OPERATETYPE_OPERATIONS:
                    mRestriction.setText(String.format("营运站点 %s", spot.getDetailInfo().getServiceDesc()));
                    mServiceTime.setText(TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime()) ?
                            "暂无营业时间信息" : spot.getDetailInfo().getBusinessTime());
                    break;
            }
            // Picks what the contact button does, in priority order. A property manager with both
            // name and phone opens an information dialog; otherwise a spot phone opens a call
            // dialog; otherwise a personal spot owned by someone other than the logged-in user
            // opens a chat. In every other case the button is hidden.
            if (spot.getDetailInfo().getPropertyInfo() != null
                    && !TextUtils.isEmpty(spot.getDetailInfo().getPropertyInfo().getName())
                    && !TextUtils.isEmpty(spot.getDetailInfo().getPropertyInfo().getPhone())) {
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time from the spot the listener captured, so the dialog
                        // uses the property data present when the button is tapped.
                        final ChargingPropertyManager property = spot.getDetailInfo().getPropertyInfo();
                        // The dialog is built from a layout resource; its title, description,
                        // picture list, website, phone, WeChat and Weibo views are then looked up
                        // by id inside it before it is shown.
                        final CenterDialog dialog = new CenterDialog.Builder(fragment.getActivity())
                                .contentLayoutRes(R.layout.dialog_property_information)
                                .build();
                        dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.getDialog().dismiss();
                            }
                        });
                        TextView title = (TextView) dialog.getDialog().findViewById(R.id.title);
                        title.setText(property.getName());
                        TextView content = (TextView) dialog.getDialog().findViewById(R.id.content);
                        content.setText(property.getDesc());
                        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.list);
                        // The picture strip is hidden when the property has no pictures; otherwise
                        // it scrolls horizontally with an ImageAdapter, which is also passed to
                        // the SizeDivider decoration.
                        if (property.getPictures() == null || property.getPictures().size() == 0) {
                            list.setVisibility(View.GONE);
                        } else {
                            list.setVisibility(View.VISIBLE);
                            list.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            ImageAdapter adapter = new ImageAdapter(fragment, property.getPictures());
                            list.addItemDecoration(new SizeDivider(adapter));
                            list.setAdapter(adapter);
                        }
                        TextView url = (TextView) dialog.getDialog().findViewById(R.id.website);
                        url.setText("官网: ");
                        // Clicking the website text opens the URL through Actions.showBanner with
                        // the property name as title, instead of the span's default link handling.
                        // The span is attached only when a website is present, leaving just the
                        // label otherwise.
                        URLSpan urlSpan = new URLSpan(property.getWebsite(), ResourcesCompat.getColor(fragment.getResources(), R.color.linked, fragment.getActivity().getTheme()), 0, 0, false) {
                            @Override
                            public void onClick(View widget) {
                                Actions.showBanner(fragment.getActivity(), getURL(), property.getName());
                            }
                        };
                        if (!TextUtils.isEmpty(property.getWebsite())) {
                            SpannableString ss = new SpannableString(property.getWebsite());
                            ss.setSpan(urlSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            url.append(ss);
                        }
                        // LinkMovementMethod routes taps on the text to the span's onClick;
                        // without it the span would not react.
                        url.setMovementMethod(LinkMovementMethod.getInstance());
                        TextView tel = (TextView) dialog.getDialog().findViewById(R.id.tel);
                        tel.setText("电话: ");
                        // Tapping the phone text opens a confirmation dialog showing the property
                        // phone; its positive button dials that number as a tel: URI, and both
                        // buttons dismiss the dialog.
                        URLSpan urlSpan1 = new URLSpan(property.getWebsite(), ResourcesCompat.getColor(fragment.getResources(), R.color.linked, fragment.getActivity().getTheme()), 0, 0, false) {
                            @Override
                            public void onClick(View widget) {
                                CenterDialog.create(fragment.getActivity(), "提示", property.getPhone(),
                                        "取消", new IDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }, "呼叫", new IDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogPlus dialog, View view) {
                                                AndroidUtils.dial(fragment.getActivity(), String.format("tel:%s", property.getPhone()));
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        };
                        SpannableString ss1 = new SpannableString(property.getPhone());
                        ss1.setSpan(urlSpan1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tel.append(ss1);
                        tel.setMovementMethod(LinkMovementMethod.getInstance());
                        TextView wechat = (TextView) dialog.getDialog().findViewById(R.id.wechat);
                        // The WeChat and Weibo rows are hidden when their values are empty; their
                        // text is still set, so visibility alone decides whether they show.
                        wechat.setVisibility(TextUtils.isEmpty(property.getWebchat()) ? View.GONE : View.VISIBLE);
                        wechat.setText(String.format("微信: %s", property.getWebchat()));
                        TextView weibo = (TextView) dialog.getDialog().findViewById(R.id.weibo);
                        weibo.setVisibility(TextUtils.isEmpty(property.getBlog()) ? View.GONE : View.VISIBLE);
                        weibo.setText(String.format("微博: %s", property.getBlog()));
                        dialog.getDialog().show();
                    }
                });
            } else if (!TextUtils.isEmpty(spot.getPhone())) {
                // Fallback contact: a confirmation dialog with the spot phone as its content,
                // where cancel only dismisses and call dismisses and then dials the number as a
                // tel: URI.
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CenterDialog.Builder(fragment.getActivity())
                                .footer()
                                .build()
                                .setContent(spot.getPhone())
                                .setNegative("取消", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositive("呼叫", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                        AndroidUtils.dial(fragment.getActivity(), "tel:" + spot.getPhone());
                                    }
                                })
                                .show();
                    }
                });
            } else if (spot.getOperateType() == Spot.OPERATETYPE_PERSONAL && spot.getOwner() != null
                    && !TextUtils.isEmpty(spot.getOwner().getId())
                    && !spot.getOwner().getId().equals(App.getAccountUser().getId())) {
                // The chat option needs an owner with a non-empty id that differs from the
                // logged-in account's id, so an owner viewing their own spot gets no chat button;
                // App.getAccountUser() must be non-null on this path.
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Actions.chat(fragment, spot.getOwner());
                    }
                });
            } else {
                // Hiding the button also covers a recycled holder whose earlier bind showed it.
                mServiceAsk.setVisibility(View.GONE);
            }

            // The map view's onCreate runs once per holder, on the first bind, using the adapter's saved state.
            MarkerOptions markerOption = new MarkerOptions();
            // Marker options are rebuilt on every bind, but the marker is added only in the
            // first-bind block below, so each holder's map receives it once.
            markerOption.position(spot.getLatLng());
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(JsonConfig.getMarkerIcon(fragment.getContext(), spot)));
            markerOption.setFlat(true);
            if (aMap == null) {
                mapView.onCreate(savedInstanceState);
                aMap = mapView.getMap();
                aMap.addMarker(markerOption);
            }
            // The camera is reset on every bind: zoom level first, then centered on the spot's
            // coordinates.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(spot.getLatLng()));
            // Shows "--" until a location is known; otherwise the straight-line distance from the
            // panel's location to the spot is formatted by Formatter.formatDistance.
            String driverDistance = "--";
            LatLng gps = ((PanelFragment) fragment.getParentFragment().getParentFragment()).getPanelManager().getLocation();
            if (gps != null) {
                Formatter.Distance distance = Formatter.formatDistance(MapUtils.calculateLineDistance(gps, spot.getLatLng()), false);
                driverDistance = distance.toString();
            }
            // With a route duration the line shows a driving time followed by the distance in
            // parentheses; without one it shows only the distance.
            if (driverTime != null) {
                mDriveTime.setText(String.format("驾车约%s(%s)", driverTime, driverDistance));
            } else {
                mDriveTime.setText(String.format("距离%s", driverDistance));
            }
            mAddress.setText(spot.getAddress());
        }

        /**
         * Shows the first spot image with center-crop and rounded corners, and a count badge only
         * for two or more images (three images give "3张"). Tapping opens PhotosFragment with the
         * serialized spot under the key "spot". With no images it shows the no-picture drawable
         * and removes the click listener, so a recycled row stops opening photos.
         */
        private void renderPicture(final Fragment fragment, final Spot spot) {
            if (spot.getDetailInfo().getImages() != null && spot.getDetailInfo().getImages().size() > 0) {
                if (spot.getDetailInfo().getImages().size() <= 1) {
                    mIconCount.setVisibility(View.GONE);
                } else {
                    mIconCount.setVisibility(View.VISIBLE);
                    mIconCount.setText(String.format(Locale.CHINA, "%d张", spot.getDetailInfo().getImages().size()));
                }
                mPictureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("spot", spot);
                        Activities.startActivity(fragment, PhotosFragment.class, bundle);
                    }
                });
                String url = spot.getDetailInfo().getImages().get(0);
                Glide.with(fragment)
                        .load(url)
                        .placeholder(R.drawable.ic_default_picture)
                        .bitmapTransform(new CenterCrop(fragment.getActivity()), new RoundedCornersTransformation(fragment.getActivity(), 6, 0))
                        .into(mIcon);
            } else {
                mIconCount.setVisibility(View.GONE);
                mIcon.setImageResource(R.drawable.ic_no_picture);
                mPictureLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * One row per coupon: render loads the coupon icon with a placeholder, shows the title, and on
     * tap opens the coupon URL through Actions.showBanner with that title.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.text)
        TextView mText;
        @Bind(R.id.coupon_layout)
        LinearLayout mCouponLayout;

        CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void render(final Fragment fragment, final SpotDiscountInfo coupon) {
            Glide.with(fragment)
                    .load(coupon.getIcon())
                    .fitCenter()
                    .placeholder(R.drawable.ic_charger_preferential)
                    .into(mIcon);
            mText.setText(coupon.getTitle());
            mCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.showBanner(fragment.getActivity(), coupon.getUrl(), coupon.getTitle());
                }
            });
        }
    }

    /**
     * Parking fee row; only mPricePark's text varies, and mNext is hidden on every path of render.
     */
    static class ParkingHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.price_park)
        TextView mPricePark;
        @Bind(R.id.next)
        TextView mNext;

        ParkingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * setText resets the label before each append, so rebinding never accumulates text. Fee
         * type 0 appends unknown, 1 appends free, and any other type appends the parking fee
         * string, or a generic charged label when that string is empty.
         */
        void render(Fragment fragment, Spot spot) {
            String priceParking = spot.getDetailInfo().getParkingFee();
            mPricePark.setText("停车费: ");
            if (spot.getDetailInfo().getParkingFeeType() == 0) {
                mPricePark.append("未知");
                mNext.setVisibility(View.GONE);
            } else if (spot.getDetailInfo().getParkingFeeType() == 1) {
                mPricePark.append("免费");
                mNext.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(priceParking)) {
                    mPricePark.append("收费");
                } else {
                    mPricePark.append(priceParking);
                }
                mNext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One row per operator, showing its logo, name, fee and payment descriptions, and an optional
     * contact button.
     */
    static class OperatorHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.operator_layout)
        LinearLayout mOperatorLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.service_ask)
        TextView mServiceAsk;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.charger_description)
        TextView mChargerDescription;

        OperatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The operator layout is hidden for personal spots while the row still takes its position.
         * A null operator detail gives the default icon, an empty name and no contact button. The
         * fee and payment lines come from the spot's simple info and fall back to fixed texts when
         * empty.
         */
        private void render(final Fragment fragment, ChargingOperator operator, final Spot spot) {
            if (Spot.OPERATETYPE_PERSONAL == spot.getOperateType()) {
                mOperatorLayout.setVisibility(View.GONE);
            } else {
                mOperatorLayout.setVisibility(View.VISIBLE);
            }
            // May be null; every read below checks it, except inside the click handler, which is
            // installed only when it is non-null.
            final ChargingOperatorDetail chargingOperatorDetail = operator.getOperatorDetail();

            ImageLoader.loadAssertIcon(mIcon, R.drawable.ic_default_image, chargingOperatorDetail == null ? null : chargingOperatorDetail.getLogo());
            mName.setText(chargingOperatorDetail == null ? "" : chargingOperatorDetail.getName());
            mDescription.setVisibility(View.VISIBLE);
            mDescription.setText(String.format("收费说明: %s", TextUtils.isEmpty(spot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : spot.getSimpleInfo().getChargingFeeDesc()));
            mChargerDescription.setVisibility(View.VISIBLE);
            mChargerDescription.setText(String.format("支付方式: %s", TextUtils.isEmpty(spot.getSimpleInfo().getPayTypeDesc()) ? "未知" : spot.getSimpleInfo().getPayTypeDesc()));
            // The contact button appears only when the operator detail has a service phone.
            if (chargingOperatorDetail == null || TextUtils.isEmpty(chargingOperatorDetail.getServicePhone())) {
                mServiceAsk.setVisibility(View.GONE);
            } else {
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positive dials the service phone as a tel: URI; both buttons dismiss the
                        // dialog.
                        CenterDialog dialog = new CenterDialog.Builder(fragment.getActivity())
                                .footer()
                                .contentLayoutRes(R.layout.dialog_content_operator)
                                .build()
                                .setNegative("取消", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }).setPositive("呼叫", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(DialogPlus dialog, View view) {
                                        AndroidUtils.dial(fragment.getActivity(), "tel:" + chargingOperatorDetail.getServicePhone());
                                        dialog.dismiss();
                                    }
                                }).show();
                        // The dialog is already showing; its title, phone, work-time and download
                        // views are filled in afterwards through getDialog().
                        DialogPlus contentView = dialog.getDialog();
                        TextView title = (TextView) contentView.findViewById(R.id.title);
                        title.setText(String.format("联系%s", chargingOperatorDetail.getName()));
                        TextView tel = (TextView) contentView.findViewById(R.id.tel);
                        tel.setText(String.format("客服电话: %s", chargingOperatorDetail.getServicePhone()));
                        TextView workTime = (TextView) contentView.findViewById(R.id.work_time);
                        // The work-time line is hidden when the operator has no service
                        // description.
                        if (TextUtils.isEmpty(chargingOperatorDetail.getServiceDesc())) {
                            workTime.setVisibility(View.GONE);
                        } else {
                            workTime.setVisibility(View.VISIBLE);
                            workTime.setText(chargingOperatorDetail.getServiceDesc());
                        }
                        LinearLayout download = (LinearLayout) contentView.findViewById(R.id.download_layout);
                        ImageView logo = (ImageView) contentView.findViewById(R.id.download_logo);
                        TextView app = (TextView) contentView.findViewById(R.id.download_app);
                        app.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        // The download block shows the operator logo and a link only when an app
                        // link is present; tapping the link sends a browsable ACTION_VIEW intent
                        // for it.
                        if (chargingOperatorDetail.getAppLink() != null && !TextUtils.isEmpty(chargingOperatorDetail.getAppLink())) {
                            Glide.with(fragment)
                                    .load(chargingOperatorDetail.getLogo())
                                    .placeholder(R.drawable.ic_default_image)
                                    .fitCenter()
                                    .into(logo);
                            download.setVisibility(View.VISIBLE);
                            app.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(chargingOperatorDetail.getAppLink()));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // Any failure to start the intent, such as no app handling the
                                    // link, is swallowed, and the tap then does nothing.
                                    try {
                                        fragment.getActivity().startActivity(intent);
                                    } catch (Throwable ignore) {
                                    }
                                }
                            });
                        } else {
                            download.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    static class CKHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.support_car_list)
        RecyclerView mSupportCarList;
        @Bind(R.id.more_support_car)
        TextView mMoreSupportCar;

        CKHolder(Activity activity, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once here rather than in render, since a holder is created once but bound many
            // times.
            mSupportCarList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        void render(final Fragment fragment, final Spot spot) {
            // A new VerifyListAdapter over the spot's verification list replaces the old one on
            // every bind.
            mSupportCarList.setAdapter(new VerifyListAdapter(fragment, spot.getDetailInfo().getVerificationList()));
            mMoreSupportCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("spot", spot);
                    // Opens VerifyRecordPageFragment with the serialized spot under "spot" and
                    // DetailFragment.REQUEST_VERIFY as the request code.
                    Activities.startActivity(fragment, VerifyRecordPageFragment.class, bundle, DetailFragment.REQUEST_VERIFY);
                }
            });
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.certified)
        ImageView mCertified;
        @Bind(R.id.header_layout)
        FrameLayout mHeaderLayout;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.index_of_other_comment)
        TextView mIndexOfOtherComment;
        @Bind(R.id.user_brand_layout)
        LinearLayout mUserBrandLayout;
        @Bind(R.id.signature)
        TextView mSignature;
        @Bind(R.id.rated_bar)
        RatingBar mRatedBar;
        @Bind(R.id.score_count_text)
        TextView mScoreCountText;
        @Bind(R.id.score_layout)
        LinearLayout mScoreLayout;
        @Bind(R.id.content)
        ExpandableTextView mContent;
        @Bind(R.id.ask_text)
        ExpandableTextView mAskText;
        @Bind(R.id.ask_layout)
        LinearLayout mAskLayout;
        @Bind(R.id.verify_text)
        TextView mVerifyText;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.body)
        LinearLayout mBody;
        @Bind(R.id.content_picture_list)
        NoScrollerGridView mContentPictureList;
        @Bind(R.id.all_comments)
        TextView mAllComments;

        CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the spot's last comment: the author header, then regular content, question text or
         * verification text by model type, then pictures and score.
         */
        void render(final Fragment fragment, SocialModel comment) {
            // The all-comments link switches the parent PanelPagerFragment to tab index 2; the
            // cast fails if the fragment's parent is another type.
            mAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PanelPagerFragment) fragment.getParentFragment()).changeTab(2);
                }
            });
            // An empty click listener still makes the body clickable, so taps on it are consumed
            // there and do not reach its parent.
            mBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // ctime is in seconds and shown in mSignature; multiplying by 1000L keeps the product
            // in long arithmetic, so values above 2,147,483 seconds do not overflow as an int
            // product would.
            mSignature.setText(Formatter.formatTime(new Date(comment.getCtime() * 1000L)));

            Activity activity = fragment.getActivity();

            // The text is parsed for topic links, given clickable label spans, and has emojis
            // drawn as images sized to the content view's text size.
            TopicLinkParser parser = new TopicLinkParser(comment.content);
            SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
            DynamicCommon.addLabelClickSpan(activity, builder, parser);
            EmojiconHandler.addEmojis(activity, builder, (int) mContent.mContent.getTextSize(), 1, (int) mContent.mContent.getTextSize());


            mContent.setText(builder, new SparseBooleanArray(), 0);
            // Toggles the expand label between the collapse text and the view-full-text prompt.
            mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                    if (isExpanded) {
                        expandView.setText("收起");
                    } else {
                        expandView.setText("查看全文");
                    }
                }
            });

            // Header parts are made visible on every bind, before the author check.
            mSignature.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mUserBrandLayout.setVisibility(View.VISIBLE);
            UserInfoView.setUserCarIcon(comment.getAuthor(), mUserBrandLayout, activity);
            AccountUser author = comment.getAuthor();
            // Everything below runs only with a non-null author; without one, the name, avatar,
            // per-type layouts, pictures and score keep what an earlier bind left.
            if (author != null) {
                String tempName = author.getNickname();
                // Nicknames longer than 12 characters are cut to their first 12 plus "...", so a
                // 15-character name shows 12 characters and the ellipsis.
                if (!TextUtils.isEmpty(tempName) && tempName.length() > 12) {
                    tempName = tempName.substring(0, 12) + "...";
                }
                mName.setText(tempName);
                Glide.with(fragment)
                        .load(comment.getAuthor().getImage())
                        .bitmapTransform(new CropCircleTransformation(activity))
                        .placeholder(R.drawable.ic_head_default)
                        .into(mIcon);

                /*
                 *   提问和充电验证单独显示，其余按普通评论显示
                 */
                switch (comment.getModelType()) {
                    // Questions hide the score and regular content and put their text in the ask
                    // view, parsed for topic links like the content but without emoji replacement.
                    case SocialModelType.CHARGING_POINT_ASK:
                        mScoreLayout.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mAskLayout.setVisibility(View.VISIBLE);
                        mVerifyLayout.setVisibility(View.GONE);
                        TopicLinkParser parser1 = new TopicLinkParser(comment.content);
                        SpannableStringBuilder ss = new SpannableStringBuilder(parser1.parser());
                        DynamicCommon.addLabelClickSpan(activity, ss, parser1);
                        mAskText.setText(ss, new SparseBooleanArray(), 0);
                        mAskText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                            @Override
                            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                                if (isExpanded) {
                                    expandView.setText("收起");
                                } else {
                                    expandView.setText("查看全文");
                                }
                            }
                        });
                        break;
                    // Shows the comment text with a result tag: a verification result of 1 gives
                    // the charge-succeeded tag, and any other value gives the charge-failed tag.
                    case SocialModelType.CHARGING_POINT_VERIFY:
                        mScoreLayout.setVisibility(View.GONE);
                        mContent.setVisibility(View.GONE);
                        mAskLayout.setVisibility(View.GONE);
                        mVerifyLayout.setVisibility(View.VISIBLE);
                        mVerifyText.setText(String.format("%s %s", comment.getContent(), comment.getVerificationResult() == 1 ? "[充电成功]" : "[充电失败]"));
                        break;
                    // Any other model type is shown as a regular rated comment.
                    default:
                        mScoreLayout.setVisibility(View.VISIBLE);
                        mContent.setVisibility(View.VISIBLE);
                        mAskLayout.setVisibility(View.GONE);
                        mVerifyLayout.setVisibility(View.GONE);
                        break;
                }

                // Needed so the clickable spans in all three text views respond to taps.
                mContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                mAskText.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                mVerifyText.setMovementMethod(LinkMovementMethod.getInstance());

                // The picture grid is hidden when the comment has no images; otherwise it gets a
                // new ContentPictureAdapter on each bind.
                if (comment.getImages() == null || comment.getImages().size() <= 0) {
                    mContentPictureList.setVisibility(View.GONE);
                } else {
                    mContentPictureList.setVisibility(View.VISIBLE);
                    ContentPictureAdapter adapter = new ContentPictureAdapter(activity, fragment, comment.getImages());
                    mContentPictureList.setAdapter(adapter);
                }

                // Scores of -1 or 0 show the no-score text and hide the rating bar; any other
                // value is shown on the bar. For questions and verifications the whole score
                // layout is already hidden above.
                if (comment.getScore() == -1 || comment.getScore() == 0) {
                    mScoreCountText.setVisibility(View.VISIBLE);
                    mScoreCountText.setText("暂无打分");
                    mRatedBar.setVisibility(View.GONE);
                } else {
                    mScoreCountText.setVisibility(View.GONE);
                    mRatedBar.setVisibility(View.VISIBLE);
                    mRatedBar.setRating(comment.getScore());
                }
            }
        }
    }
}
