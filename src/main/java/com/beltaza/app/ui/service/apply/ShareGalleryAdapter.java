/*
 * Feeds the horizontal gallery: each held entry becomes a row showing its review status, name,
 * rating, type, operator and price, and one trailing row with a fixed layout follows them. The
 * list passed in is read by reference, so the caller changes it and then calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view's tag, and a
 * missing tag marks a view that cannot be reused for an entry.
 */
package com.beltaza.app.ui.service.apply;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.bean.CollectAndShareData;
import com.beltaza.app.utils.JsonConfig;

import java.util.List;

public class ShareGalleryAdapter extends BaseAdapter {


    private Activity mActivity;
    private List<CollectAndShareData> mData;

    private LayoutInflater mInflater;

    public ShareGalleryAdapter(Activity activity, List<CollectAndShareData> collectAndShareDatas) {
        mActivity = activity;
        mData = collectAndShareDatas;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Sets the toll image level from getPriceRational and picks the price text by getPaymentType:
     * -1 and 0 give the unknown-price text, 1 free, 2 to 6 paid. Any other type falls to default,
     * which shows unknown when the price value is 999999 and free otherwise, and only there resets
     * the text colour and removes the click listener; for example type 7 with price 5 shows free.
     */
    public static void renderPrice(Activity activity, ImageView mTollImage, TextView mTextPrice, CollectAndShareData collectAndShareData) {
        mTollImage.setImageLevel(collectAndShareData.getPriceRational());
        switch (collectAndShareData.getPaymentType()) {
            case -1:
                mTextPrice.setText("收费未知");
                break;
            case 0:
                mTextPrice.setText("收费未知");
                break;
            case 1:
                mTextPrice.setText(R.string.free_charging);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                mTextPrice.setText(R.string.paid_charging);
                break;
            default:
                if (collectAndShareData.getPriceRational() == 999999) {
                    mTextPrice.setText("收费未知");
                } else {
                    mTextPrice.setText(R.string.free_charging);
                }
                mTextPrice.setTextColor(activity.getResources().getColor(R.color.textColor));
                mTextPrice.setOnClickListener(null);
                break;
        }
    }

    @Override
    public int getCount() {
        // One more than the entries, for the trailing row; an empty list still yields a count of
        // 1.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing position has no entry, so it returns null instead of indexing past the
        // list.
        return position == getCount() - 1 ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The trailing row is inflated afresh on every call and left without a tag, so it is never
        // reused as an entry row.
        if (position == getCount() - 1) {
            convertView = mInflater.inflate(R.layout.item_plug_share_horizontal_lastone, parent, false);
        } else {
            CollectAndShareData item = mData.get(position);
            ViewHolder tag = null;
            // A null tag means the recycled view came from the trailing row, so a new entry row is
            // inflated instead of reusing it.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.item_plug_share_horizontal, parent, false);
                tag = new ViewHolder();

                tag.plugStatu = (TextView) convertView.findViewById(R.id.plug_statu);
                tag.mRatingBar = (RatingBar) convertView.findViewById(R.id.rating);
                tag.mTxtCompany = (TextView) convertView.findViewById(R.id.company);
                tag.mImvTypeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
                tag.mTxtTypeText = (TextView) convertView.findViewById(R.id.type_text);
                tag.mTxtPrice = (TextView) convertView.findViewById(R.id.price_text);
                tag.mTollImage = (ImageView) convertView.findViewById(R.id.toll_image);
                tag.mOperatorText = (TextView) convertView.findViewById(R.id.operator_text);
                tag.mPlugStatusRepairImage = (ImageView) convertView.findViewById(R.id.plug_status_repair_image);
            } else {
                tag = (ViewHolder)convertView.getTag();
            }
            switch(item.getStatus()) {
                //待审核
                case 20:
                    tag.plugStatu.setText("待审核");
                    break;
                //已取消分享
                case 999:
                    tag.plugStatu.setText("已取消分享");
                    break;
                case 9999:
                    tag.plugStatu.setText("已取消分享");
                    break;
                //审核未通过
                case 250:
                    tag.plugStatu.setText("审核未通过");
                    break;
                //审核通过
                case 300:
                    tag.plugStatu.setText("审核通过");
                    break;
                default:
                    tag.plugStatu.setText("未知");
                    break;
            }

            tag.mTxtCompany.setText(item.getName());
            tag.mRatingBar.setNumStars(5);
            tag.mRatingBar.setRating(item.getScore());
            tag.mTxtTypeText.setText(JsonConfig.getTypeName(item));
            tag.mImvTypeIcon.setImageBitmap(JsonConfig.getIcon(mActivity, item));
            // Clears any logo that an earlier setOperator call left on a recycled row before the
            // operator is rendered again.
            tag.mOperatorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Entries without an operator show fixed text instead of going through setOperator.
            if (item.getOperator() == null) {
                tag.mOperatorText.setText("个人");
            } else {
                setOperator(mActivity, item, tag.mOperatorText);
            }
            renderPrice(mActivity, tag.mTollImage, tag.mTxtPrice, item);
            // Storing the holder on the view lets the next recycle skip the findViewById lookups.
            convertView.setTag(tag);
        }
        return convertView;
    }

    /**
     * Does nothing when any argument is null. A thirdParty value of 0 shows the operator's name,
     * or the third_part text with a logo drawable when the operator has no user and an empty name;
     * a value of 1 does the same without the user check; any other value leaves the view
     * unchanged.
     */
    public void setOperator(Activity activity, final CollectAndShareData casData, TextView operatorText) {
        if (activity == null || casData == null || operatorText == null)
            return;
        if (casData.getOperator() != null
                && casData.getOperator().getThirdParty() == 0) {
            //普通运营商
            if (casData.getOperator().getUser() == null) {
                if (TextUtils.isEmpty(casData.getOperator().getName())) {
                    operatorText.setText(R.string.third_part);
                    operatorText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_map_logo_5, 0, 0, 0);
                    operatorText.setVisibility(View.VISIBLE);
                } else
                    operatorText.setText(casData.getOperator().getName());
            } else {
                operatorText.setText(casData.getOperator().getName());
            }
            operatorText.setVisibility(View.VISIBLE);
        } else if (casData.getOperator() == null
                || casData.getOperator().getThirdParty() == 1) {
            //第三方运营商
            if (TextUtils.isEmpty(casData.getOperator().getName())) {
                operatorText.setText(R.string.third_part);
                operatorText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_map_logo_5, 0, 0, 0);
                operatorText.setVisibility(View.VISIBLE);
            } else {
                operatorText.setText(casData.getOperator().getName());
                operatorText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches one entry row's child views so a recycled row is rebound without looking them up
     * again.
     */
    static final class ViewHolder {
        public TextView plugStatu;
        RatingBar mRatingBar;
        TextView mTxtCompany;
        ImageView mImvTypeIcon;
        TextView mTxtTypeText;
        TextView mTxtPrice;
        ImageView mTollImage;
        TextView mOperatorText;
        ImageView mPlugStatusRepairImage;
    }
}
