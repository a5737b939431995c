/*
 * Shows pay products as selectable price cards, each one third of the screen width, with at most
 * one card highlighted. replaceAll loads the list and clears the selection. It also sets the
 * context that onBindViewHolder reads for display metrics, so it must run before any row is bound.
 * A tap reports the price text and product to the listener, toggles the selection and redraws
 * every row so both the old and new cards restyle.
 */
package com.beltaza.app.ui.my.wallet;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.bean.PayProduct;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 充值适配器
 */

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.BaseViewHolder> {

    private ArrayList<PayProduct> dataList = new ArrayList<>();
    /**
     * -1 means no card is selected; it is reset on every replaceAll.
     */
    private int lastPressIndex = -1;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(String text,PayProduct payProduct);
    }

    public void replaceAll(List<PayProduct> list,Context context) {

        lastPressIndex = -1;
        mContext = context;
        dataList.clear();
        // A null or empty list leaves the adapter with no rows.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RechargeAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout and holder.
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one, parent, false));
    }

    /**每个item宽度为屏幕宽度减去边距后的三分之一，高度自适应
    *@param holder 所要设宽高的item
    *@param position 所要设宽高itme的位置
    */
    @Override
    public void onBindViewHolder(RechargeAdapter.BaseViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;//宽度，单位为px

        int height = dm.heightPixels;//高度，单位为px

        // Width is in raw pixels: a 1080 px wide screen gives (1080 - 50) / 3 = 343 px per card.
        params.width = (width-50)/3;

        holder.setData(dataList.get(position));
    }

    @Override

    public int getItemViewType(int position) {

        // Each position is its own view type, so a recycled holder is only reused at the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    private class OneViewHolder extends RechargeAdapter.BaseViewHolder {
        private TextView tv;
        private TextView tx_dz;
        private LinearLayout linlay_back;

        public OneViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tx_dz = (TextView) itemView.findViewById(R.id.tx_dz);
            linlay_back = (LinearLayout)itemView.findViewById(R.id.linlay_back);
            // setItemClickListener must have been called before any tap, because the handler calls
            // the listener without a check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notyfy = 0;
                    int position = getAdapterPosition();
                    PayProduct payProduct = dataList.get(position);
                    // Strips the "¥ " prefix, so the listener gets plain text such as "10.5".
                    mItemClickListener.onItemClick(tv.getText().toString().replace("¥ ",""),payProduct);
                    // Tapping the selected card again clears the selection; tapping another card
                    // moves it there.
                    if(lastPressIndex == position){
                        lastPressIndex = -1;
                    }else{
                        lastPressIndex = position;
                    }
                    // A full refresh so both the previously selected card and the newly selected
                    // card are restyled.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        void setData(PayProduct data) {

            if(data != null){
                DecimalFormat df = new DecimalFormat("0.##");
                // The money string is parsed as an integer in cents and shown in yuan, so "1050"
                // shows as "¥ 10.5" and "1000" as "¥ 10". A non-numeric string throws
                // NumberFormatException.
                tv.setText("¥ "+df.format(Integer.parseInt(data.getMoney())/100.0));
                // Money and bonus are added in cents before conversion: "1000" and "150" give
                // 11.5.
                tx_dz.setText("到账："+df.format((Integer.parseInt(data.getMoney())+Integer.parseInt(data.getBonus()))/100.0)+"元");

                // The selected card gets white text and the selected border; all other cards get
                // black text and the plain border.
                if (getAdapterPosition() == lastPressIndex) {
                    tv.setSelected(true);
                    tv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                    linlay_back.setBackgroundResource(R.drawable.text_view_border_select);
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                    linlay_back.setBackgroundResource(R.drawable.text_view_border);
                }
            }

        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public  class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(PayProduct data) {
        }
    }
    int notyfy = 0;
}
