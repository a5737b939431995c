package com.obvezo.appbase.pan;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Interface for listening Emoji events.
 */
public interface EmojiInputListener {
  /**
   * Called with the emoji whose cell was tapped.
   */
  void onEmojiClick(Emojicon emojicon);
  /**
   * Called when the grid's backspace cell is tapped.
   */
  void onBackClick();
}
