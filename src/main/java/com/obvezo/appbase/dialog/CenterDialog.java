/*
 * Builds a rounded white card from code and hands it to a DialogPlus centred on screen. The card
 * has a head row with a hidden close view, a hidden title, a content area and, when the builder
 * asked for a footer, two hidden buttons with a divider. Views become visible only through
 * setTitle, setNegative, setPositive or setCloseListener, and the button setters also set the
 * click handler. updateButtons shows the divider only while both buttons are shown. The static
 * create methods chain these steps for a title, a text and two buttons.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * A dialog in the middle of the screen: an optional close button and title, a content (a text,
 * or a layout of the caller's) and, with footer(), a negative and a positive button.
 */
public class CenterDialog {

    /**
     * Default labels used when setNegative or setPositive get a null or empty text.
     */
    private static final String DEFAULT_NEGATIVE = "取消";
    private static final String DEFAULT_POSITIVE = "确定";
    private static final int TEXT_COLOR = 0xff333333;
    private static final int DIVIDER_COLOR = 0xffe5e5e5;
    /**
     * Text colour of the positive button, opaque; the negative button uses TEXT_COLOR.
     */
    private static final int POSITIVE_COLOR = 0xffff5a5f;

    private final DialogPlus mDialog;
    private final TextView mClose;
    private final TextView mTitle;
    /**
     * Null when the builder's content layout has no TextView with the id content; setContent then
     * does nothing.
     */
    private final TextView mContent;
    /**
     * mNegative, mPositive and mButtonDivider are all set when the builder called footer() and all
     * null otherwise, which is why updateButtons checks only mNegative.
     */
    private final TextView mNegative;
    private final TextView mPositive;
    private final View mButtonDivider;

    public static class Builder {
        private final Context mContext;
        private int mContentLayoutRes;
        private boolean mFooter;
        private boolean mCancelable = true;
        private int mWidth;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Left, top, right and bottom in pixels; null means all four are 0.
         */
        private int[] mMargin;
        private OnDismissListener mDismissListener;
        private OnShowListener mShowListener;

        public Builder(Context context) {
            mContext = context;
            // Three quarters of the screen width in pixels: a 1080 px screen gives 810. The cast
            // drops any fraction, so 1081 px (810.75) also gives 810.
            mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
        }

        public Builder contentLayoutRes(int layoutRes) {
            mContentLayoutRes = layoutRes;
            return this;
        }

        public Builder footer() {
            mFooter = true;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder noncancelable() {
            return cancelable(false);
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder margin(int left, int top, int right, int bottom) {
            mMargin = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder onShowListener(OnShowListener listener) {
            mShowListener = listener;
            return this;
        }

        public CenterDialog build() {
            return new CenterDialog(this);
        }
    }

    private CenterDialog(Builder builder) {
        Context context = builder.mContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Corners are rounded on the root itself; the dialog's own background is set transparent
        // below so the corners show.
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);

        FrameLayout head = new FrameLayout(context);
        mClose = new TextView(context);
        mClose.setText("\u2715");
        mClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mClose.setTextColor(0xff999999);
        mClose.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        // Hidden until setCloseListener makes it visible.
        mClose.setVisibility(View.GONE);
        head.addView(mClose, new FrameLayout.LayoutParams(wrap(), wrap(), Gravity.END | Gravity.TOP));
        root.addView(head, new LinearLayout.LayoutParams(match(), wrap()));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTextColor(TEXT_COLOR);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), 0);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(match(), wrap()));

        // With a content layout, the text target is looked up by id inside that layout. Without
        // one, a styled centred TextView is made instead.
        if (builder.mContentLayoutRes != 0) {
            View content = LayoutInflater.from(context).inflate(builder.mContentLayoutRes, root, false);
            root.addView(content);
            View text = content.findViewById(R.id.content);
            mContent = text instanceof TextView ? (TextView) text : null;
        } else {
            mContent = new TextView(context);
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mContent.setTextColor(TEXT_COLOR);
            mContent.setGravity(Gravity.CENTER);
            // Adds 4 dp between lines; the multiplier 1 keeps the font's own line height.
            mContent.setLineSpacing(dp(context, 4), 1f);
            mContent.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 24));
            root.addView(mContent, new LinearLayout.LayoutParams(match(), wrap()));
        }

        // The footer is a 1 px line across, then negative button, divider and positive button in a
        // row. Both buttons have width 0 and weight 1, so they split the row evenly around the 1
        // px divider, each 48 dp high.
        if (builder.mFooter) {
            View line = new View(context);
            line.setBackgroundColor(DIVIDER_COLOR);
            root.addView(line, new LinearLayout.LayoutParams(match(), 1));
            LinearLayout footer = new LinearLayout(context);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            mNegative = button(context, TEXT_COLOR);
            mPositive = button(context, POSITIVE_COLOR);
            mButtonDivider = new View(context);
            mButtonDivider.setBackgroundColor(DIVIDER_COLOR);
            footer.addView(mNegative, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            footer.addView(mButtonDivider, new LinearLayout.LayoutParams(1, match()));
            footer.addView(mPositive, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
            root.addView(footer, new LinearLayout.LayoutParams(match(), wrap()));
            // Both buttons start hidden, so this hides the divider until two buttons are shown.
            updateButtons();
        } else {
            mNegative = null;
            mPositive = null;
            mButtonDivider = null;
        }

        // A fresh int[4] is all zeros, so there is no margin when margin() was never called.
        int[] margin = builder.mMargin == null ? new int[4] : builder.mMargin;
        mDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.CENTER)
                .setCancelable(builder.mCancelable)
                .setContentWidth(builder.mWidth)
                .setContentHeight(builder.mHeight)
                .setMargin(margin[0], margin[1], margin[2], margin[3])
                .setContentBackgroundResource(android.R.color.transparent)
                .setOnDismissListener(builder.mDismissListener)
                .setOnShowListener(builder.mShowListener)
                .create();
    }

    /**
     * A dialog with a title (none if empty), a text and two buttons; a button whose text and
     * listener are both null is left out, an empty text gets the default label. A null listener
     * just closes the dialog.
     */
    public static CenterDialog create(Context context, CharSequence title, CharSequence content,
                                      CharSequence negative, IDialog.OnClickListener negativeListener,
                                      CharSequence positive, IDialog.OnClickListener positiveListener) {
        // Same as the method below, with cancelable true.
        return create(context, true, title, content, negative, negativeListener, positive, positiveListener);
    }

    /**
     * As above; a dialog that is not cancelable closes only through its buttons.
     */
    public static CenterDialog create(Context context, boolean cancelable, CharSequence title, CharSequence content,
                                      CharSequence negative, IDialog.OnClickListener negativeListener,
                                      CharSequence positive, IDialog.OnClickListener positiveListener) {
        // Title and content are always set; a null or empty title keeps the title hidden.
        CenterDialog dialog = new Builder(context).footer().cancelable(cancelable).build();
        dialog.setTitle(title);
        dialog.setContent(content);
        // A button is set up when either its text or its listener is given. With a listener but no
        // text, it shows the default label.
        if (negative != null || negativeListener != null) {
            dialog.setNegative(negative, negativeListener);
        }
        if (positive != null || positiveListener != null) {
            dialog.setPositive(positive, positiveListener);
        }
        return dialog;
    }

    public CenterDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        // TextUtils.isEmpty is true for null too, so null hides the title.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CenterDialog hideTitle() {
        mTitle.setVisibility(View.GONE);
        return this;
    }

    public CenterDialog setContent(CharSequence content) {
        if (mContent != null) {
            mContent.setText(content);
        }
        return this;
    }

    public CenterDialog setNegative(CharSequence text, IDialog.OnClickListener listener) {
        // Does nothing when the dialog has no footer, as setButton returns at once on a null
        // button.
        setButton(mNegative, TextUtils.isEmpty(text) ? DEFAULT_NEGATIVE : text, listener);
        return this;
    }

    public CenterDialog setPositive(CharSequence text, IDialog.OnClickListener listener) {
        setButton(mPositive, TextUtils.isEmpty(text) ? DEFAULT_POSITIVE : text, listener);
        return this;
    }

    public CenterDialog setCloseListener(IDialog.OnClickListener listener) {
        // A null text leaves the close view's own text unchanged.
        setButton(mClose, null, listener);
        return this;
    }

    public TextView getContent() {
        return mContent;
    }

    public DialogPlus getDialog() {
        return mDialog;
    }

    public CenterDialog show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void setButton(TextView button, CharSequence text, final IDialog.OnClickListener listener) {
        // Null when this button's part was not built, i.e. there is no footer.
        if (button == null) {
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(View.VISIBLE);
        // Replaces any earlier click handler, so the last setter call wins. A given listener
        // receives the DialogPlus and must dismiss it itself if the dialog should close.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mDialog, v);
                } else {
                    mDialog.dismiss();
                }
            }
        });
        // Re-checks the divider. After setPositive alone it stays hidden, and once both buttons
        // are set it shows.
        updateButtons();
    }

    private void updateButtons() {
        if (mNegative == null) {
            return;
        }
        // mPositive is non-null here because it is built together with mNegative.
        boolean both = mNegative.getVisibility() == View.VISIBLE && mPositive.getVisibility() == View.VISIBLE;
        mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    private static TextView button(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setVisibility(View.GONE);
        return button;
    }

    private static int match() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private static int wrap() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static int dp(Context context, float dp) {
        // Converts dp to pixels, rounding to the nearest by adding 0.5 before the cast. For
        // example, 4 dp at density 2.625 is 10.5, plus 0.5 is 11.0, giving 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
