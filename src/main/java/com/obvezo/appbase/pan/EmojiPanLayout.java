/*
 * FrameLayout that hosts a ViewPager of emoji pages with a CirclePageIndicator pinned to its
 * bottom center, and inserts picked emojis into an attached EditText. It passes itself to
 * PagerEmojiAdapter as the EmojiInputListener, and each layout change recomputes how many
 * fixed-size cells fit per page. setEdit must be called for taps to have any effect; without an
 * EditText, emoji and backspace taps are ignored.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvezo.appbase.app.BaseApp;
import com.obvezo.utils.AndroidUtils;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.viewpagerindicator.CirclePageIndicator;

public class EmojiPanLayout extends FrameLayout implements EmojiInputListener {

  /**
   * Cell size is computed once at class initialization from BaseApp.Instance(), not from this
   * view's own context.
   */
  private static final int EMOJI_WIDTH = AndroidUtils.dp2px(BaseApp.Instance(), 60);
  private static final int EMOJI_HEIGHT = AndroidUtils.dp2px(BaseApp.Instance(), 50);

  private EditText mEdit;
  private boolean mUseSystemDefault;

  private PagerEmojiAdapter mPagerEmojiAdapter;
  private CirclePageIndicator mIndicator;
  private ViewPager mPager;

  public EmojiPanLayout(Context context) {
    this(context, null);
  }

  public EmojiPanLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public EmojiPanLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      int height = getHeight();
      int width = getWidth();
      // Integer division floors: if EMOJI_WIDTH is 180 px, a 1000 px width gives 5 columns; the
      // indicator is refreshed after the adapter receives the new grid size.
      int column = width / EMOJI_WIDTH;
      int row = height / EMOJI_HEIGHT;
      mPagerEmojiAdapter.setSpanAndRow(column, row);
      mIndicator.notifyDataSetChanged();
    }
  }

  private void init() {
    mPager = new ViewPager(getContext());
    mPagerEmojiAdapter = new PagerEmojiAdapter(getContext(), false, this);
    mPager.setAdapter(mPagerEmojiAdapter);

    mIndicator = new CirclePageIndicator(getContext());
    mIndicator.setViewPager(mPager);
    mIndicator.setFillColor(0xFF999999);
    mIndicator.setPageColor(0xFFE5E5E5);
    mIndicator.setStrokeWidth(0f);
    mIndicator.setEnabled(false);

    addView(mPager, generateDefaultLayoutParams());
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    lp.bottomMargin = AndroidUtils.dp2px(getContext(), 5);
    addView(mIndicator, lp);
  }

  public void setEdit(EditText edit) {
    this.mEdit = edit;
  }

  @Override
  public void onEmojiClick(Emojicon emojicon) {
    if (mEdit != null) {
      // min and max order the selection ends, since the selection start can lie after its end when
      // text is selected backwards.
      int start = Math.min(mEdit.getSelectionStart(), mEdit.getSelectionEnd());
      int end = Math.max(mEdit.getSelectionStart(), mEdit.getSelectionEnd());
      CharSequence content;
      int size = (int) mEdit.getTextSize();
      if (mUseSystemDefault) {
        content = emojicon.getEmoji();
      } else {
        content = new SpannableString(emojicon.getEmoji());
        EmojiconHandler.addEmojis(getContext(), (Spannable) content, size, DynamicDrawableSpan.ALIGN_BASELINE, size);
      }
      // A negative start means there is no cursor, so the emoji is appended; otherwise it replaces
      // the selection and the cursor moves after it, clamped to the text length.
      if (start < 0) {
        mEdit.append(content);
      } else {
        mEdit.getText().delete(start, end);
        mEdit.getText().insert(start, content);
        mEdit.setSelection(Math.min(start + content.length(), mEdit.length()));
      }
    }
  }

  @Override
  public void onBackClick() {
    if (mEdit != null) {
      // Simulates a soft-keyboard delete key press so the EditText removes text as a backspace
      // would; only the ACTION_DOWN event is sent.
      KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
              KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
      mEdit.dispatchKeyEvent(event);
    }
  }

  public void setUseSystemDefault(boolean useSystemDefault) {
    this.mUseSystemDefault = useSystemDefault;
  }
}
