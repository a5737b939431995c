/*
 * Gates three fragment actions (location lookup, media selection and storage writing) behind
 * Android runtime permissions. Each ...WithCheck method runs its action at once if the permissions
 * are already held. Otherwise it gives the fragment a request object to use with a rationale
 * prompt, or asks the system directly. onRequestPermissionsResult then sends the system's answer,
 * matched by request code, to the action, a never-ask callback or a denied callback. Only media
 * selection needs its call arguments later, so its request object is parked in a static field
 * between the request and the result. Request objects hold the fragment weakly, so proceed, cancel
 * or grant do nothing once it has been collected.
 */
package com.obvezo.appbase.app;

import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseFragmentPermissionsDispatcher {
    /**
     * Request codes 0, 1 and 2, passed to requestPermissions and matched by the switch cases
     * below.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;
    /**
     * Location needs only the coarse permission.
     */
    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
    private static final int REQUEST_SHOWMEDIASELECT = 1;
    /**
     * Media selection needs both camera and storage write; the action runs only when the check
     * passes for the whole array.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWWRITESTORAGE = 2;
    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private BaseFragmentPermissionsDispatcher() {
    }

    /**
     * The path depends on the current state: granted means run now; a rationale is due means hand
     * the fragment a request object whose proceed asks the system and whose cancel reports denial;
     * otherwise ask the system straight away with code 0.
     */
    static void requestLocationWithCheck(BaseFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
            target.showRationaleForLocation(new BaseFragmentPermissionsDispatcher.RequestLocationPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

    }

    /**
     * Holds the latest media-select call so its bundle and requestCode can be replayed once
     * permission arrives. A second call before the result overwrites the first, so only the newest
     * arguments run.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    static void showMediaSelectWithCheck(BaseFragment target, Bundle bundle, int requestCode) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(bundle, requestCode);
        } else {
            // Stored before the rationale check, so the result handler finds it whichever way the
            // system request was started.
            PENDING_SHOWMEDIASELECT = new BaseFragmentPermissionsDispatcher.ShowMediaSelectPermissionRequest(target, bundle, requestCode);
            if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }

    }

    static void showWriteStorageWithCheck(BaseFragment target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
            target.showRationaleForWriteStorage(new BaseFragmentPermissionsDispatcher.ShowWriteStoragePermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

    }

    /**
     * Only codes 0, 1 and 2 are handled; any other code falls through the switch untouched. Each
     * case first applies the legacy-target check, then branches on grantResults.
     */
    static void onRequestPermissionsResult(BaseFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_REQUESTLOCATION:
                // When the app targets an SDK below M (23), the real permission state is checked
                // instead of trusting grantResults. For example, with target 22 and the permission
                // missing, this reports denial and returns before grantResults is read.
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
                    target.showDeniedForLocation();
                    return;
                }

                // If not granted, the rationale check separates a plain denial from a "never ask
                // again" one: once the system no longer offers a rationale,
                // showNeverAskForLocation is called instead of showDeniedForLocation.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
                    target.showNeverAskForLocation();
                } else {
                    target.showDeniedForLocation();
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
                    target.showDeniedForMediaSelect();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    // A grant replays the parked call with its original bundle and requestCode;
                    // with nothing parked, the grant does nothing.
                    if(PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
                    target.showNeverAskForMediaSelect();
                } else {
                    target.showDeniedForMediaSelect();
                }

                // Cleared after a grant, a denial or never-ask, so a later result for code 1
                // cannot replay stale arguments.
                PENDING_SHOWMEDIASELECT = null;
                break;
            // This is the last case, so it needs no break.
            case REQUEST_SHOWWRITESTORAGE:
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
                    target.showDeniedForWriteStorage();
                    return;
                }

                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
                    target.showNeverAskForWriteStorage();
                } else {
                    target.showDeniedForWriteStorage();
                }
        }

    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private ShowCameraPermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(BaseFragmentPermissionsDispatcher.PERMISSION_SHOWMEDIASELECT, 0);
            }

        }

        public void cancel() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForCamera();
            }

        }
    }

    /**
     * Rationale handle for storage writing. proceed re-issues the system request with code 2, so
     * the answer returns to that case; cancel reports denial.
     */
    private static final class ShowWriteStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private ShowWriteStoragePermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(BaseFragmentPermissionsDispatcher.PERMISSION_SHOWWRITESTORAGE, BaseFragmentPermissionsDispatcher.REQUEST_SHOWWRITESTORAGE);
            }

        }

        public void cancel() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForWriteStorage();
            }

        }
    }

    /**
     * Rationale handle for media selection that also carries the call's arguments. proceed asks
     * with code 1, and grant, invoked from the result handler, runs showMediaSelect with the saved
     * bundle and requestCode.
     */
    private static final class ShowMediaSelectPermissionRequest implements GrantableRequest {
        private final WeakReference<BaseFragment> weakTarget;
        private final Bundle bundle;
        private final int requestCode;

        private ShowMediaSelectPermissionRequest(BaseFragment target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(BaseFragmentPermissionsDispatcher.PERMISSION_SHOWMEDIASELECT, BaseFragmentPermissionsDispatcher.REQUEST_SHOWMEDIASELECT);
            }

        }

        public void cancel() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForMediaSelect();
            }

        }

        public void grant() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.showMediaSelect(this.bundle, this.requestCode);
            }

        }
    }

    /**
     * Rationale handle for location: proceed asks with code 0 and cancel reports denial.
     */
    private static final class RequestLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private RequestLocationPermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.requestPermissions(BaseFragmentPermissionsDispatcher.PERMISSION_REQUESTLOCATION, BaseFragmentPermissionsDispatcher.REQUEST_REQUESTLOCATION);
            }

        }

        public void cancel() {
            BaseFragment target = this.weakTarget.get();
            if(target != null) {
                target.showDeniedForLocation();
            }

        }
    }
}
