/*
 * Static facade over two analytics SDKs, Umeng's MobclickAgent and TalkingData's TCAgent. Every
 * method first asks BaseApp whether it is a debug build and does nothing if so. Otherwise it
 * forwards the same event, page or activity call to both SDKs. All methods dereference
 * BaseApp.Instance(), so they need BaseApp.onCreate to have run first.
 */
package com.obvezo.appbase.analysis;

import android.app.Activity;
import android.content.Context;

import com.obvezo.Library;
import com.obvezo.appbase.app.BaseApp;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analysis
{
  private static final boolean TC = true;
  private static final boolean UM = true;
  
  private Analysis() {}
  
  public static void init(Context context)
  {
    if (!BaseApp.Instance().isDebug())
    {
      // Passes the application context rather than the caller's; TalkingData logging follows
      // Library's debug flag, which is separate from BaseApp's.
      TCAgent.init(context.getApplicationContext());
      TCAgent.LOG_ON = Library.Instance().isDebug();
      // Turns off Umeng's automatic activity duration tracking, so pages are reported only through
      // onPageStart and onPageEnd.
      MobclickAgent.openActivityDurationTrack(false);
    }
  }
  
  public static void onEvent(Context context, String eventId)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(context, eventId);
      TCAgent.onEvent(context, eventId);
    }
  }
  
  public static void onEvent(Context context, String eventId, String label)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(context, eventId, label);
      TCAgent.onEvent(context, eventId, label);
    }
  }
  
  public static void onEvent(Context context, String eventId, HashMap<String, String> params)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(context, eventId, params);
      // TCAgent's map overload takes a label before the map; null sends the map with no label.
      TCAgent.onEvent(context, eventId, null, params);
    }
  }
  
  public static void onPageEnd(Context context, String pageName)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPageEnd(pageName);
      TCAgent.onPageEnd(context, pageName);
    }
  }
  
  public static void onPageStart(Context context, String pageName)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPageStart(pageName);
      TCAgent.onPageStart(context, pageName);
    }
  }
  
  public static void onPause(Activity activity)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPause(activity);
      TCAgent.onPause(activity);
    }
  }
  
  public static void onResume(Activity activity)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onResume(activity);
      TCAgent.onResume(activity);
    }
  }
}
