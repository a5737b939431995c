// Replacement of com.rockerhieu.emojicon's People (the served 1.3.1 lacks the 5-argument
// EmojiconHandler.addEmojis this code calls): the faces and people emojis offered in the emoji panel.
package com.rockerhieu.emojicon.emoji;

import java.util.ArrayList;
import java.util.List;

public final class People {

    /** Unicode ranges (first, last code point): emoticon faces, then hands and people. */
    private static final int[][] RANGES = {
            {0x1F600, 0x1F64F},
            {0x1F446, 0x1F450},
            {0x1F466, 0x1F469},
            {0x1F46A, 0x1F46D},
            {0x1F470, 0x1F478},
            {0x1F47C, 0x1F47C},
            {0x1F481, 0x1F483},
            {0x1F485, 0x1F487},
            {0x1F4AA, 0x1F4AA},
    };

    public static final Emojicon[] DATA = build();

    private People() {
    }

    private static Emojicon[] build() {
        List<Emojicon> list = new ArrayList<>();
        for (int[] range : RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                list.add(Emojicon.fromCodePoint(codePoint));
            }
        }
        return list.toArray(new Emojicon[0]);
    }
}
