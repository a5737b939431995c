/*
 * Binds rows of the user's spot feedback list, showing each SocialModel as a comment, a question
 * or a verification depending on the type fixed in the constructor. convert picks one of three
 * setters. Each one toggles sections of the shared item_comment layout, builds the text with topic
 * link spans, sets the date and makes row taps open SpotCommentDetailFragment with the model.
 * Comments and questions also add emojis, expandable text and thumbnails through setPicture. All
 * three finish in setPlugInfo, which fills the charging spot block. Expand state for long text
 * lives in one array shared by all rows, and location text needs setMap to have been called first.
 */
package com.beltaza.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.LinkMovementMethod;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.utils.Actions;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonCity;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * "我的充电站评价列表
 */
class SpotCommentAdapter extends BaseRecyclerViewAdapter<SocialModel>
        implements DrawableDivider.DrawableProvider {
    /**
     * Host fragment; it supplies the Activity context, the Glide lifecycle and the starting point
     * for the detail and photo screens.
     */
    private Fragment mFragment;
    /**
     * Region configuration keyed by code. It stays null until setMap is called, and while it is
     * null setPlugInfo leaves the location text unset.
     */
    private Map<String, ConfigCityInfo> mMap;
    /**
     * 列表类型：11 评论，12 提问，13 验证
     */
    private int mType = 0;

    /**
     * Gap between rows in pixels, computed once from 10dp in the constructor.
     */
    private int mDividerSize;

    public void setMap(Map<String, ConfigCityInfo> map) {
        this.mMap = map;
    }

    /**
     * Collapsed or expanded state of the ExpandableTextView for each layout position. It is passed
     * to setText with the row's position, so a recycled view shows the state of the row it now
     * holds.
     */
    private final SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * mType is fixed here, and only 11, 12 and 13 make convert bind anything. The fragment must be
     * attached, since getActivity() is used for the dp conversion.
     */
    SpotCommentAdapter(@NonNull Fragment fragment, @NonNull List<SocialModel> data, int type) {
        super(R.layout.item_comment, data);
        this.mFragment = fragment;
        this.mType = type;
        mDividerSize = AndroidUtils.dp2px(mFragment.getActivity(), 10);
    }

    @Override
    protected void convert(BaseViewHolder holder, SocialModel item) {
        // Any other type value, including the field's default 0, leaves the row unbound.
        switch (mType) {
            case 11:
                setComment(holder, item);
                break;
            case 12:
                setQuestion(holder, item);
                break;
            case 13:
                setVerify(holder, item);
                break;
        }
    }

    //设置评论
    private void setComment(BaseViewHolder holder, SocialModel comment) {
        // The layout carries sections for all three list types, so the comment sections are shown
        // and the others hidden. Photos start hidden, and setPicture reveals them only when the
        // model has images.
        holder.setVisible(R.id.verify_layout, false);
        holder.setVisible(R.id.question_content, false);
        holder.setVisible(R.id.comment_photos, false);
        holder.setVisible(R.id.comment_layout, true);
        holder.setVisible(R.id.comment_title, true);
        ExpandableTextView mContent = (ExpandableTextView) holder.getView(R.id.comment_title);
        // The parser's output, not the raw content, becomes the spannable, and addLabelClickSpan
        // then adds clickable spans from the parser's results.
        TopicLinkParser parser = new TopicLinkParser(comment.getContent());
        SpannableString builder = new SpannableString(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        // Emoji images are sized to the inner text view's font size so they line up with the text.
        EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) mContent.mContent.getTextSize(), 1, (int) mContent.mContent.getTextSize());
        mContent.setText(builder, mCollapsedStatus, holder.getLayoutPosition());
        // LinkMovementMethod lets the clickable label spans respond to taps.
        mContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                if (isExpanded) {
                    // The toggle label reads 收起 while expanded and 查看全文 while collapsed.
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });
        holder.setText(R.id.comment_score, "打分:" + comment.getScore() + "分");
        // ctime is in seconds, and multiplying by 1000L gives milliseconds in long arithmetic. For
        // example, 1,500,000,000 becomes 1,500,000,000,000 ms, which is too large for an int.
        holder.setText(R.id.date, Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        setPicture(holder, comment);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole model is passed to the detail screen as a Serializable under the key
                // data.
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        };
        holder.convertView.setOnClickListener(listener);
        // The listener is also attached to the expandable view and its inner text view, so taps on
        // the text open the detail just as taps elsewhere in the row do.
        mContent.setOnClickListener(listener);
        mContent.mContent.setOnClickListener(listener);
        setPlugInfo(holder, comment);
    }

    //验证设置
    private void setVerify(BaseViewHolder holder, SocialModel comment) {
        holder.setVisible(R.id.verify_layout, true);
        holder.setVisible(R.id.comment_layout, false);
        holder.setVisible(R.id.comment_title, false);
        holder.setVisible(R.id.comment_photos, false);
        holder.setVisible(R.id.question_content, false);
        TextView verifyStatus = (TextView) holder.getView(R.id.verify_status);
        TextView verifyName = (TextView) holder.getView(R.id.verify_name);
        // Only a result of 1 counts as success, and every other value, including 0, shows the
        // failure text. setSelected switches the view's selected state to match the text.
        if (comment.getVerificationResult() == 1) {
            verifyStatus.setText("充电成功");
            verifyStatus.setSelected(true);
        } else {
            verifyStatus.setText("充电失败");
            verifyStatus.setSelected(false);
        }
        holder.setText(R.id.date, Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        TopicLinkParser parser = new TopicLinkParser(comment.getContent());
        SpannableString builder = new SpannableString(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        // Verification text gets link spans only, with no emojis and no expand handling.
        verifyName.setText(builder);
        verifyName.setMovementMethod(LinkMovementMethod.getInstance());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        };
        holder.convertView.setOnClickListener(listener);
        setPlugInfo(holder, comment);
    }

    //充电桩点提问
    private void setQuestion(BaseViewHolder holder, SocialModel comment) {
        holder.setVisible(R.id.verify_layout, false);
        holder.setVisible(R.id.comment_layout, false);
        holder.setVisible(R.id.comment_title, false);
        holder.setVisible(R.id.comment_photos, false);
        holder.setVisible(R.id.question_content, true);
        ExpandableTextView mQuestionContent = (ExpandableTextView) holder.getView(R.id.question_content);
        // Two spaces separate the prefix from the content. The prefix is parsed along with the
        // content, so the parser's results refer to the same string that builder holds.
        String content = "占位  " + comment.getContent();
        TopicLinkParser parser = new TopicLinkParser(content.toString());
        SpannableString builder = new SpannableString(parser.parser());
        CenterImageSpan span = new CenterImageSpan(mFragment.getActivity(), R.drawable.ic_btn_ask, 1);
        // The icon span covers indices 0 to 2, the two prefix characters, so the ask icon is drawn
        // where they sit. INCLUSIVE_EXCLUSIVE keeps text inserted after the span outside it.
        builder.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) mQuestionContent.mContent.getTextSize(), 1, (int) mQuestionContent.mContent.getTextSize());
        mQuestionContent.setText(builder, mCollapsedStatus, holder.getLayoutPosition());
        mQuestionContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView expandView, boolean isExpanded) {
                if (isExpanded) {
                    expandView.setText("收起");
                } else {
                    expandView.setText("查看全文");
                }
            }
        });
        holder.setText(R.id.date, Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        setPicture(holder, comment);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle);
            }
        };
        holder.convertView.setOnClickListener(listener);
        mQuestionContent.setOnClickListener(listener);
        mQuestionContent.mContent.setOnClickListener(listener);
        setPlugInfo(holder, comment);
    }

    //电桩信息
    private void setPlugInfo(BaseViewHolder holder, SocialModel model) {
        RatingBar rb = (RatingBar) holder.getView(R.id.rating);
        // When spot is null, none of the spot views are set.
        Spot spot = model.spot;
        if (spot != null) {
            holder.setImageBitmap(R.id.plug_type_image, JsonConfig.getMarkerIcon(mFragment.getActivity(), spot));
            rb.setRating(spot.getScore());
            holder.setText(R.id.plug_name, spot.getName());
            // Location is filled only when region names are available and the city code has
            // exactly six characters. JsonCity derives the province and city keys from that code.
            if (mMap != null && spot.getCityCode() != null && spot.getCityCode().length() == 6) {
                String cityCode = spot.getCityCode();
                String province = JsonCity.getProvinceCode(cityCode);
                String city = JsonCity.getCityCode(cityCode);
                holder.setText(R.id.location, mMap.get(province).getName() + " " + mMap.get(city).getName());
            }
            holder.setText(R.id.plug_type, JsonConfig.getTypeName(spot));
            holder.setText(R.id.operator_type, JsonConfig.getOperatorType(spot));
            holder.setText(R.id.plug_state, JsonConfig.getStatusText(spot));
            // Service code 0 selects the inner-service icon, and otherwise a status of -9999
            // selects the maintenance icon. For any other spot the icon is hidden explicitly,
            // since a reused view may still be showing one.
            boolean isInnerService = spot.getServiceCode() == 0;
            if (isInnerService || spot.getStatus() == -9999) {
                holder.setImageResource(R.id.plug_state_icon, isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.setVisible(R.id.plug_state_icon, true);
            } else {
                holder.setVisible(R.id.plug_state_icon, false);
            }
        }
    }

    private void setPicture(BaseViewHolder h, SocialModel comment) {
        LinearLayout mPhotosLayout = (LinearLayout) h.getView(R.id.comment_photos);
        List<ImageURL> pictures = comment.getImages();
        // With no images the method returns before touching the layout, which the caller has
        // already hidden.
        if (pictures == null || pictures.size() == 0)
            return;
        // All URLs are collected, not just the shown ones, so the photo viewer can page through
        // every image.
        final List<String> images = new ArrayList<>();
        for (ImageURL picture : pictures) {
            images.add(picture.getImageUrl());
        }
        mPhotosLayout.setVisibility(View.VISIBLE);
        // The layout is cleared first because a recycled holder may still hold thumbnails from an
        // earlier row.
        mPhotosLayout.removeAllViews();
        // At most three thumbnails are shown: 5 pictures give a count of 3, and 2 pictures give a
        // count of 2.
        int count = 3;
        if (pictures.size() <= 3) count = pictures.size();
        for (int i = 0; i < count; i++) {
            View item = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
            Glide.with(mFragment).load(pictures.get(i).getImageUrl())
                    .placeholder(R.drawable.ic_default_image).centerCrop()
                    .into((ImageView) item.findViewById(R.id.image));
            // The index is copied into a final local so the listener opens the viewer at this
            // thumbnail's position in the full list.
            final int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.showPhoto(mFragment, images, finalI);
                }
            });
            // The last thumbnail shows the total picture count when more than one is shown. With 5
            // pictures the third shows 5张, with 2 the second shows 2張, and a single picture gets
            // no label.
            if (i == count - 1 && count != 1) {
                TextView iamgeNum = (TextView) item.findViewById(R.id.image_size);
                iamgeNum.setVisibility(View.VISIBLE);
                iamgeNum.setText(pictures.size() + "张");
            }
            mPhotosLayout.addView(item);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        // No drawable is supplied, so the spacing comes only from dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets no gap, and every other position gets 10dp.
        return position == 0 ? 0 : mDividerSize;
    }
}
