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
  
  public static void init(Context paramContext)
  {
    if (!BaseApp.Instance().isDebug())
    {
      TCAgent.init(paramContext.getApplicationContext());
      TCAgent.LOG_ON = Library.Instance().isDebug();
      MobclickAgent.openActivityDurationTrack(false);
    }
  }
  
  public static void onEvent(Context paramContext, String paramString)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(paramContext, paramString);
      TCAgent.onEvent(paramContext, paramString);
    }
  }
  
  public static void onEvent(Context paramContext, String paramString1, String paramString2)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(paramContext, paramString1, paramString2);
      TCAgent.onEvent(paramContext, paramString1, paramString2);
    }
  }
  
  public static void onEvent(Context paramContext, String paramString, HashMap<String, String> paramHashMap)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onEvent(paramContext, paramString, paramHashMap);
      TCAgent.onEvent(paramContext, paramString, null, paramHashMap);
    }
  }
  
  public static void onPageEnd(Context paramContext, String paramString)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPageEnd(paramString);
      TCAgent.onPageEnd(paramContext, paramString);
    }
  }
  
  public static void onPageStart(Context paramContext, String paramString)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPageStart(paramString);
      TCAgent.onPageStart(paramContext, paramString);
    }
  }
  
  public static void onPause(Activity paramActivity)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onPause(paramActivity);
      TCAgent.onPause(paramActivity);
    }
  }
  
  public static void onResume(Activity paramActivity)
  {
    if (!BaseApp.Instance().isDebug())
    {
      MobclickAgent.onResume(paramActivity);
      TCAgent.onResume(paramActivity);
    }
  }
}
