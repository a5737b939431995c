package com.beltaza.app.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.utils.JsonCity;

import java.util.Map;

/**
 * Footer row of a post: where it was posted (the city and district of an area code) and the like
 * and comment buttons. The like button is selected while the user likes the post.
 */
public class AddressInfoView extends LinearLayout implements View.OnClickListener {

    public TextView mAddress;
    public TextView mLikeButton;
    public TextView mCommentButton;

    private View.OnClickListener mListener;

    public AddressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AddressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressInfoView(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.common_address_info_view, this);
        mAddress = (TextView) findViewById(R.id.address);
        mLikeButton = (TextView) findViewById(R.id.like_button);
        mCommentButton = (TextView) findViewById(R.id.comment_button);
        mLikeButton.setOnClickListener(this);
        mCommentButton.setOnClickListener(this);
    }

    /**
     * areaCode is shown when it names a known area, otherwise cityCode; with neither the address
     * text is hidden.
     */
    public void initViewData(Fragment fragment, boolean adored, String areaCode, String cityCode) {
        mLikeButton.setSelected(adored);
        String name = areaName(areaCode);
        if (TextUtils.isEmpty(name)) {
            name = areaName(cityCode);
        }
        if (TextUtils.isEmpty(name)) {
            mAddress.setVisibility(GONE);
        } else {
            mAddress.setVisibility(VISIBLE);
            mAddress.setText(name);
        }
    }

    /**
     * Receives the clicks of the like (R.id.like_button) and comment (R.id.comment_button)
     * buttons.
     */
    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    private static String areaName(String code) {
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            return null;
        }
        Map<String, ConfigCityInfo> map = JsonCity.loadMap();
        if (map == null) {
            return null;
        }
        ConfigCityInfo city = map.get(JsonCity.getCityCode(code));
        ConfigCityInfo area = map.get(code);
        if (city == null) {
            city = map.get(JsonCity.getProvinceCode(code));
        }
        if (city == null) {
            return area != null ? area.getName() : null;
        }
        if (area == null || area == city) {
            return city.getName();
        }
        return city.getName() + "·" + area.getName();
    }
}
