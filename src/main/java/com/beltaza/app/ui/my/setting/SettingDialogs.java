/*
 * Static factories for the confirmation and choice dialogs used by the settings screens, each
 * building, wiring and showing a CenterDialog or BottomDialog. All but deleteOrSetDefault return
 * the DialogPlus so the caller can keep or dismiss it. Four of the center dialogs share one shape:
 * a text message, a cancel button that only dismisses, and a confirm button that passes the click
 * to the caller's View.OnClickListener, when not null, before dismissing. savePictureDialog
 * instead downloads an image through Glide off the main thread, copies it to a temporary file and
 * announces it to the media scanner. thirdBindPhone opens the phone binding screen for a result.
 * No state is kept between calls.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.beltaza.app.R;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.orhanobut.dialogplus.DialogPlus;

import de.greenrobot.common.io.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingDialogs {

    /**
     * Returns the already shown dialog; the download started by confirm runs on after it, since
     * the positive handler dismisses right after subscribing rather than waiting for the result.
     */
    public static DialogPlus savePictureDialog(final Activity activity, final String url) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("请确认是否保存该图片到本地?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // subscribeOn(Schedulers.io()) makes the map below run off the main
                        // thread, which matters because Glide's get() blocks until the file is
                        // downloaded.
                        Observable.just(url)
                                .subscribeOn(Schedulers.io())
                                .map(new Func1<String, File>() {
                                    @Override
                                    public File call(String s) {
                                        // Destination comes from AndroidUtils.getTmpFile(); the
                                        // Glide cache file is copied there, so the path reported
                                        // to the user is the copy.
                                        File dest = AndroidUtils.getTmpFile();
                                        try {
                                            // Integer.MIN_VALUE for width and height is Glide's
                                            // original-size marker, so the image is fetched
                                            // unscaled.
                                            File file = Glide.with(activity).load(s).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                            FileUtils.copyFile(file, dest);
                                        } catch (Exception e) {
                                            // Wrapping in OnErrorThrowable lets the checked
                                            // exception leave call() and arrive in onError below.
                                            throw OnErrorThrowable.from(e);
                                        }
                                        return dest;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<File>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Every failure, whether download or copy, shows the same
                                        // network hint and is logged.
                                        Toost.message("保存图片失败, 请检查网络连接是否正常!");
                                        Ln.e(e);
                                    }

                                    @Override
                                    public void onNext(File file) {
                                        // The media scanner broadcast with the file's URI lets
                                        // gallery apps pick up the new image; the saved path is
                                        // then shown to the user.
                                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                                        Toost.message("该图片已被存至" + file.getPath());
                                    }
                                });
                        // Dismisses at once; success or failure is reported later by toast on the
                        // main thread.
                        dialog.dismiss();
                    }
                })
                .show();
        return centerDialog.getDialog();
    }

    /**
     * Shows a bottom dialog with only the list content layout, no footer and no views wired; the
     * caller gets the DialogPlus to fill or dismiss.
     */
    public static DialogPlus proviceDialog(final Activity activity) {
        BottomDialog bottomDialog = new BottomDialog.Builder(activity)
                .content(R.layout.dialog_content_list)
                .build().show();
        return bottomDialog.getDialog();
    }

    /**
     * Confirm passes the positive button's view to listener and then dismisses; with a null
     * listener confirm just closes the dialog like cancel.
     */
    public static DialogPlus deleteCarDialog(final Activity activity, final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("是否移除爱车？")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
        // Shown through the DialogPlus directly, while savePictureDialog calls show() at the end
        // of the builder chain.
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * Same flow as deleteCarDialog, with an unbind prompt and an unbind confirm label.
     */
    public static DialogPlus cancelBind(final Activity activity, final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("确定要解除绑定?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("解除绑定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * title becomes the message body, so the caller chooses the prompt text; confirm and cancel
     * work as in deleteCarDialog.
     */
    public static DialogPlus bindPhone(final Activity activity, final String title, final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent(title)
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * Takes the concrete AccountSafeFragment so the binding screen is started from that fragment
     * with its REQUEST_CODE_BINDPHONE request code.
     */
    public static DialogPlus thirdBindPhone(final AccountSafeFragment fragment) {
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity()).footer().build()
                .setContent("解除当前绑定需要绑定手机号")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("绑定手机号", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Here the dialog is dismissed before the next screen starts, the reverse
                        // of the listener-based dialogs above.
                        dialog.dismiss();
                        Activities.startActivity(fragment, BindPhoneFragment.class, AccountSafeFragment.REQUEST_CODE_BINDPHONE);
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * Same as deleteCarDialog apart from the message text.
     */
    public static DialogPlus deleteCar(final Activity activity, final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("确定要删除该车吗?")
                .setNegative("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositive("确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * Uses a custom content layout with delete and set-default views and no footer; both views
     * share one listener, so the caller tells them apart by the clicked view's id, and nothing is
     * returned.
     */
    public static void deleteOrSetDefault(Activity context, final View.OnClickListener listener) {
        final CenterDialog centerDialog = new CenterDialog.Builder(context)
                .contentLayoutRes(R.layout.dialog_default_delete)
                .build().show();
        View.OnClickListener choiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Dismissed before the callback, so the listener runs with the dialog already
                    // closing.
                    centerDialog.getDialog().dismiss();
                    listener.onClick(v);
                }
            }
        };
        centerDialog.getDialog().findViewById(R.id.delete).setOnClickListener(choiceListener);
        centerDialog.getDialog().findViewById(R.id.set_default).setOnClickListener(choiceListener);
    }

    /**
     * Bottom sheet with edit, move and cancel actions from the car manager content layout; the
     * returned DialogPlus is already shown.
     */
    public static DialogPlus carSuccessManager(Fragment fragment, final View.OnClickListener editListener, final View.OnClickListener moveListener) {
        BottomDialog bottomDialog = new BottomDialog.Builder(fragment.getActivity())
                .footer(R.layout.dialog_bottom_footer)
                .content(R.layout.dialog_content_car_manager)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        dialog.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses first and then calls its listener if present; a null
                // listener just closes the sheet.
                dialog.dismiss();
                if (editListener != null) {
                    editListener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.move_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (moveListener != null) {
                    moveListener.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown on the DialogPlus itself, only after all three views are wired.
        dialog.show();
        return dialog;
    }
}
