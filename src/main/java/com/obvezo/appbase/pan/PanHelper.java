/*
 * Coordinates the soft keyboard with an emoji panel and a rich panel that take its place below an
 * input bar, reporting each change through a PanListener. Asking for a panel while the keyboard is
 * up first hides the keyboard and sets a pending flag. When the listened view's bottom edge moves,
 * onLayoutChange calls checkStatus, which either records the keyboard height or opens the pending
 * panel. The measured height is stored under key_pan_height and reused as the panel height and the
 * input-bar margin. The edit box must be set before the keyboard is shown or hidden, and a
 * listener view must be set for state to follow keyboard changes.
 */
package com.obvezo.appbase.pan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.obvezo.DBUtils;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseApp;
import com.obvezo.utils.AndroidUtils;

public class PanHelper implements View.OnLayoutChangeListener {

    /**
     * Fallback keyboard height in dp, used until a real keyboard height has been measured and
     * stored.
     */
    private static final int DEFAULT_PAN_HEIGHT = 250;
    private final Activity mActivity;
    private final View mRichLayout;
    private final View mEmojiLayout;
    private EditText mEdit;
    private Window mWindow;
    /**
     * Pending requests, set when an emoji or rich panel is asked for while the keyboard is still
     * up; checkStatus honours them once the keyboard has gone.
     */
    private boolean mShowRickPan;
    private boolean mShowEmojiPan;
    /**
     * Cached keyboard height in pixels; zero means not yet known.
     */
    private int mKeyPanHeight;
    private View mInputBar;
    // 监听此控件的高度变化
    private View mListenerView;
    private PanListener mPanListener;
    private Animation mEmojiPanInAnimation;
    private Animation mEmojiPanOutAnimation;

    public PanHelper(Activity activity, View emojiLayout, View richLayout) {
        mActivity = activity;
        mWindow = activity.getWindow();
        mEmojiLayout = emojiLayout;
        mRichLayout = richLayout;
        mEmojiPanInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_up);
        mEmojiPanOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_up);
        // Runs at construction, before any listener or input bar is set, so at this point it can
        // only record the keyboard height or hide the panels.
        checkStatus();
    }

    /**
     * Only one view at a time drives checkStatus, so the old one is unhooked first. The new view
     * must not be null.
     */
    public void setListenerView(View view) {
        if (mListenerView != null) {
            mListenerView.removeOnLayoutChangeListener(this);
        }
        mListenerView = view;
        mListenerView.addOnLayoutChangeListener(this);
    }

    public void setPanListener(PanListener listener) {
        mPanListener = listener;
    }

    public void setEdit(EditText edit) {
        mEdit = edit;
    }

    public void setInputBar(View inputBar) {
        mInputBar = inputBar;
    }

    public void setWindow(Window window) {
        mWindow = window;
    }

    /**
     * On first use, reads the value saved under key_pan_height, passing the default height
     * converted from dp to pixels. After that the cached value is returned.
     */
    public int getKeyPanHeight() {
        if (mKeyPanHeight == 0) {
            mKeyPanHeight = DBUtils.read("key_pan_height",
                    AndroidUtils.dp2px(BaseApp.Instance(), DEFAULT_PAN_HEIGHT));
        }
        return mKeyPanHeight;
    }

    public boolean isInputPanShow() {
        return AndroidUtils.isKeyPanShow(mActivity, mWindow);
    }

    public boolean isEmojiPanShow() {
        // isShown is false if the view or any ancestor is not visible, and a missing layout counts
        // as hidden.
        return mEmojiLayout == null ? false : mEmojiLayout.isShown();
    }

    public boolean isRichPanShow() {
        return mRichLayout == null ? false : mRichLayout.isShown();
    }

    public boolean isPanShow() {
        return (isEmojiPanShow() || isInputPanShow() || isRichPanShow());
    }

    /**
     * The keyboard takes priority over emoji, and emoji over rich. Hiding the keyboard sends no
     * status here; it arrives later through onLayoutChange and checkStatus.
     */
    public void hidePan() {
        if (isInputPanShow()) {
            AndroidUtils.hideInputMethod(mActivity, mEdit);
        } else if (isEmojiPanShow()) {
            hideThirdPan(mEmojiLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_HIDE);
            }
        } else if (isRichPanShow()) {
            hideThirdPan(mRichLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_HIDE);
            }
        }
    }

    public void toggleInput() {
        if (isInputPanShow()) {
            hidePan();
        } else {
            showInput();
        }
    }

    public void showInput() {
        if (!isInputPanShow()) {
            mEdit.requestFocus();
            AndroidUtils.showInputMethod(mActivity, mEdit);
        }
    }

    public void toggleEmoji() {
        if (isEmojiPanShow()) {
            hidePan();
        } else {
            showEmoji();
        }
    }

    public void showEmoji() {
        // The panel is only flagged here; checkStatus shows it when the listened view's bottom
        // next changes with the keyboard gone.
        if (isInputPanShow()) {
            AndroidUtils.hideInputMethod(mActivity, mEdit);
            mShowEmojiPan = true;
        } else if (isRichPanShow()) {
            hideThirdPan(mRichLayout);
            showThirdPan(mEmojiLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_EMOJI_PAN);
            }
        } else if (!isEmojiPanShow()) {
            showThirdPan(mEmojiLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_EMOJI_PAN);
            }
        }
    }

    public void toggleRich() {
        if (isRichPanShow()) {
            hidePan();
        } else {
            showRich();
        }
    }

    public void showRich() {
        if (isInputPanShow()) {
            AndroidUtils.hideInputMethod(mActivity, mEdit);
            // If the emoji flag is also pending, checkStatus serves emoji first and clears only
            // that flag, which leaves this one for a later layout change.
            mShowRickPan = true;
        } else if (!isRichPanShow()) {
            if (isEmojiPanShow()) {
                hideThirdPan(mEmojiLayout);
                showThirdPan(mRichLayout);
                if (mPanListener != null) {
                    mPanListener.onPanStatusChange(PanListener.STATUS_RICH_PAN);
                }
            } else {
                showThirdPan(mRichLayout);
                if (mPanListener != null) {
                    mPanListener.onPanStatusChange(PanListener.STATUS_RICH_PAN);
                }
            }
        }
    }

    /**
     * Lifts the input bar by the keyboard height through its bottom margin and sizes the panel to
     * that same height, so the panel takes the keyboard's place, then slides it in. The input
     * bar's layout params must be MarginLayoutParams.
     */
    private void showThirdPan(View view) {
        if (mInputBar != null) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mInputBar.getLayoutParams();
            params.bottomMargin = getKeyPanHeight();
            mInputBar.requestLayout();
        }
        view.setVisibility(View.VISIBLE);
        view.getLayoutParams().height = getKeyPanHeight();
        view.requestLayout();
        view.startAnimation(mEmojiPanInAnimation);
    }

    /**
     * Reverse of showThirdPan, without an animation: the panel goes GONE and the input bar drops
     * back to a zero bottom margin.
     */
    private void hideThirdPan(View view) {
        view.setVisibility(View.GONE);
        if (mInputBar != null) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mInputBar.getLayoutParams();
            params.bottomMargin = 0;
            mInputBar.requestLayout();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Only a change of the bottom edge triggers a re-check, such as when the keyboard opens or
        // closes and resizes the listened view.
        if (bottom != oldBottom) {
            checkStatus();
        }
    }

    /**
     * A visible keyboard wins: its measured height is cached and persisted for later panels, both
     * panels are hidden and the bar is reset. Otherwise a pending emoji request is served, then a
     * pending rich request. With neither pending, everything is hidden and STATUS_HIDE is
     * reported.
     */
    private void checkStatus() {
        if (isInputPanShow()) {
            mKeyPanHeight = AndroidUtils.getKeyPanHeight(mActivity, mWindow);
            DBUtils.write("key_pan_height", mKeyPanHeight);
            if (mEmojiLayout != null) {
                mEmojiLayout.setVisibility(View.GONE);
            }
            if (mRichLayout != null) {
                mRichLayout.setVisibility(View.GONE);
            }
            if (mInputBar != null) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) mInputBar.getLayoutParams();
                params.bottomMargin = 0;
                mInputBar.requestLayout();
            }
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_KEY_PAN);
            }
        } else if (mShowEmojiPan) {
            mShowEmojiPan = false;
            showThirdPan(mEmojiLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_EMOJI_PAN);
            }
        } else if (mShowRickPan) {
            mShowRickPan = false;
            showThirdPan(mRichLayout);
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_RICH_PAN);
            }
        } else {
            if (mEmojiLayout != null) {
                mEmojiLayout.setVisibility(View.GONE);
            }
            if (mRichLayout != null) {
                mRichLayout.setVisibility(View.GONE);
            }
            if (mInputBar != null) {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) mInputBar.getLayoutParams();
                params.bottomMargin = 0;
                mInputBar.requestLayout();
            }
            if (mPanListener != null) {
                mPanListener.onPanStatusChange(PanListener.STATUS_HIDE);
            }
        }
    }
}
