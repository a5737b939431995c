/*
 * Lists city names as tappable rows for the address-selection fragment. Each holder keeps the
 * adapter's type. When a row is rendered, it writes the name and installs a click listener that
 * logs an analytics event and asks the fragment to search for the name with "市" appended. Type 1
 * picks the departure label and any other value the destination label, so one adapter serves both
 * choices.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.beltaza.app.R;
import com.beltaza.app.dao.Word;

import java.util.List;

public class HotCityAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {
    private SelectAddressFragment mFragment;
    private final int mType;


    public HotCityAdapter(SelectAddressFragment fragment, List<String> data, int type) {
        super(fragment.getActivity(), data);
        mType = type;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type is handed to the holder when it is created, because the click listener reads it
        // each time the holder is bound again.
        return new HotCityHolder(mInflater.inflate(R.layout.item_route_hot_city, parent, false), mType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HotCityHolder) holder).renderView(mFragment, getItem(position));
    }


    static class HotCityHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.hot_city_name)
        TextView cityName;
        @Bind(R.id.hot_city_layout)
        LinearLayout cityLayout;
        private final int mType;

        public HotCityHolder(View view, int type) {
            super(view);
            mType = type;
            ButterKnife.bind(this, view);
        }

        public void renderView(final SelectAddressFragment fragment, final String name) {
            cityName.setText(name);
            // Each bind installs a new listener that replaces the old one, so a recycled row
            // searches for its current name.
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An mType of 1 gives "出发地"; any other value, such as 2 or 0, gives "目的地".
                    String s = (mType == 1 ? "出发地" : "目的地");
                    Analysis.onEvent(fragment.getActivity(), "在确认" + s + ",选择热门城市--行程规划");
                    // For example, a name of "杭州" is searched as Word("杭州市").
                    fragment.search(new Word(name + "市"), true);

                }
            });

        }

    }
}
