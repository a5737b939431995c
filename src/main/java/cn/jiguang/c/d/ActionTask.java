/*
 * Runnable holding an owner of type i, a context, a name, an extras bundle and a mode, which picks
 * one owner call when run. Mode 1 hands name and extras straight to the owner. Other modes first
 * test cn.jiguang.c.b.b.c(), then the owner's g_2 flag. If neither holds, two entries of the
 * static STRINGS table and the flag value go to cn.jiguang.d.d.i.
 */
package cn.jiguang.c.d;

import android.content.Context;
import android.os.Bundle;

final class ActionTask implements Runnable
{
  private static final String[] STRINGS;
  final i owner;
  private Context context;
  private Bundle extras;
  private int mode;
  private String name;
  
  // Decodes the string table used for logging
  static
  {
    String[] strings = new String[2];
    String encoded = "";
    int state = -1;
    String[] result = strings;
    int index = 0;
    outer:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int checkEnd;
      if (length <= 1)
      {
        pos = 0;
        checkEnd = 0;
      }
      else
      {
        pos = 0;
        checkEnd = 1;
      }
      while (true)
      {
        if (checkEnd == 0)
        {
          int keyIndex = pos;
          char[] buffer = chars;
          while (true)
          {
            char ch = buffer[pos];
            int key;
            // The key cycles through five values by character position, so positions 0 and 5 share
            // a key; XOR with the same key twice gives back the original character.
            switch (keyIndex % 5)
            {
              case 0:
                key = 47;
                break;
              case 1:
                key = 100;
                break;
              case 2:
                key = 114;
                break;
              case 3:
                key = 18;
                break;
              default:
                key = 84;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = keyIndex + 1;
            if (length != 0)
            {
              break;
            }
            buffer = chars;
            keyIndex = pos;
            pos = length;
          }
          checkEnd = 1;
          continue;
        }
        if (length <= pos)
        {
          String text = new String(chars).intern();
          // state starts at -1, so the first pass fills slot 0 and loops again for slot 1; the
          // second pass runs with state 0, fills slot 1 and leaves the loop.
          switch (state)
          {
            case 0:
              strings[index] = text;
              break outer;
            default:
              strings[index] = text;
              encoded = "";
              index = 1;
              strings = result;
              state = 0;
              continue outer;
          }
        }
        checkEnd = 0;
      }
    }
    STRINGS = result;
  }
  
  public ActionTask(i owner, Context context, String name, Bundle extras, int mode)
  {
    this.owner = owner;
    this.name = name;
    this.extras = extras;
    this.context = context;
    this.mode = mode;
  }
  
  public final void run()
  {
    // Mode 1 skips both checks below and never reaches f.a().
    if (mode == 1)
    {
      i.access$3600(owner, name, extras);
      return;
    }
    if (cn.jiguang.c.b.b.c())
    {
      i.access$8400(owner, context, name, extras);
      return;
    }
    if (owner.g_2)
    {
      i.access$3600(owner, name, extras);
      f.a().a(context);
      return;
    }
    // Reached only when the flag is false, so the appended value is always "false".
    cn.jiguang.d.d.i(STRINGS[0], STRINGS[1] + owner.g_2);
  }
}
