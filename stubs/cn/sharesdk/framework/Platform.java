// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK/MobSDK is not served): a social
// platform. Sign-in (authorize, showUser) answers cancelled; sharing completes and is recorded in
// ShareSDK.getSharedItems(). Answers come on the main thread. The client counts as installed when its
// app package is.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final String mClientPackage;
    private final PlatformDb mDb = new PlatformDb();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    protected Platform(String name, String clientPackage) {
        mName = name;
        mClientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public boolean isClientValid() {
        Context context = ShareSDK.context();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return mDb.isValid();
    }

    /**
     * This never signs in. A set listener gets only onCancel with ACTION_AUTHORIZING on the main
     * thread, so the PlatformDb stays empty and isAuthValid stays false, whereas ShareSDK runs the
     * platform's authorization.
     */
    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    /**
     * The account is ignored, and as with authorize this only cancels.
     */
    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    /**
     * Nothing is sent. The share is recorded in ShareSDK and the listener gets onComplete with an
     * empty result map, even when the client app is not installed.
     */
    public void share(final ShareParams params) {
        ShareSDK.record(this, params);
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    private void cancel(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(Platform.this, action);
                }
            });
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mImageUrl;
        private String mUrl;
        private String mSite;
        private String mSiteUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public int getShareType() {
            return mShareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return mTitleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public String getSite() {
            return mSite;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }

        public String getSiteUrl() {
            return mSiteUrl;
        }
    }
}
