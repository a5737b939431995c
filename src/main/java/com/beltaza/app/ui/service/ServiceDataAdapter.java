/*
 * Feeds a grid of service tiles from a list passed through setData, reusing cell views through a
 * holder kept in the view tag. Each tile loads its image, shows its title and shows a badge when
 * the item is flagged new. A click routes by link: mall links open the mall page in an in-app
 * browser, and app-scheme links with the trip host open route planning after a login check. Other
 * links with a scheme open a banner page. Empty links and links without a scheme do nothing.
 */
package com.beltaza.app.ui.service;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.beltaza.app.App;
import com.beltaza.app.Constants;
import com.beltaza.app.R;
import com.beltaza.app.bean.ServiceData;
import com.beltaza.app.ui.browse.ScoreMallBrowseFragment;
import com.beltaza.app.utils.Actions;

import java.net.URLDecoder;
import java.util.List;

public class ServiceDataAdapter extends BaseAdapter {
    private final BaseFragment mFragment;
    private List<ServiceData> mData;
    private Activity mActivity;

    public ServiceDataAdapter(BaseFragment fragment) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
    }

    /**
     * Keeps the caller's list by reference and refreshes the grid; with null, getCount reports an
     * empty grid.
     */
    public void setData(List<ServiceData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public ServiceData getItem(int position) {
        // Returns null when no list is set; a position outside the list still throws from
        // List.get.
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceData serviceData = getItem(position);
        ViewHolder holder;
        // A new cell inflates the layout and stores its holder as the view tag. A recycled cell
        // reads that tag back, which works only because every cell this adapter returns carries a
        // ViewHolder tag.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_service, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (serviceData != null) {
            // Glide loads the image as a bitmap into the icon and shows the default image until it
            // arrives.
            Glide.with(mActivity)
                    .load(serviceData.getImg())
                    .asBitmap()
                    .placeholder(R.drawable.ic_default_image)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(holder.service_icon));
            holder.service_name.setText(serviceData.getTitle());
            holder.new_tag.setVisibility(serviceData.getIsnew() == 1 ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a recycled cell acts on its current item.
            holder.item_group_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analysis.onEvent(mActivity, serviceData.getTitle() + "-服务");
                    String url = serviceData.getLink();
                    String title = serviceData.getTitle();

                    // The mall check runs before scheme parsing. Any link whose decoded text
                    // contains the mall URL opens the fixed mall URL, not the link itself.
                    if (!TextUtils.isEmpty(url) && linksToMall(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Constants.H5Url.URL_MALL);
                        bundle.putString("title", title);
                        bundle.putBoolean("hideShareView", true);
                        bundle.putBoolean("isMallHomePage", true);
                        Activities.startActivity(mActivity, ScoreMallBrowseFragment.class, bundle);
                    } else if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        // A link with no scheme is ignored, and no fallback page opens.
                        if (uri.getScheme() != null) {

                            // App deep links: the "trip" host opens route planning, anything else falls through to the banner page
                            switch (uri.getScheme()) {
                                case "chargerlink":
                                case "cl":
                                    // A missing host is switched on as an empty string, because
                                    // switching on a null String throws. The empty string matches
                                    // no case and falls through to the banner.
                                    switch (uri.getHost() != null ? uri.getHost() : "") {
                                        case "trip":
                                            if (!App.isLogin()) {
                                                // A logged-out user is sent to login, with 44 passed
                                                // to Actions.login, and route planning does not
                                                // open.
                                                Actions.login(mFragment, 44);
                                                return;
                                            } else {
                                                Analysis.onEvent(mFragment.getActivity(), "进入自动规划条件页面--服务");
                                                Actions.route(mFragment.getActivity());
                                            }
                                            return;
                                    }
                                    // Hosts other than trip break out here and reach showBanner,
                                    // as do schemes other than the two app schemes.
                                    break;
                            }

                            Actions.showBanner(mActivity, url, title);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Decodes percent-escapes before searching, so an encoded mall URL still matches. If decoding
     * throws IllegalArgumentException on a malformed escape, the raw string is searched instead.
     * Example: a link with a stray % fails decoding and is matched as written.
     */
    private static boolean linksToMall(String url) {
        try {
            return URLDecoder.decode(url).contains(Constants.H5Url.URL_MALL);
        } catch (IllegalArgumentException e) {
            return url.contains(Constants.H5Url.URL_MALL);
        }
    }

    /**
     * A plain holder with no base class; getView finds it through the cell's view tag.
     */
    static class ViewHolder {
        @Bind(R.id.item_group_layout)
        RelativeLayout item_group_layout;
        @Bind(R.id.service_icon)
        ImageView service_icon;
        @Bind(R.id.service_name)
        TextView service_name;
        @Bind(R.id.new_tag)
        ImageView new_tag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
