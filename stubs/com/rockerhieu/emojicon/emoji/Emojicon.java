// Replacement of com.rockerhieu.emojicon's Emojicon (the served 1.3.1 lacks the 5-argument
// EmojiconHandler.addEmojis this code calls): one emoji, kept as its text.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    private final String mEmoji;

    private Emojicon(String emoji) {
        mEmoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return mEmoji;
    }
}
