/*
 * Static builders for the confirmation dialogs used across the login and registration screens.
 * Each builds a DialogPlus, sets its text and button handlers, shows it and returns the same
 * dialog, so callers get one already on screen. The bottom dialog also offers three third-party
 * login buttons that call back into the registration fragment passed in. The centred dialogs
 * differ mainly in their text and in which button runs the caller's listener.
 */
package com.beltaza.app.ui.my.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class LoginDialogs {

    /**
     * fragment must be a RegisteNextFragment or a RegisteFragment. The prompt text branches on the
     * first, and the third-party buttons cast anything else to RegisteFragment.
     */
    public static DialogPlus registeNextBackThird(final Fragment fragment,
                                                  final View.OnClickListener negativeListener,
                                                  final View.OnClickListener positiveListener
                                                  ) {
        BottomDialog bottomDialog = new BottomDialog.Builder(fragment.getActivity())
                .content(R.layout.dialog_content_the_third_login)
                .contentBackgroundResource(0)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        // Only the prompt and the positive label change between the two fragment types; the
        // negative label is the same in both.
        if (fragment instanceof RegisteNextFragment) {
            ((TextView)dialog.findViewById(R.id.content)).setText("手机号输入有误？");
            ((TextView)dialog.findViewById(R.id.positive)).setText("重输手机号");
            ((TextView)dialog.findViewById(R.id.negative)).setText("返回");
        } else {
            ((TextView)dialog.findViewById(R.id.content)).setText("真的要放弃注册吗？");
            ((TextView)dialog.findViewById(R.id.positive)).setText("继续注册");
            ((TextView)dialog.findViewById(R.id.negative)).setText("返回");
        }

        // Both buttons dismiss first and then call their listener; a null listener leaves a plain
        // dismiss.
        dialog.findViewById(R.id.positive)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                });
        dialog.findViewById(R.id.negative)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(v);
                        }
                    }
                });
        // A tap on the outer layout dismisses the dialog. The empty listeners on the two inner
        // layouts below consume taps inside the card, so those taps do not reach the outer layout.
        dialog.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.findViewById(R.id.order_login_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each third-party button dismisses the dialog and then calls the matching login method on
        // the fragment, cast by the same rule as the prompt text.
        dialog.findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).wechatLogin();
                } else {
                    ((RegisteFragment)fragment).wechatLogin();
                }
            }
        });
        dialog.findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).tencentLogin();
                } else {
                    ((RegisteFragment)fragment).tencentLogin();
                }
            }
        });
        dialog.findViewById(R.id.weibo_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (fragment instanceof RegisteNextFragment) {
                    ((RegisteNextFragment)fragment).weiboLogin();
                } else {
                    ((RegisteFragment)fragment).weiboLogin();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Only the positive button runs listener, before dismissing; the negative button just
     * dismisses. A null listener makes both buttons plain dismisses.
     */
    public static DialogPlus forgotNextBack(final Activity activity,
                                            final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("验证码下发可能有延时\n确定返回？")
                .setNegative("取消", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }
                ).setPositive("确定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (listener != null) {
                                    listener.onClick(view);
                                }
                                dialog.dismiss();
                            }
                        }
                );
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * The button roles are the reverse of forgotNextBack: the negative button runs listener and
     * then dismisses, while the positive button only dismisses, keeping the user on the screen.
     * The caller supplies the prompt as tips.
     */
    public static DialogPlus setPasswordNextBack(final Activity activity,
                                                 final String tips,
                                                 final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent(tips)
                .setNegative("以后再说", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (listener != null) {
                                    listener.onClick(view);
                                }
                                dialog.dismiss();
                            }
                        }
                ).setPositive("继续设置", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }
                );
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * Same layout and button roles as setPasswordNextBack, but with a fixed prompt.
     */
    public static DialogPlus bindPhoneBack(final Activity activity,
                                           final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent("设置密码完成手机绑定")
                .setNegative("放弃绑定", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (listener != null) {
                                    listener.onClick(view);
                                }
                                dialog.dismiss();
                            }
                        }
                ).setPositive("继续设置", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }
                );
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }

    /**
     * A single-button notice: the only button runs listener, if given, and then dismisses.
     */
    public static DialogPlus repeatBind(final Activity activity,
                                        String content,
                                        final View.OnClickListener listener) {
        CenterDialog centerDialog = new CenterDialog.Builder(activity).footer().build()
                .setContent(content)
                .setPositive("我知道了", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                if (listener != null) {
                                    listener.onClick(view);
                                }
                                dialog.dismiss();
                            }
                        }
                );
        centerDialog.getDialog().show();
        return centerDialog.getDialog();
    }
}
