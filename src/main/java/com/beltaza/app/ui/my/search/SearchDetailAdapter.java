/*
 * Shows search results as a RecyclerView list of AccountUser rows. Every row uses one of five
 * layouts, chosen by the type given at construction, and an optional load-more row is added at the
 * end while the base class's mMore can show it. getItemCount, getItemViewType and getItem all
 * treat the last position as that extra row. onBindViewHolder colours keyword characters red once
 * setKeyWord has supplied non-blank text. Tapping an avatar or a row opens the user's page; the
 * message action opens ChatFragment, forwarding shareData and finishing the host activity when
 * shareData is set.
 */
package com.beltaza.app.ui.my.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.MoreHolder;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.ui.my.mainpage.UserPageFragment;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Formatter;

import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SearchDetailAdapter extends BaseRecyclerAdapter<AccountUser, RecyclerView.ViewHolder> {

    /**
     * Internal view-type codes. getItemViewType maps the external search type (1 to 5) onto these,
     * and onCreateViewHolder and onBindViewHolder switch on them.
     */
    private static final int TYPE_MESSAGE = 2;
    private static final int TYPE_FRIEND = 3;
    private static final int TYPE_VIN = 4;
    private static final int TYPE_MORE = 5;
    private static final int TYPE_EID = 6;
    private static final int TYPE_CAR_NO = 7;
    private final LayoutInflater mInflater;
    /**
     * Optional media to forward into a chat. When it is non-null, starting a chat puts it in the
     * bundle as chatShareData, then sets RESULT_OK on the host activity and finishes it. It is
     * also handed to every UserPageFragment.startUserFragment call.
     */
    private final UserChatMessage.Media shareData;
    private final BaseFragment fragment;
    private final Activity activity;
    /**
     * Search category fixed for the adapter's lifetime. Every non-more row shares the layout
     * chosen from it, so it must be 1 to 5, or getItemViewType throws on the first real row.
     */
    private final int type;
    /**
     * Count shown on every message row in a bracketed label; the same value appears on all rows.
     * Zero or a negative value hides the label.
     */
    private int total;
    /**
     * Text whose characters get highlighted. A null or whitespace-only value turns highlighting
     * off, and the rows show plain text.
     */
    private String mKeyWord;
    /**
     * Each highlighting bind replaces this with a new builder, so nothing carries over from one
     * row to the next.
     */
    private SpannableStringBuilder mStyle;

    /**
     * type must be 1 to 5 (see getItemViewType), and shareData may be null. The inflater is taken
     * from activity once and reused for every row.
     */
    public SearchDetailAdapter(BaseFragment fragment, Activity activity, UserChatMessage.Media shareData, List<AccountUser> resultData, int type, EndlessScrollListener.IMore more) {
        super(activity, resultData, more);
        this.fragment = fragment;
        this.activity = activity;
        this.shareData = shareData;
        this.type = type;
        mInflater = activity.getLayoutInflater();
    }

    /**
     * Affects only rows bound after the call, because nothing here refreshes the list. Rows
     * already on screen keep their old highlighting until they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.mKeyWord = keyWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_MESSAGE:
                holder = new MessageHolder(mInflater.inflate(R.layout.item_search_message, parent, false));
                break;
            case TYPE_FRIEND:
                holder = new FriendHolder(mInflater.inflate(R.layout.item_search_friend, parent, false));
                break;
            case TYPE_VIN:
                holder = new VinHolder(mInflater.inflate(R.layout.item_search_vin, parent, false));
                break;
            case TYPE_MORE:
                holder = new MoreHolder(mInflater.inflate(R.layout.listview_more, parent, false), mMore);
                break;
            case TYPE_EID:
                holder = new ChargerNumberHolder(mInflater.inflate(R.layout.item_search_eid, parent, false));
                break;
            case TYPE_CAR_NO:
                holder = new CarNoHolder(mInflater.inflate(R.layout.item_search_car_no, parent, false));
                break;
            default:

        }
        return holder;
    }

    /**
     * Read only by message rows while binding, so rows already on screen show the new value only
     * after they are rebound.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_MESSAGE: {
                final AccountUser user = getItem(position);
                final MessageHolder messageHolder = (MessageHolder) holder;
                // Glide loads the avatar cropped to a circle, showing the default head drawable
                // until the image arrives.
                Glide.with(mActivity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(messageHolder.mIcon);
                messageHolder.mName.setText(user.getNickname());
                // Highlighting works per character, not per substring. Each keyword character,
                // lowercased, marks only its first occurrence in the lowercased reason text.
                // Example: keyword "Ab" on "cabab" colours index 1 ('a') and index 2 ('b') and
                // leaves the later "ab" plain. A character that is absent marks nothing, and
                // spaces inside the keyword are matched too.
                if (mKeyWord != null && !mKeyWord.trim().equals("")) {
                    mStyle = new SpannableStringBuilder(user.getReasonContent());
                    String content = user.getReasonContent().toLowerCase();
                    for (int i = 0; i < mKeyWord.length(); i++) {
                        char keyword = Character.toLowerCase(mKeyWord.charAt(i));
                        // indexOf gives -1 for an absent character, which the check skips. The
                        // span from point to point + 1 covers exactly one character, and
                        // EXCLUSIVE_EXCLUSIVE stops it from growing when text is inserted at its
                        // edges.
                        int point = content.indexOf(keyword);
                        if (point >= 0) {
                            mStyle.setSpan(new ForegroundColorSpan(Color.RED), point, point + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    messageHolder.mContent.setText(mStyle);

                } else {

                    messageHolder.mContent.setText(user.getReasonContent());
                }
                // The same total is shown on every message row. For example, total 3 gives a label
                // holding [3…], and total 0 hides the label.
                if (total > 0) {
                    messageHolder.unredCount.setVisibility(View.VISIBLE);
                    messageHolder.unredCount.setText("[" + total + "条私信]");
                } else {
                    messageHolder.unredCount.setVisibility(View.GONE);
                }
                // getReasonDate is treated as seconds since the epoch and scaled to milliseconds
                // for Date; for example, 1500000000 becomes 1500000000000. The L suffix makes the
                // product a long, so it cannot overflow an int.
                messageHolder.mDate.setText(Formatter.formatTime(new Date(user.getReasonDate() * 1000L)));
                // Tapping a message row opens a chat with that user. When the row is the signed-in
                // account, it opens the account's own user page instead, since there is no chat
                // with oneself.
                messageHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            UserPageFragment.startUserFragment(fragment, user, shareData);
                            return;
                        }
                        // The chat screen receives a new UserChatSession under chatData that
                        // carries only the target user. chatShareData is added only when there is
                        // something to share.
                        Bundle bundle = new Bundle();
                        if (shareData != null) {
                            bundle.putSerializable("chatShareData", shareData);
                        }
                        UserChatSession userChatSession = new UserChatSession();
                        userChatSession.setTargetUser(user);
                        bundle.putSerializable("chatData", userChatSession);
                        Activities.startActivity(activity, ChatFragment.class, bundle);
                        // While sharing, the host activity reports RESULT_OK to its caller and
                        // closes right after the chat starts, so the search screen does not stay
                        // under the chat.
                        if (shareData != null) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });

                // The avatar always opens the user's page, even on message rows where the row
                // itself opens a chat.
                messageHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });


                break;
            }
            case TYPE_FRIEND: {
                final AccountUser user = getItem(position);
                final FriendHolder friendHolder = (FriendHolder) holder;

                // The message action is hidden on the signed-in account's own row. The click
                // handler below also returns early for that user, so a chat with oneself is never
                // started.
                if (user.equals(App.getAccountUser())) {
                    friendHolder.mMessage.setVisibility(View.GONE);
                } else {
                    friendHolder.mMessage.setVisibility(View.VISIBLE);
                }
                // UserInfoView decides how the certification badge looks for this user.
                UserInfoView.setUserCertifyIcon(user, friendHolder.mUserCertifyIcon);

                Glide.with(mActivity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(friendHolder.mIcon);

                // Uses the same first-occurrence, per-character highlighting as message rows, but
                // applied to the nickname.
                if (mKeyWord != null && !mKeyWord.trim().equals("")) {
                    mStyle = new SpannableStringBuilder(user.getNickname());
                    String content = user.getNickname().toLowerCase();
                    for (int i = 0; i < mKeyWord.length(); i++) {
                        char keyword = Character.toLowerCase(mKeyWord.charAt(i));
                        int point = content.indexOf(keyword);
                        if (point >= 0) {
                            mStyle.setSpan(new ForegroundColorSpan(Color.RED), point, point + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    friendHolder.mName.setText(mStyle);
                } else {
                    friendHolder.mName.setText(user.getNickname());
                }
                // The signature line is shown only when the signature is non-empty. Otherwise it
                // is hidden; the placeholder text is set anyway, so a recycled holder does not
                // keep the previous user's signature in the field.
                if (!TextUtils.isEmpty(user.getSignature())) {
                    friendHolder.eid.setVisibility(View.VISIBLE);
                    friendHolder.eid.setText(user.getSignature());
                } else {
                    friendHolder.eid.setVisibility(View.GONE);
                    friendHolder.eid.setText("暂无签名");
                }
                // Starts a chat the same way as a message row, passing shareData and finishing the
                // host activity when sharing. It does nothing for the signed-in account.
                friendHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareData != null) {
                            bundle.putSerializable("chatShareData", shareData);
                        }
                        UserChatSession userChatSession = new UserChatSession();
                        userChatSession.setTargetUser(user);
                        bundle.putSerializable("chatData", userChatSession);
                        Activities.startActivity(activity, ChatFragment.class, bundle);
                        if (shareData != null) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });

                // The avatar and the whole row both lead to the user's page; only the message
                // action starts a chat.
                friendHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                friendHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                break;
            }
            case TYPE_VIN: {
                final AccountUser user = getItem(position);
                final VinHolder vinHolder = (VinHolder) holder;

                // VIN rows hide the message action for the signed-in account, like friend rows.
                if (user.equals(App.getAccountUser())) {
                    vinHolder.mMessage.setVisibility(View.GONE);
                } else {
                    vinHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.setUserCertifyIcon(user, vinHolder.mUserCertifyIcon);
                Glide.with(mActivity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(vinHolder.mIcon);
                // The nickname stays plain here; the highlight goes on the reason content instead.
                vinHolder.mName.setText(user.getNickname());
                // Highlights the keyword's characters in the reason content, first occurrence of
                // each only, as on message rows.
                if (mKeyWord != null && !mKeyWord.trim().equals("")) {
                    mStyle = new SpannableStringBuilder(user.getReasonContent());
                    String content = user.getReasonContent().toLowerCase();
                    for (int i = 0; i < mKeyWord.length(); i++) {
                        char keyword = Character.toLowerCase(mKeyWord.charAt(i));
                        int point = content.indexOf(keyword);
                        if (point >= 0) {
                            mStyle.setSpan(new ForegroundColorSpan(Color.RED), point, point + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    vinHolder.mContent.setText(mStyle);
                } else {
                    vinHolder.mContent.setText(user.getReasonContent());
                }
                // Same chat start as friend rows, guarded against the signed-in account.
                vinHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareData != null) {
                            bundle.putSerializable("chatShareData", shareData);
                        }
                        UserChatSession userChatSession = new UserChatSession();
                        userChatSession.setTargetUser(user);
                        bundle.putSerializable("chatData", userChatSession);
                        Activities.startActivity(activity, ChatFragment.class, bundle);
                        if (shareData != null) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });

                // The avatar and the row open the user's page.
                vinHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                vinHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                break;
            }
            case TYPE_EID: {
                final AccountUser user = getItem(position);
                final ChargerNumberHolder chargerNumberHolder = (ChargerNumberHolder) holder;

                // Charger-number rows hide the message action for the signed-in account.
                if (user.equals(App.getAccountUser())) {
                    chargerNumberHolder.mMessage.setVisibility(View.GONE);
                } else {
                    chargerNumberHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.setUserCertifyIcon(user, chargerNumberHolder.mUserCertifyIcon);
                Glide.with(mActivity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(chargerNumberHolder.mIcon);


                // Highlights the reason content first, then places it after the fixed label.
                if (mKeyWord != null && !mKeyWord.trim().equals("")) {
                    mStyle = new SpannableStringBuilder(user.getReasonContent());
                    String content = user.getReasonContent().toLowerCase();
                    for (int i = 0; i < mKeyWord.length(); i++) {
                        char keyword = Character.toLowerCase(mKeyWord.charAt(i));
                        int point = content.indexOf(keyword);
                        if (point >= 0) {
                            mStyle.setSpan(new ForegroundColorSpan(Color.RED), point, point + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Append so the highlight spans are kept after the prefix
                    SpannableStringBuilder eidText = new SpannableStringBuilder("充电号:");
                    eidText.append(mStyle);
                    chargerNumberHolder.eid.setText(eidText);
                } else {
                    // Without a keyword, the label and the reason content are simply joined as
                    // plain text.
                    chargerNumberHolder.eid.setText("充电号:" + user.getReasonContent());
                }
                // The nickname is never highlighted on this row type.
                chargerNumberHolder.mName.setText(user.getNickname());
                // Same chat start as the other user rows, with the same early return for the
                // signed-in account.
                chargerNumberHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareData != null) {
                            bundle.putSerializable("chatShareData", shareData);
                        }
                        UserChatSession userChatSession = new UserChatSession();
                        userChatSession.setTargetUser(user);
                        bundle.putSerializable("chatData", userChatSession);
                        Activities.startActivity(activity, ChatFragment.class, bundle);
                        if (shareData != null) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });

                // The avatar and the row open the user's page.
                chargerNumberHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                chargerNumberHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                break;
            }
            case TYPE_CAR_NO: {
                final AccountUser user = getItem(position);
                final CarNoHolder carNoHolder = (CarNoHolder) holder;

                // Car-number rows hide the message action for the signed-in account.
                if (user.equals(App.getAccountUser())) {
                    carNoHolder.mMessage.setVisibility(View.GONE);
                } else {
                    carNoHolder.mMessage.setVisibility(View.VISIBLE);
                }
                UserInfoView.setUserCertifyIcon(user, carNoHolder.mUserCertifyIcon);
                Glide.with(mActivity).load(user.getImage()).bitmapTransform(new CropCircleTransformation(mActivity)).placeholder(R.drawable.ic_head_default).into(carNoHolder.mIcon);

                // On these rows the nickname gets the highlight, while the reason content below is
                // shown unstyled.
                if (mKeyWord != null && !mKeyWord.trim().equals("")) {
                    mStyle = new SpannableStringBuilder(user.getNickname());
                    String content = user.getNickname().toLowerCase();
                    for (int i = 0; i < mKeyWord.length(); i++) {
                        char keyword = Character.toLowerCase(mKeyWord.charAt(i));
                        int point = content.indexOf(keyword);
                        if (point >= 0) {
                            mStyle.setSpan(new ForegroundColorSpan(Color.RED), point, point + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    carNoHolder.mName.setText(mStyle);
                } else {
                    carNoHolder.mName.setText(user.getNickname());
                }
                // The reason content goes into the eid view as is, with no label and no
                // highlighting.
                carNoHolder.eid.setText(user.getReasonContent());

                // Same chat start as the other user rows, skipped for the signed-in account.
                carNoHolder.mMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.equals(App.getAccountUser())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        if (shareData != null) {
                            bundle.putSerializable("chatShareData", shareData);
                        }
                        UserChatSession userChatSession = new UserChatSession();
                        userChatSession.setTargetUser(user);
                        bundle.putSerializable("chatData", userChatSession);
                        Activities.startActivity(activity, ChatFragment.class, bundle);
                        if (shareData != null) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        }
                    }
                });

                // The avatar and the row open the user's page.
                carNoHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                carNoHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPageFragment.startUserFragment(fragment, user, shareData);
                    }
                });
                break;
            }
            // The load-more row has no user. The base class's updateStatus refreshes its state
            // from the holder.
            case TYPE_MORE: {
                updateStatus(holder);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        int moreCount = mMore.canShow() ? 1 : 0;
        return super.getItemCount() + moreCount;
    }

    @Override
    public int getItemViewType(int position) {
        boolean more = mMore.canShow();
        if (more && position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            // Map the search type to the row layout type
            switch (type) {
                case 1:
                    return TYPE_FRIEND;
                case 2:
                    return TYPE_MESSAGE;
                case 3:
                    return TYPE_CAR_NO;
                case 4:
                    return TYPE_VIN;
                case 5:
                    return TYPE_EID;
                default:
                    throw new RuntimeException("传入的type值有误");
            }
        }
    }

    @Override
    public AccountUser getItem(int position) {
        boolean more = mMore.canShow();
        if (more && position == getItemCount() - 1) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.unredcount)
        TextView unredCount;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for friend rows. eid holds the signature text, and mMessage is the chat action view.
     */
    static class FriendHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public FriendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for VIN rows. mContent shows the highlighted reason content.
     */
    static class VinHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.content)
        TextView mContent;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public VinHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for charger-number rows. eid shows the labelled reason content.
     */
    static class ChargerNumberHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public ChargerNumberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for car-number rows. eid shows the reason content without highlighting.
     */
    static class CarNoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message)
        View mMessage;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.eid)
        TextView eid;
        @Bind(R.id.user_certify_icon)
        ImageView mUserCertifyIcon;
        @Bind(R.id.root)
        View root;

        public CarNoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
