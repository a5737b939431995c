/*
 * Fragment base that ties into the app's shared services. It registers with EventBus in onCreate
 * and unregisters in onDestroy. It reports page start and end to Analysis under the subclass's
 * getName. Rx subscriptions are tracked weakly and unsubscribed on destroy. Login and logout
 * notifications are answered according to which marker interfaces the subclass implements.
 * Permission-gated actions go through BaseFragmentPermissionsDispatcher, which calls the
 * @NeedsPermission method once granted and the matching rationale, denied or never-ask method
 * otherwise.
 */
package com.obvezo.appbase.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;

import com.obvezo.DBUtils;
import com.obvezo.app.BasicFragment;
import com.obvezo.appbase.R;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.eventbus.BaseNotifyType;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;
import com.obvezo.utils.Strings;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import rx.Subscription;

@RuntimePermissions
public abstract class BaseFragment extends BasicFragment implements Notify.INotify
{
    /**
     * Weak references, so a subscription collected elsewhere is not kept alive; the list is
     * created on the first add, with capacity 3.
     */
    private List<WeakReference<Subscription>> mSubscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that the bus would keep delivering to a
        // destroyed fragment.
        EventBus.bus().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Analysis.onPageStart(getActivity(), getName());
    }

    @Override
    public void onPause()
    {
        // Reported before super.onPause, mirroring onResume, so start and end use the same getName
        // value.
        Analysis.onPageEnd(getActivity(), getName());
        super.onPause();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void prePause()
    {
    }

    public void addSubscription(Subscription subscription)
    {
        if (mSubscriptions == null)
        {
            mSubscriptions = new ArrayList<>(3);
        }
        mSubscriptions.add(new WeakReference<>(subscription));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // destroy leaves the list in place; a second call is harmless because entries already
        // unsubscribed or collected are skipped.
        destroy();
        EventBus.bus().unregister(this);
    }

    public void destroy()
    {
        if (mSubscriptions != null)
        {
            for (WeakReference<Subscription> ref : mSubscriptions)
            {
                Subscription subscription = ref.get();
                if (subscription != null && !subscription.isUnsubscribed())
                {
                    subscription.unsubscribe();
                }
            }
        }
    }

    /**
     * Used as the analytics page name; it should return the same value in onResume and onPause so
     * start and end pair up.
     */
    protected abstract String getName();

    @Override
    public void onNotify(Notify type)
    {
        // Only login and logout are handled; other notification types are ignored.
        switch (type.getType())
        {
            case BaseNotifyType.TYPE_LOGIN:
                if (BaseFragment.this instanceof INeedRefresh)
                {
                    // refresh runs later as an action on the fragment's handler, not inside
                    // onNotify.
                    getHandler().sendAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((INeedRefresh) BaseFragment.this).refresh();
                        }
                    });
                }
                break;
            case BaseNotifyType.TYPE_LOGOUT:
                // The checks are ordered, so only the first matching marker acts. A fragment that
                // is both INeedLogin and INeedRefresh is sent to login and not refreshed.
                if (BaseFragment.this instanceof INeedFinish)
                {
                    getActivity().finish();
                }
                else if (BaseFragment.this instanceof INeedLogin)
                {
                    BaseApp.Instance().login(BaseFragment.this);
                }
                else if (BaseFragment.this instanceof INeedRefresh)
                {
                    getHandler().sendAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((INeedRefresh) BaseFragment.this).refresh();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to the dispatcher so it can call the granted, denied or never-ask method
        // for the request.
        BaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 显示扫描二维码
     */
    public void showCameraWithCheck()
    {
        // Goes to showCamera directly, not through BaseFragmentPermissionsDispatcher.
        showCamera();
    }

    public void showCamera()
    {
        BaseApp.Instance().scan(BaseFragment.this);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(PermissionRequest request)
    {
        // Proceeds at once without showing any explanation, so the system prompt appears straight
        // away.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera()
    {
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera()
    {
        // An empty string switches on the shared 60-second throttle in showSettingDialog.
        showSettingDialog("");
    }

    public void requestLocationWithCheck()
    {
        BaseFragmentPermissionsDispatcher.requestLocationWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void requestLocation()
    {
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    protected void showRationaleForLocation(PermissionRequest request)
    {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showDeniedForLocation()
    {
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showNeverAskForLocation()
    {
        showSettingDialog("");
    }

    public void showMediaSelectWithCheck(Bundle bundle, int tag)
    {
        BaseFragmentPermissionsDispatcher.showMediaSelectWithCheck(this, bundle, tag);
    }

    /**
     * Needs both camera and storage; bundle and tag are passed on to Activities.startActivity
     * unchanged.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showMediaSelect(Bundle bundle, int tag)
    {
        Activities.startActivity(this, MediaSelectFragment.class, bundle, tag);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForMediaSelect(PermissionRequest request)
    {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForMediaSelect()
    {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForMediaSelect()
    {
        showSettingDialog("");
    }

    public void showWriteStorageWithCheck()
    {
        BaseFragmentPermissionsDispatcher.showWriteStorageWithCheck(this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showWriteStorage()
    {
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWriteStorage(PermissionRequest request)
    {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteStorage()
    {
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteStorage()
    {
        showSettingDialog("");
    }

    protected void showSettingDialog(String str)
    {
        // Throttle used only for the empty string; any other text shows the dialog at once. The
        // "locationFlag" timestamp is shared by every permission and every fragment.
        if (Strings.equals(str, ""))
        {
            String mTime = DBUtils.read("locationFlag");
            if (Strings.isEmpty(mTime))
            {
                DBUtils.write("locationFlag", System.currentTimeMillis() + "");
                // The first call stores and uses "now", so the check below returns and no dialog
                // shows.
                mTime = System.currentTimeMillis() + "";
            }
            else
            {
                DBUtils.delete("locationFlag");
                // The stored time moves to now while mTime keeps the previous one. Calls at 0 s,
                // 30 s and 90 s: the 0 s call stores 0 and returns. The 30 s call sees 0 > -30000
                // and returns. The 90 s call sees 30000 > 30000 is false and shows the dialog.
                DBUtils.write("locationFlag", System.currentTimeMillis() + "");
            }
            if (Long.parseLong(mTime) > System.currentTimeMillis() - (60 * 1000)) return;
        }
        String appName = getString(R.string.app_name);
        // The message directs the user to this app's permission page in system settings; the app
        // name fills two slots and str names the permission.
        CenterDialog.create(
            getActivity(),
            "",
            String.format("在设置-应用-%s-权限中开启%s权限, 以正常使用%s功能", appName, str, appName),
            "",
            new IDialog.OnClickListener()
            {
                @Override
                public void onClick(DialogPlus dialog, View view)
                {
                    dialog.dismiss();
                }
            },
            "",
            new IDialog.OnClickListener()
            {
                @Override
                public void onClick(DialogPlus dialog, View view)
                {
                    dialog.dismiss();
                    Intent intent;
                    // If building or starting the app-details screen throws, the catch opens the
                    // general application settings list instead.
                    try
                    {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));
                        getActivity().startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        intent = new Intent("android.settings.APPLICATION_SETTINGS");
                        getActivity().startActivity(intent);
                    }
                }
            }
        ).show();
    }
}
