/*
 * Static helpers that each build a centered footer dialog and set its text. The negative button
 * only dismisses. The positive button calls the given listener, when it is not null, with the
 * clicked view, and then dismisses. Every helper shows the dialog itself and returns the same
 * DialogPlus.
 */
package com.beltaza.app.ui.my;

import android.app.Activity;
import android.view.View;

import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class Dialogs {

    /**
     * 取消收藏
     */
    public static DialogPlus deleteCollect(Activity activity, String text, final View.OnClickListener onCancelListener) {
        // The text and both buttons are set before getDialog().show() below.
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer()
                .build()
                .setContent(text)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        // The listener runs before dismissal. A null listener makes confirm just
                        // close the dialog.
                        if (onCancelListener != null) {
                            onCancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    //取消分享或再次分享
    public static DialogPlus cancelPlug(Activity activity, int source, final View.OnClickListener onCancelListener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer()
                .build();
        // A source of 1 gives the cancel-share title plus an explanatory line. Any other value
        // gives the share-again title with no content.
        if (source == 1) {
            centerDialog.setTitle("是否确认取消分享?")
                    .setContent("取消分享后该充电点将不在充电地图显示");
        } else {
            centerDialog.setTitle("是否确认再次分享?");
        }
        // The buttons are attached after the branch, so both variants get the same pair.
        centerDialog.setNegative("取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        if (onCancelListener != null) {
                            onCancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    //退出此次编辑
    public static DialogPlus backShareSecond(Activity activity, final View.OnClickListener onCancelListener) {
        // Same shape as the others, with a fixed exit-editing prompt and no title.
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer()
                .build()
                .setContent("退出此次编辑?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        if (onCancelListener != null) {
                            onCancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * 订单评论退出
     */
    public static DialogPlus backOrderPostCommnet(Activity activity, final View.OnClickListener onCancelListener) {
        // Like deleteCollect, it is shown through getDialog().show(), here with a fixed
        // give-up-review prompt.
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("是否放弃点评?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        if (onCancelListener != null) {
                            onCancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

}
