/*
 * RecyclerView adapter for an emoji grid that adds a single backspace cell to the given Emojicon
 * array. The backspace sits in the last column of the first row, or right after the last emoji
 * when there are fewer emojis than columns, and the bind and view-type logic shift data indices
 * around it. Emoji taps reach EmojiInputListener.onEmojiClick through the shared click handler,
 * and backspace taps reach onBackClick.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Adapter for a Emojicons grid
 */
class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private final Context mContext;
  private Emojicon[] mData;
  private boolean mUseSystemDefault = false;
  private int mColumnCount;
  private EmojiInputListener mEmojiListener;

  private final static int TYPE_BACK = 1;
  private final static int TYPE_DATA = 2;

  public EmojiAdapter(Context context, Emojicon[] itemData,
                      boolean useSystemDefault, int columnCount,
                      EmojiInputListener emojiListener) {
    mContext = context;
    mData = itemData;
    mUseSystemDefault = useSystemDefault;
    mColumnCount = columnCount;
    mEmojiListener = emojiListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any view type other than TYPE_BACK gets the emoji cell layout.
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case TYPE_BACK:
        holder = new BackHolder(LayoutInflater.from(mContext).inflate(R.layout.item_base_emojicon_back, parent, false));
        break;
      default:
        holder = new DataHolder(LayoutInflater.from(mContext).inflate(R.layout.item_base_emojicon, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case TYPE_BACK:
        ((BackHolder) holder).mIcon.setImageResource(R.drawable.ic_emoji_backspace);
        ((BackHolder) holder).mIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mEmojiListener != null) {
              mEmojiListener.onBackClick();
            }
          }
        });
        break;
      default:
        // Positions after the backspace cell are shifted down by one: with 7 columns, position 7
        // shows mData[6] while position 5 shows mData[5].
        Emojicon data = mData[position >= mColumnCount ? position - 1 : position];
        TextView textView = ((DataHolder) holder).mEmojiconIcon;
        int size = (int) textView.getTextSize();
        CharSequence content;
        // When true the cell shows the emoji as plain text; when false EmojiconHandler adds spans
        // sized to the cell's text size.
        if (mUseSystemDefault) {
          content = data.getEmoji();
        } else {
          content = new SpannableString(data.getEmoji());
          EmojiconHandler.addEmojis(mContext, (Spannable) content, size, DynamicDrawableSpan.ALIGN_BASELINE, size);
        }
        textView.setText(content);
        // The tag carries the Emojicon so the shared onClick can hand it to the listener.
        textView.setTag(data);
        textView.setOnClickListener(this);
        break;
    }
  }

  @Override
  public int getItemCount() {
    // One extra cell for backspace; null data gives an empty grid.
    return mData == null ? 0 : mData.length + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // With 7 columns and 20 emojis, only position 6 is backspace; with 3 emojis there are 4 cells
    // and position 3, right after the data, is backspace.
    return position != mColumnCount - 1 && (mData.length >= mColumnCount ||
            position != mData.length) ? TYPE_DATA : TYPE_BACK;
  }

  @Override
  public void onClick(View v) {
    if (mEmojiListener != null) {
      mEmojiListener.onEmojiClick((Emojicon) v.getTag());
    }
  }

  private static class DataHolder extends RecyclerView.ViewHolder {
    TextView mEmojiconIcon;

    public DataHolder(View itemView) {
      super(itemView);
      mEmojiconIcon = (TextView) itemView.findViewById(R.id.emojicon_icon);
    }
  }

  private static class BackHolder extends RecyclerView.ViewHolder {
    ImageView mIcon;

    public BackHolder(View itemView) {
      super(itemView);
      mIcon = (ImageView) itemView.findViewById(R.id.emojicon_back);
    }
  }

}
