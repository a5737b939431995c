/*
 * Feeds a RecyclerView list of collected timeline items: posts with images, posts with video, spot
 * comments, spot questions and charging verifications, plus a trailing load-more row.
 * getItemViewType maps each item's model type to a view type, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder hands the item to one fill method per type. The fill
 * methods share three modes. In chat-pick mode, a tap returns the item to the calling activity and
 * finishes it. In editing mode, a cover and radio button let the user select items and the host's
 * listener is told of each change. In plain browsing, taps open detail screens. The expand state
 * of long text is kept in one position-keyed map shared by all rows.
 */
package com.beltaza.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.VideoUrl;
import com.beltaza.app.ui.charging.panel.comment.CenterImageSpan;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.my.mainpage.DynamicCommon;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.ui.view.VideoView;
import com.beltaza.app.utils.Formatter;
import com.beltaza.app.utils.JsonConfig;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the divider provider, handing one colour drawable and a 10 dp size to the divider
 * for every row except the excluded position.
 */
public class MyCollectArticleAdapter extends BaseRecyclerAdapter<TimelineModel, RecyclerView.ViewHolder> implements DrawableDivider.DrawableProvider {
    /**
     * View-type codes returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder, so all six must stay distinct. The spot codes 7, 9 and 8 are chosen by
     * model types 11, 12 and 13 respectively.
     */
    private static final int SPOT_ASK = 9;
    private static final int SPOT_VALIDATE = 8;
    private static final int SPOT_COMMENT = 7;
    private static final int TYPE_Video = 0;
    private static final int TYPE_Article = 1;
    private static final int TYPE_MORE = 2;
    /**
     * Static, so each adapter construction overwrites these values for every instance; the
     * constructor sets them to 240 dp converted to pixels.
     */
    private static int mVideoWidth = 240;
    private static int mVideoHeight = 240;
    /**
     * Chat-pick mode, fixed for the adapter's lifetime. Tapping a row's cover returns the item as
     * a chat message and finishes the activity.
     */
    private final boolean mSelectMode;
    MyCollectArticleFragment mFragment;
    /**
     * Called after each radio toggle so the host can react to the changed selection. It must be
     * non-null by the time any radio button can be clicked.
     */
    private OnItemSelectChangeListener mOnItemSelectChangeListener;
    private int mDividerSize;
    private Drawable mDividerDrawable;

    /**
     * One player manager shared by all video rows; each VideoView receives it when its row is
     * bound. The item-change callback does nothing.
     */
    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
            new PlayerItemChangeListener() {
                @Override
                public void onPlayerItemChanged(MetaData metaData) {

                }
            });
    private int model = 1;
    /**
     * Switched through setEditing. While true, and chat-pick mode is off, rows show the cover and
     * radio button for multi-select.
     */
    private boolean isEditing = false;
    /**
     * Maps city code to city info, used to show a spot's city name. It may stay null, in which
     * case every location text is blank.
     */
    private Map<String, ConfigCityInfo> mMap;
    /**
     * Holds expand and collapse state for long texts. It is passed with the adapter position to
     * every ExpandableTextView bind, so all item kinds share one map keyed by position.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    /**
     * The fragment must be attached, since its activity is read for the base adapter and for the
     * pixel conversions. The divider drawable is loaded from a colour resource using the
     * activity's theme.
     */
    public MyCollectArticleAdapter(OnItemSelectChangeListener onItemSelectChangeListener,
                                   MyCollectArticleFragment context, List<TimelineModel> data,
                                   boolean selectMode, EndlessScrollListener.IMore more) {
        super(context.getActivity(), data, more);
        mFragment = context;
        mOnItemSelectChangeListener = onItemSelectChangeListener;
        mSelectMode = selectMode;
        mVideoWidth = AndroidUtils.dp2px(mActivity, 240);
        mVideoHeight = AndroidUtils.dp2px(mActivity, 240);
        mDividerSize = AndroidUtils.dp2px(context.getActivity(), 10);
        mDividerDrawable = ResourcesCompat.getDrawable(mActivity.getResources(), R.color.bgH1, mActivity.getTheme());
    }


    public boolean isEditing() {
        return isEditing;
    }

    /**
     * Leaving edit mode clears every item's checked flag, so the next edit session starts with
     * nothing selected; entering edit mode keeps the existing flags. Either way the whole list is
     * rebound so each row picks up the new mode.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
        if (!isEditing) {
            for (TimelineModel model : mItems) {
                model.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time each row is bound; no refresh is triggered here.
     */
    public void setMap(Map<String, ConfigCityInfo> map) {
        mMap = map;
    }

    /**
     * The int argument is the view type from getItemViewType, not a position. Comment, verify and
     * question holders all inflate the same collect layout and differ only in the fields they
     * bind. A type outside the six codes returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        switch (position) {
            case TYPE_Video:
                return new VideoHolder(mVideoPlayerManager, mInflater.inflate(R.layout
                        .item_my_collect_video, viewGroup, false));
            case TYPE_Article:
                return new ArticleHolder(mInflater.inflate(R.layout.item_my_collect,
                        viewGroup, false));
            case TYPE_MORE:
                // The more row receives the base adapter's load-more callback mMore.
                return new MoreHolder(mInflater.inflate(R.layout.listview_more, viewGroup, false), mMore);
            case SPOT_COMMENT:
                return new CommentHolder(mInflater.inflate(R.layout.item_comment_collect,
                        viewGroup, false));
            case SPOT_VALIDATE:
                return new VerifyHolder(mInflater.inflate(R.layout.item_comment_collect,
                        viewGroup, false));
            case SPOT_ASK:
                return new QuestionHolder(mInflater.inflate(R.layout.item_comment_collect,
                        viewGroup, false));
        }
        return null;
    }

    /**
     * Recomputes the view type rather than reading it from the holder, so each cast below relies
     * on getItemViewType giving the same answer for this position at create time and bind time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_Video:
                setVideoData((VideoHolder) holder, getItem(position),position);
                break;

            case TYPE_Article:
                setArticleData((ArticleHolder) holder, getItem(position), position);
                break;
            case TYPE_MORE:
                // The more row has no item, since getItem returns null for it, so only its status
                // is refreshed.
                updateStatus(holder);
                break;
            case SPOT_COMMENT:
                initComment((CommentHolder) holder, getItem(position).getModelData(),position);
                break;
            case SPOT_VALIDATE:
                initVerify((VerifyHolder) holder, getItem(position).getModelData(),position);
                break;
            case SPOT_ASK:
                initAsk((QuestionHolder) holder, getItem(position).getModelData(),position);
                break;
        }
    }

    /**
     * The more row is checked first because getItem returns null for the last position while it
     * shows. For example, with 10 items and the more row shown, getItemCount is 11 and position 10
     * is TYPE_MORE. Model type 2 becomes a video row only when its video list is non-empty, which
     * setVideoData relies on when it reads the first video. Any other model type falls back to an
     * article row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mMore.canShow() && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        SocialModel data = getItem(position).getModelData();
        switch (data.getModelType()) {
            case 11:
                return SPOT_COMMENT;
            case 12:
                return SPOT_ASK;
            case 13:
                return SPOT_VALIDATE;
            case 2:
                if (data.getVideos() != null && data.getVideos().size() > 0) {
                    return TYPE_Video;
                } else {
                    return TYPE_Article;
                }

        }
        return TYPE_Article;
    }


    /**
     * Fills the shared parts through setCommonData and loads the image grid, then applies one of
     * three modes. Chat pick takes precedence over editing, and browsing is the default.
     */
    private void setArticleData(final ArticleHolder holder, TimelineModel data, int position) {
        final SocialModel item = data.getModelData();
        AccountUser user = item.getAuthor();
        setCommonData(holder, data, user,position);
        final List<ImageURL> pictures = item.getImages();
        DynamicCommon.setImageAdapter(mFragment, holder.mGridView, pictures, false);
        if (mSelectMode) {//聊天
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
            // The chat payload is message type 4 with social model type 2, the model type this row
            // came from, and it carries the images. The activity returns it under chatData with
            // RESULT_OK and closes.
            View.OnClickListener contentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    media.setSocialModelType(2);
                    media.setModelId(item.getModelId());
                    media.setAuthor(item.getAuthor());
                    media.setContent(item.getContent());
                    media.setImages(pictures);
                    media.setCtime(item.getCtime());
                    media.setCityCode(item.getCityCode());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            };
            holder.mCover.setOnClickListener(contentClick);
        } else if (isEditing) {
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            });
        } else {
            // Browsing hides the selection overlay and opens the post detail screen, keyed by
            // model id, from either the content block or the text itself. The user header is made
            // non-clickable.
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            View.OnClickListener contentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", item.getModelId());
                    Activities.startActivity(mActivity, PostDetailFragment.class, bundle);
                }
            };
            holder.mPostContentLayout.setOnClickListener(contentClick);
            holder.mPostContent.setOnClickListener(contentClick);
            holder.userInfoView.setClickable(false);
        }
    }

    /**
     * Shared by article and video rows. The header is filled only when an author exists.
     * getAppRelated() must return non-null, because its city string is read without a null check.
     */
    private void setCommonData(final CommonHolder holder, final TimelineModel data, AccountUser user, final int position) {
        final SocialModel item = data.getModelData();
        if (user != null) {
            holder.userInfoView.initViewHolder(mFragment, user, true, item.getCtime());
            holder.userInfoView.setActionVisibility(View.GONE);
            holder.userInfoView.setIconClickListenrt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPageFragment.startUserFragment(mFragment, item.author);
                }
            });
        }
        // The address line is shown only for a non-empty city string; a null or empty one hides
        // it.
        if (TextUtils.isEmpty(item.getAppRelated().getCityStr())) {
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setText(item.getAppRelated().getCityStr());
            holder.address.setVisibility(View.VISIBLE);
        }
        // The radio reflects the item's stored checked flag on every bind, since holders are
        // reused across items. Its click flips that flag, re-syncs the button and notifies the
        // listener.
        holder.radioButton.setChecked(data.isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.setChecked(!data.isChecked());
                holder.radioButton.setChecked(data.isChecked());
                mOnItemSelectChangeListener.onItemSelectChange();
            }
        });
        // ctime is in seconds. Multiplying by 1000L does the product in long arithmetic, so
        // 1500000000 s becomes 1500000000000 ms instead of overflowing an int.
        holder.time.setText(Formatter.formatTime(new Date(item.getCtime() * 1000L)));
        // The text is parsed for topic links, given clickable label spans, then given emoji spans
        // sized to the text's own size, and finally set together with the collapse map and
        // position. LinkMovementMethod is what lets those spans receive taps.
        TopicLinkParser parser = new TopicLinkParser(item.content);
        SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mPostContent.mContent.getTextSize(),1,(int) holder.mPostContent.mContent.getTextSize());
        holder.mPostContent.setText(builder, mCollapsedStatus, position);
        holder.mPostContent.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The toggle label reads 收起 (collapse) while the text is expanded and 查看全文 (view full
        // text) while it is collapsed.
        holder.mPostContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

            @Override
            public void onExpandStateChanged(TextView textView, TextView view, boolean isExpanded) {
                if (isExpanded)
                    view.setText("收起");
                else
                    view.setText("查看全文");
            }
        });
    }

    /**
     * Only reached for items whose video list is non-empty, so the first video always exists here.
     */
    private void setVideoData(final VideoHolder holder, final TimelineModel data, int position) {
        final SocialModel item = data.getModelData();
        AccountUser user = item.getAuthor();
        setCommonData(holder, data, user,position);
        VideoUrl video = item.getVideos().get(0);
        holder.mVideoView.initViewHolder(mFragment, mVideoPlayerManager, video);
        // Chat pick sends the first video's width, height and URL instead of images, still tagged
        // as social model type 2.
        if (mSelectMode) {//聊天
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
            View.OnClickListener contentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    media.setSocialModelType(2);
                    media.setModelId(item.getModelId());
                    media.setAuthor(item.getAuthor());
                    media.setContent(item.getContent());
                    media.setWidth(item.getVideos().get(0).getWidth());
                    media.setHeight(item.getVideos().get(0).getHeight());
                    media.setVideoUrl(item.getVideos().get(0).getVideoUrl());
                    media.setCtime(item.getCtime());
                    media.setCityCode(item.getCityCode());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            };
            holder.mCover.setOnClickListener(contentClick);
        } else if (isEditing) {
            // Editing sets a right margin of -120 px. Because holders are reused, the chat and
            // browsing branches reset the margins to zero so this offset does not carry over to a
            // row later bound in another mode.
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(p);
            View.OnClickListener radioClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.radioButton.performClick();
                }
            };
            holder.mCover.setOnClickListener(radioClick);
        } else {
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            // Browsing passes null listeners to the video view and header, zeroes the margins,
            // then opens the post detail from the content block or the text.
            holder.mVideoView.setListener(null);
            holder.userInfoView.setListener(null);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
            View.OnClickListener toDynamicDetail = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicModelId", item.getModelId());
                    Activities.startActivity(mActivity, PostDetailFragment.class, bundle);
                }
            };
            holder.mPostContentLayout.setOnClickListener(toDynamicDetail);
            holder.mPostContent.setOnClickListener(toDynamicDetail);
        }

    }

    //评论
    private void initComment(final CommentHolder holder, final SocialModel comment,final int position) {
        // Comment rows show the score block and the comment text and hide the verify and question
        // parts of the shared layout. The header is filled here directly rather than through
        // setCommonData.
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.VISIBLE);
        holder.mContent.setVisibility(View.VISIBLE);
        holder.mUserInfoView.initViewHolder(mFragment, comment.author, true, comment.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mFragment, comment.author);
            }
        });
        // The text goes through the same link, label and emoji steps as post text. The movement
        // method comes from the project's own text utility rather than the platform's.
        TopicLinkParser parser = new TopicLinkParser(comment.getContent());
        SpannableString builder = new SpannableString(parser.parser());
        DynamicCommon.addLabelClickSpan(mFragment.getActivity(), builder, parser);
        EmojiconHandler.addEmojis(mFragment.getActivity(), builder, (int) holder.mContent.mContent.getTextSize(),1,(int) holder.mContent.mContent.getTextSize());
        holder.mContent.mContent.setMovementMethod(com.obvezo.utils.text.LinkMovementMethod.getInstance());
        holder.mContent.setText(builder,  mCollapsedStatus, position);
        holder.mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

            @Override
            public void onExpandStateChanged(TextView textView, TextView view, boolean isExpanded) {
                if (isExpanded)
                    view.setText("收起");
                else
                    view.setText("查看全文");
            }
        });
        // Score label; for example, a score of 4 renders as 打分:4分.
        holder.mCommentScore.setText("打分:" + comment.getScore() + "分");
        holder.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // Photos are filled for every comment; setPicture hides the strip when there are none.
        holder.setPicture(holder, comment);
        // Tapping the row opens the comment detail for a result with request code 220, passing the
        // whole model under data.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });
        // The spot block appears only when the comment carries a spot. Otherwise it is hidden and
        // the location is cleared, so a reused holder shows no stale city name.
        Spot plug = comment.spot;
        if (plug != null) {
            holder.mPlugLayout.setVisibility(View.VISIBLE);
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mRating.setRating(plug.getScore());
            holder.mPlugName.setText(plug.getName());
            // The location shows the city name when the city map is set and contains this spot's
            // city code, and is cleared otherwise.
            if (mMap != null && mMap.containsKey(plug.getCityCode()))
                holder.mLocation.setText(mMap.get(plug.getCityCode()).getName());
            else
                holder.mLocation.setText("");
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));
            // A service code of 0 shows the inner-service icon; otherwise a status of -9999 shows
            // the maintain icon, and any other spot hides the icon. When both conditions hold, the
            // inner-service icon wins.
            boolean isInnerService = plug.getServiceCode() == 0;
            if (isInnerService || -9999 == plug.getStatus()) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
        } else {
            holder.mPlugLayout.setVisibility(View.GONE);
            holder.mLocation.setText("");
        }
        // Chat pick for spot rows sends the spot id, the score and a boolean verification result
        // (true only for a result of 1) alongside the text and images. The payload is tagged with
        // social model type 11 to match the comment model type.
        if (mSelectMode) {//聊天
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserChatMessage.Media media = new UserChatMessage.Media();
                    media.setMessageType(4);
                    media.setSocialModelType(11);
                    media.setModelId(comment.getModelId());
                    media.setAuthor(comment.getAuthor());
                    media.setContent(comment.getContent());
                    media.setImages(comment.getImages());
                    media.setCtime(comment.getCtime());
                    media.setSpotId(comment.getSpotId());
                    media.setScore(comment.score);
                    media.setVerificationResult(comment.getVerificationResult() == 1);
                    media.setCityCode(comment.getCityCode());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", media);
                    intent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            });
        } else if (isEditing) {
            // Comment rows bind the radio only in editing. The click reads the item through
            // getItem(position) at click time, using the position captured when this row was
            // bound.
            holder.mCover.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(getItem(position).isChecked());
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getItem(position).setChecked(!getItem(position).isChecked());
                    holder.radioButton.setChecked(getItem(position).isChecked());
                    mOnItemSelectChangeListener.onItemSelectChange();
                }
            });
            // Same -120 px right margin as video rows in editing; the other branches reset it to
            // zero.
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(p);
            holder.mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.radioButton.performClick();
                }
            });
        } else {
            holder.mCover.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.GONE);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(p);
        }
    }

    //提问
    private void initAsk(final QuestionHolder holder, final SocialModel comment,final int position) {
        // Question rows hide the comment, verify, photo and plain-text sections and show the
        // question text instead.
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mQuestionContent.setVisibility(View.VISIBLE);
        holder.mUserInfoView.initViewHolder(mFragment, comment.author, true, comment.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mFragment, comment.author);
            }
        });
        // Two placeholder characters and two spaces are put before the question. The span below
        // covers characters 0 to 2; because the prefix is two characters long, the ask icon lands
        // on it as long as the parser leaves the start of the text unchanged.
        String content = "占位  " + comment.getContent();
        TopicLinkParser parser = new TopicLinkParser(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(parser.parser());
        CenterImageSpan span = new CenterImageSpan(mFragment.getActivity(), R.drawable.ic_btn_ask, 1);
        // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 would join the icon span, while text
        // inserted at index 2 would not.
        builder.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        DynamicCommon.addLabelClickSpan(mActivity, builder, parser);
        EmojiconHandler.addEmojis(mActivity, builder, (int) holder.mQuestionContent.mContent.getTextSize(),1,(int) holder.mQuestionContent.mContent.getTextSize());
        holder.mQuestionContent.setText(builder,mCollapsedStatus, position);
        holder.mQuestionContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, TextView view, boolean isExpanded) {
                if (isExpanded)
                    view.setText("收起");
                else
                    view.setText("查看全文");
            }
        });
        // Same creation-time format as comment rows, from seconds multiplied into milliseconds.
        holder.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });
        // Unlike comment rows, pictures are filled here only when a spot is present. With no spot,
        // the photo strip stays hidden as set at the start of this method.
        Spot plug = comment.spot;
        if (plug != null) {
            holder.mPlugLayout.setVisibility(View.VISIBLE);
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mRating.setRating(plug.getScore());
            holder.mPlugName.setText(plug.getName());
            if (mMap != null && mMap.containsKey(plug.getCityCode()))
                holder.mLocation.setText(mMap.get(plug.getCityCode()).getName());
            else
                holder.mLocation.setText("");
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));
            boolean isInnerService = plug.getServiceCode() == 0;
            if (isInnerService || -9999 == plug.getStatus()) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
            holder.setPicture(holder, comment);
        } else {
            holder.mPlugLayout.setVisibility(View.GONE);
            holder.mLocation.setText("");
        }
            // The chat payload is tagged with social model type 12, the question model type, and
            // otherwise matches the comment row's.
            if (mSelectMode) {//聊天
                holder.mCover.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(p);
                holder.mCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserChatMessage.Media media = new UserChatMessage.Media();
                        media.setMessageType(4);
                        media.setSocialModelType(12);
                        media.setModelId(comment.getModelId());
                        media.setAuthor(comment.getAuthor());
                        media.setContent(comment.getContent());
                        media.setImages(comment.getImages());
                        media.setCtime(comment.getCtime());
                        media.setSpotId(comment.getSpotId());
                        media.setScore(comment.score);
                        media.setVerificationResult(comment.getVerificationResult() == 1);
                        media.setCityCode(comment.getCityCode());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chatData", media);
                        intent.putExtras(bundle);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
            } else if (isEditing) {
                holder.mCover.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setChecked(getItem(position).isChecked());
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getItem(position).setChecked(!getItem(position).isChecked());
                        holder.radioButton.setChecked(getItem(position).isChecked());
                        mOnItemSelectChangeListener.onItemSelectChange();
                    }
                });
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, -120, 0);
                holder.itemView.setLayoutParams(p);
                holder.mCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.radioButton.performClick();
                    }
                });
            } else {
                holder.mCover.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(p);
            }

    }

    //验证
    private void initVerify(final VerifyHolder holder, final SocialModel comment,final int position) {
        // Verify rows hide the question, comment, photo and text sections and show the verify
        // block. Photos are never filled for this type.
        holder.mQuestionContent.setVisibility(View.GONE);
        holder.mCommentLayout.setVisibility(View.GONE);
        holder.mPhotosLayout.setVisibility(View.GONE);
        holder.mContent.setVisibility(View.GONE);
        holder.mVerifyLayout.setVisibility(View.VISIBLE);
        holder.mUserInfoView.initViewHolder(mFragment, comment.author, true, comment.getCtime());
        holder.mUserInfoView.setActionVisibility(View.GONE);
        holder.mUserInfoView.setIconClickListenrt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageFragment.startUserFragment(mFragment, comment.author);
            }
        });
        // The radio is synced and wired on every bind here, and again inside the editing branch
        // below.
        holder.radioButton.setChecked(getItem(position).isChecked());
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getItem(position).setChecked(!getItem(position).isChecked());
                holder.radioButton.setChecked(getItem(position).isChecked());
                mOnItemSelectChangeListener.onItemSelectChange();
            }
        });
        // A verification result of exactly 1 reads 充电成功 (charging succeeded) with the status
        // selected. Any other value reads 充电失败 (charging failed) with the status unselected.
        if (comment.getVerificationResult() == 1) {
            holder.mVerifyStatus.setText("充电成功");
            holder.mVerifyStatus.setSelected(true);
        } else {
            holder.mVerifyStatus.setText("充电失败");
            holder.mVerifyStatus.setSelected(false);
        }
        holder.mTime.setText(Formatter.formatDate(comment.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", comment);
                Activities.startActivity(mFragment, SpotCommentDetailFragment.class, bundle, 220);
            }
        });
        Spot plug = comment.spot;
        if (plug != null) {
            holder.mPlugLayout.setVisibility(View.VISIBLE);
            // The verify name shows the item's content text and is set only when a spot is
            // present.
            holder.mVerifyName.setText(comment.getContent());
            holder.mRating.setRating(plug.getScore());
            holder.mPlugName.setText(plug.getName());
            if (mMap != null && mMap.containsKey(plug.getCityCode()))
                holder.mLocation.setText(mMap.get(plug.getCityCode()).getName());
            else
                holder.mLocation.setText("");
            holder.mPlugTypeImage.setImageBitmap(JsonConfig.getMarkerIcon(mFragment.getActivity(), plug));
            holder.mPlugType.setText(JsonConfig.getTypeName(plug));
            holder.mOperatorType.setText(JsonConfig.getOperatorType(plug));
            holder.mPlugState.setText(JsonConfig.getStatusText(plug));
            boolean isInnerService = plug.getServiceCode() == 0;
            if (isInnerService || -9999 == plug.getStatus()) {
                holder.mPlugStateIcon.setImageResource(isInnerService ? R.drawable.ic_charger_detail_innerservice : R.drawable.ic_charger_detail_maintain);
                holder.mPlugStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mPlugStateIcon.setVisibility(View.GONE);
            }
        } else {
            holder.mPlugLayout.setVisibility(View.GONE);
            holder.mLocation.setText("");
        }
            // The chat payload uses social model type 13, the verify model type. The editing and
            // browsing branches match those of comment and question rows.
            if (mSelectMode) {//聊天
                holder.mCover.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.GONE);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(p);
                holder.mCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserChatMessage.Media media = new UserChatMessage.Media();
                        media.setMessageType(4);
                        media.setSocialModelType(13);
                        media.setModelId(comment.getModelId());
                        media.setAuthor(comment.getAuthor());
                        media.setContent(comment.getContent());
                        media.setImages(comment.getImages());
                        media.setCtime(comment.getCtime());
                        media.setSpotId(comment.getSpotId());
                        media.setScore(comment.score);
                        media.setVerificationResult(comment.getVerificationResult() == 1);
                        media.setCityCode(comment.getCityCode());
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chatData", media);
                        intent.putExtras(bundle);
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                });
            } else if (isEditing) {
                holder.mCover.setVisibility(View.VISIBLE);
                holder.radioButton.setVisibility(View.VISIBLE);
                holder.radioButton.setChecked(getItem(position).isChecked());
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getItem(position).setChecked(!getItem(position).isChecked());
                        holder.radioButton.setChecked(getItem(position).isChecked());
                        mOnItemSelectChangeListener.onItemSelectChange();
                    }
                });
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, -120, 0);
                holder.itemView.setLayoutParams(p);
                holder.mCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.radioButton.performClick();
                    }
                });
            } else {
                holder.mCover.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(p);
            }
    }


    /**
     * Returns null for the trailing more row, so callers must check the view type first. Every
     * other position maps straight to the base list.
     */
    @Override
    public TimelineModel getItem(int position) {
        boolean hasMore = mMore.canShow();
        return hasMore && position == getItemCount() - 1 ? null : super.getItem(position);
    }

    /**
     * Adds one slot for the more row while it can show; for example, 10 items give a count of 11.
     */
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        return itemCount + (mMore.canShow() ? 1 : 0);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * Returns 0 only when position equals getItemCount(), one past the last index. Every real row,
     * the more row included, gets the 10 dp divider.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == getItemCount() ? 0 : mDividerSize;
    }


    /**
     * Holds the fields shared by article and video rows. It does not bind itself: each subclass
     * constructor calls ButterKnife.bind, whose binder chain fills these fields first.
     */
    static class CommonHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;
        @Bind(R.id.user_info)
        UserInfoView userInfoView;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.post_content_layout)
        View mPostContentLayout;
        @Bind(R.id.post_content)
        ExpandableTextView mPostContent;

        public CommonHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Declares its own mCover, which hides the common one. Code typed as VideoHolder reads this
     * field, code typed as CommonHolder reads the other, and the binder fills both from the same
     * cover view.
     */
    static class VideoHolder extends CommonHolder {
        @Bind(R.id.video_view)
        VideoView mVideoView;
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.root)
        View root;

        public VideoHolder(VideoPlayerManager<MetaData> videoPlayerManager, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the image grid and the root view to the shared fields.
     */
    static class ArticleHolder extends CommonHolder {
        @Bind(R.id.gridview)
        GridView mGridView;
        @Bind(R.id.root)
        View root;

        public ArticleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /*评论*/
    class CommentHolder extends RecyclerView.ViewHolder {
        /**
         * The comment holder's bound fields. The class is inner rather than static, so setPicture
         * can reach the adapter's fragment for inflation and image loading.
         */
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;

        public CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //设置图片布局
        public void setPicture(CommentHolder holder, SocialModel comment) {
            // Shows at most three thumbnails and puts the total count on the last one shown when
            // more than one is shown. For example, 5 pictures give three tiles with 5张 on the
            // third, 2 give two tiles with 2张 on the second, and 1 gives a single tile with no
            // label. Old tiles are removed first because the holder is reused.
            List<ImageURL> pictures = comment.getImages();
            if (pictures == null || pictures.size() == 0) {
                holder.mPhotosLayout.setVisibility(View.GONE);
            } else {
                holder.mPhotosLayout.setVisibility(View.VISIBLE);
                holder.mPhotosLayout.removeAllViews();
                int showCount = 3;
                if (pictures.size() <= 3) {
                    showCount = pictures.size();
                }
                for (int i = 0; i < showCount; i++) {
                    View item = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
                    // Glide loads each thumbnail center-cropped with a placeholder and ties the
                    // request to the fragment's lifecycle.
                    Glide.with(mFragment)
                            .load(pictures.get(i).getImageUrl())
                            .placeholder(R.drawable.ic_default_image)
                            .centerCrop()
                            .into((ImageView) item.findViewById(R.id.image));
                    if (i == (showCount - 1) && showCount != 1) {
                        TextView iamgeNum = (TextView) item.findViewById(R.id.image_size);
                        iamgeNum.setVisibility(View.VISIBLE);
                        iamgeNum.setText(pictures.size() + "张");
                    }
                    holder.mPhotosLayout.addView(item);
                }
            }
        }

    }

    /*提问*/
    class QuestionHolder extends RecyclerView.ViewHolder {
        /**
         * Same fields as the comment holder plus the verify status label. It is also inner, so
         * setPicture can use the fragment.
         */
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;

        public QuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //设置图片布局
        public void setPicture(QuestionHolder holder, SocialModel comment) {
            // Same thumbnail rule as the comment holder: up to three tiles, with a count label on
            // the last tile when more than one is shown.
            List<ImageURL> pictures = comment.getImages();
            if (pictures == null || pictures.size() == 0) {
                holder.mPhotosLayout.setVisibility(View.GONE);
            } else {
                holder.mPhotosLayout.setVisibility(View.VISIBLE);
                holder.mPhotosLayout.removeAllViews();
                int showCount = 3;
                if (pictures.size() <= 3) {
                    showCount = pictures.size();
                }
                for (int i = 0; i < showCount; i++) {
                    View item = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_comment_image, null);
                    Glide.with(mFragment)
                            .load(pictures.get(i).getImageUrl())
                            .placeholder(R.drawable.ic_default_image)
                            .centerCrop()
                            .into((ImageView) item.findViewById(R.id.image));
                    if (i == (showCount - 1) && showCount != 1) {
                        TextView iamgeNum = (TextView) item.findViewById(R.id.image_size);
                        iamgeNum.setVisibility(View.VISIBLE);
                        iamgeNum.setText(pictures.size() + "张");
                    }
                    holder.mPhotosLayout.addView(item);
                }
            }
        }

    }

    /*验证*/
    class VerifyHolder extends RecyclerView.ViewHolder {
        /**
         * Same fields as the question holder, with no picture method, since initVerify never fills
         * photos.
         */
        @Bind(R.id.cover)
        View mCover;
        @Bind(R.id.radioButton)
        RadioButton radioButton;
        @Bind(R.id.item_layout)
        LinearLayout mItemLayout;
        @Bind(R.id.user_info)
        UserInfoView mUserInfoView;
        @Bind(R.id.comment_score)
        TextView mCommentScore;
        @Bind(R.id.comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.verify_name)
        TextView mVerifyName;
        @Bind(R.id.verify_status)
        TextView mVerifyStatus;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.question_content)
        ExpandableTextView mQuestionContent;
        @Bind(R.id.comment_title)
        ExpandableTextView mContent;
        @Bind(R.id.comment_photos)
        LinearLayout mPhotosLayout;
        @Bind(R.id.plug_type_image)
        ImageView mPlugTypeImage;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.plug_name)
        TextView mPlugName;
        @Bind(R.id.plug_type)
        TextView mPlugType;
        @Bind(R.id.operator_type)
        TextView mOperatorType;
        @Bind(R.id.plug_size)
        TextView mPlugSize;
        @Bind(R.id.plug_state)
        TextView mPlugState;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.plug_state_icon)
        ImageView mPlugStateIcon;
        @Bind(R.id.date)
        TextView mTime;
        @Bind(R.id.location)
        TextView mLocation;

        public VerifyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
