/*
 * Binds each share option, given as its display label, to a row showing that label and a matching
 * icon. The collect option reads the ShareModel set through setShareModel to show either the
 * collect or the uncollect label and icon.
 */
package com.beltaza.app.ui.dialog.share;

import com.beltaza.app.R;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;
import com.beltaza.lib.recyclerview.BaseViewHolder;

import java.util.List;

public class SocialShareAdapter extends BaseRecyclerViewAdapter<String> {
    private ShareModel mShareModel;

    public SocialShareAdapter(List<String> data) {
        super(R.layout.item_list_share, data);
    }

    /**
     * Must be called before any row labelled 收藏 is bound, since convert() reads isFavorite from
     * this model.
     */
    public void setShareModel(ShareModel model) {
        mShareModel = model;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
        // Icons are matched on the exact label text, so an option whose label is not listed here
        // gets its title but no icon.
        switch (item) {
            case "复制链接":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_copy_url);
                break;
            case "微信好友":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_wechat);
                break;
            case "朋友圈":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_wxcircle);
                break;
            case "QQ空间":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_qzone);
                break;
            case "QQ":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_qq);
                break;
            case "新浪微博":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_sina);
                break;
            case "删除":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_delete);
                break;
            case "收藏":
                // Overwrites the title set above: a favorite item shows 取消收藏, otherwise 收藏.
                if (mShareModel.isFavorite) {
                    helper.setText(R.id.title, "取消收藏");
                    helper.setImageResource(R.id.icon, R.drawable.umeng_socialize_favorite_on);
                } else {
                    helper.setText(R.id.title, "收藏");
                    helper.setImageResource(R.id.icon, R.drawable.umeng_socialize_favorite_off);
                }
                break;
            case "私信":
                helper.setImageResource(R.id.icon, R.drawable.ic_share_message);
                break;
        }
    }
}
