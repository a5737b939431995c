/*
 * Compound input bar that inflates a text box, a send button, a panel-switch icon and an emoji
 * panel. It keeps the send button enabled only while the text is non-empty and within the length
 * limit. Every text change runs checkLength, which toggles the button and shows an over-limit
 * error, and a click on send hands the trimmed text to the registered InputListener. It also
 * implements PanListener, so a PanHelper can flip the switch icon between its emoji and keyboard
 * levels as panels open and close.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.appbase.R;

public class InputLayout extends FrameLayout implements View.OnClickListener, PanListener {

    /**
     * Image levels for the switch icon: onPanStatusChange picks LEVEL_INPUT while the emoji panel
     * is open and LEVEL_EMOJI otherwise.
     */
    private static final int LEVEL_INPUT = 0;
    private static final int LEVEL_EMOJI = 1;
    ImageView mInputSwitch;
    InputText mInputEdit;
    TextView mInputSend;
    LinearLayout mInputBar;
    EmojiPanLayout mEmojiPanLayout;
    private static final int DEFAULT_LENGTH = 200;
    /**
     * Character limit used by checkLength; a value of zero or less switches off the over-limit
     * check.
     */
    private int mMaxLength = DEFAULT_LENGTH;

    private InputListener mInputListener;

    /**
     * Sets an error giving how many characters exceed the limit, so 205 characters with a limit of
     * 200 gives 5. checkLength posts it rather than running it inline, and onDetachedFromWindow
     * removes it.
     */
    private Runnable mShowErrorRunnable = new Runnable() {
        @Override
        public void run() {
            mInputEdit.setError(String.format("超出%s个字", mInputEdit.getText().length() - mMaxLength));
        }
    };

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor. The inflated layout must supply the five ids looked up below
     * with the matching view types, or the casts fail.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_base_input, this);
        mInputSwitch = (ImageView) view.findViewById(R.id.input_switch);
        mInputEdit = (InputText) view.findViewById(R.id.input_edit);
        mInputSend = (TextView) view.findViewById(R.id.input_send);
        mInputBar = (LinearLayout) view.findViewById(R.id.input_layout);
        mEmojiPanLayout = (EmojiPanLayout) view.findViewById(R.id.emoji_pan_layout);

        mInputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLength();
            }
        });
        // Starts disabled because the box starts empty; checkLength enables it once text arrives.
        mInputSend.setEnabled(false);
        mInputSend.setOnClickListener(this);
        // Forwards key events seen before the IME to the optional field listener. With none set it
        // returns false, so the event is not consumed.
        mInputEdit.setOnKeyPreImeListener(new InputText.OnKeyPreImeListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                return mOnKeyPreImeListener != null && mOnKeyPreImeListener.onKey(keyCode, event);
            }
        });

        // Lets the emoji panel write selected emoji into this text box.
        mEmojiPanLayout.setEdit(mInputEdit);
    }

    private InputText.OnKeyPreImeListener mOnKeyPreImeListener;

    public interface InputListener {
        void onSendClick(CharSequence text);
    }

    public void setInputTouchListener(OnTouchListener listener) {
        mInputTouchListener = listener;
    }

    private OnTouchListener mInputTouchListener;

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending error runnable so it does not run against a detached view.
        removeCallbacks(mShowErrorRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_send) {
            if (mInputListener != null) {
                // Trims both ends and collapses each run of line breaks into one, so "a\n\n\nb" is
                // sent as "a\nb". Without a listener the click does nothing.
                String text = mInputEdit.getText().toString().trim();
                text = text.replaceAll("\n{1,}", "\n");
                mInputListener.onSendClick(text);
            }
        }
    }

    public void setInputHint(CharSequence hint) {
        mInputEdit.setHint(hint);
    }

    public String getInputContent() {
        return mInputEdit.getText().toString();
    }

    public void setInputContent(CharSequence content) {
        mInputEdit.setText(content);
        // Moves the cursor to the end of the new text.
        mInputEdit.setSelection(mInputEdit.length());
    }

    public void setMaxLength(int length) {
        setMaxLength(length, true);
    }

    /**
     * When allowContinuedInput is false, a LengthFilter replaces the box's filters so typing stops
     * at the limit. When it is true, no filter is added: extra text is allowed but flagged by
     * checkLength, and a filter set by an earlier false call stays in place. The method re-checks
     * at once so the button reflects the new limit.
     */
    public void setMaxLength(int length, boolean allowContinuedInput) {
        if (!allowContinuedInput) {
            mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        mMaxLength = length;
        checkLength();
    }

    /**
     * Empty text always disables sending. With a positive limit, over-limit text posts the error
     * and disables sending, while text within it clears the error and enables sending. With a
     * limit of zero or less, the button keeps whatever state it had.
     */
    private void checkLength() {
        int contentLength = mInputEdit.length();
        if (contentLength == 0) {
            mInputSend.setEnabled(false);
        } else if (mMaxLength > 0) {
            if (contentLength > mMaxLength) {
                post(mShowErrorRunnable);
                mInputSend.setEnabled(false);
            } else {
                mInputEdit.setError(null);
                mInputSend.setEnabled(true);
            }
        }
    }

    public void hideSwitchBtn() {
        mInputSwitch.setVisibility(GONE);
    }

    public void setRightBtnTxt(String txt) {
        // Null or empty text leaves the current label.
        if (!TextUtils.isEmpty(txt)) {
            mInputSend.setText(txt);
        }
    }

    public void setEditTextHint(String hint){
        mInputEdit.setHint(hint);
    }

    @Override
    public void onPanStatusChange(int status) {
        // STATUS_RICH_PAN matches no branch, so the icon keeps its previous level.
        if (status == PanListener.STATUS_HIDE) {
            mInputSwitch.setImageLevel(LEVEL_EMOJI);
        } else if (status == PanListener.STATUS_KEY_PAN) {
            mInputSwitch.setImageLevel(LEVEL_EMOJI);
        } else if (status == PanListener.STATUS_EMOJI_PAN) {
            mInputSwitch.setImageLevel(LEVEL_INPUT);
        }
    }
}
