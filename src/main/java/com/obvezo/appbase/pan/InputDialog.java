/*
 * Bottom-anchored full-screen DialogPlus that hosts an InputLayout and lets the user switch
 * between the soft keyboard and an emoji pan. A PanHelper built on the dialog's window drives that
 * switching and reports back through onPanStatusChange, which updates the InputLayout and forwards
 * the status plus the occupied height to an optional InputStatusChangeListener. Callers obtain it
 * from create, configure it, then call show, which opens the dialog before asking PanHelper for
 * the keyboard; closing goes through dismiss or a tap on the layout, both hiding the pan first.
 */
package com.obvezo.appbase.pan;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obvezo.appbase.dialog.FullScreenDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

public class InputDialog implements PanListener {
    private DialogPlus mDialog;
    private InputLayout mInputLayout;
    private PanHelper mPanHelper;
    private InputStatusChangeListener mInputStatusChangeListener;

    private InputDialog(final Fragment fragment, InputLayout.InputListener inputListener) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mInputLayout = new InputLayout(fragment.getContext());
        mInputLayout.setLayoutParams(params);
        mInputLayout.setOnClickListener(null);
        mInputLayout.setInputListener(inputListener);
        // mPanHelper is assigned at the end of this constructor; the click listeners read it only
        // when tapped, after construction.
        mInputLayout.mInputSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPanHelper.isEmojiPanShow()) {
                    mPanHelper.showEmoji();
                } else {
                    mPanHelper.showInput();
                }
            }
        });
        // A tap that reaches the full-size layout itself hides the pan and dismisses the dialog.
        mInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPanHelper.hidePan();
                mDialog.dismiss();
            }
        });

        mDialog = new FullScreenDialog.Builder(fragment.getActivity())
                .contentView(mInputLayout)
                .gravity(Gravity.BOTTOM)
                .animationStyle(0)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Dismissal by any path reports STATUS_HIDE with a height of 0.
                        if (mInputStatusChangeListener != null) {
                            mInputStatusChangeListener.onStatusChange(STATUS_HIDE, 0);
                        }
                    }
                })
                .build().getDialog();

        Window window = mDialog.getWindow();
        window.getAttributes().dimAmount = 0.6f;
        // Clearing these flags lets the dialog window take focus and work with the input method,
        // and ADJUST_RESIZE shrinks the window when the keyboard opens so the bottom-anchored
        // input stays above it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.getContainerView().setFitsSystemWindows(true);

        // The third argument is passed as null; the edit, input bar, listener view, pan listener
        // and window are all set right after, before any show call.
        mPanHelper = new PanHelper(fragment.getActivity(), mInputLayout.mEmojiPanLayout, null);
        mPanHelper.setEdit(mInputLayout.mInputEdit);
        mPanHelper.setInputBar(mInputLayout.mInputBar);
        mPanHelper.setListenerView(mInputLayout);
        mPanHelper.setPanListener(this);
        mPanHelper.setWindow(mDialog.getWindow());
    }

    public static InputDialog create(Fragment fragment, InputLayout.InputListener inputListener) {
        return new InputDialog(fragment, inputListener);
    }

    public void show() {
        mDialog.show();
        mPanHelper.showInput();
    }

    public void dismiss() {
        mPanHelper.hidePan();
        mDialog.dismiss();
    }

    public void setHint(CharSequence hint) {
        mInputLayout.setInputHint(hint);
    }

    public void setContent(CharSequence content) {
        mInputLayout.setInputContent(content);
    }

    public String getInputContent() {
        return mInputLayout.getInputContent();
    }

    public void setMaxLength(int maxLength) {
        mInputLayout.setMaxLength(maxLength);
    }

    public void setMaxLength(int maxLength, boolean showRemain) {
        mInputLayout.setMaxLength(maxLength, showRemain);
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    @Override
    public void onPanStatusChange(int status) {
        mInputLayout.onPanStatusChange(status);
        if (mInputStatusChangeListener != null) {
            // The reported height is the key pan height plus the input bar height, e.g. 800 + 120
            // = 920 px.
            mInputStatusChangeListener.onStatusChange(status, mPanHelper
                    .getKeyPanHeight() + mInputLayout.mInputBar.getHeight());
        }
    }

    public InputDialog setInputStatusChangeListener(InputStatusChangeListener inputStatusChangeListener) {
        this.mInputStatusChangeListener = inputStatusChangeListener;
        return this;
    }

    public interface InputStatusChangeListener {
        void onStatusChange(int status, int height);
    }

    public void hideSwitchBtn() {
        mInputLayout.hideSwitchBtn();
    }

    public void setRightBtnTxt(String text) {
        mInputLayout.setRightBtnTxt(text);
    }

    public void setEditTextHint(String hint) {
        mInputLayout.setEditTextHint(hint);
    }

    /**
     * Replaces the listener given to create.
     */
    public void setSendListener(InputLayout.InputListener listener) {
        mInputLayout.setInputListener(listener);
    }
}
