/*
 * Shows general settings. onViewCreated sets up the toolbar, fills the version label from the
 * package manager and fills the cache label from a recursive size of the app's cache directory.
 * onClick switches on the row id. Clearing the cache calls AndroidUtils.deleteFile on the cache
 * directory and then measures it again, so the label shows what is actually left rather than
 * assuming zero.
 */
package com.beltaza.app.ui.my.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.R;
import com.beltaza.app.ui.charging.filter.SettingSearchPreferenceFragment;
import com.beltaza.app.utils.Actions;

import java.io.File;
import java.util.Locale;

/**
 * 通用设置: search preferences, clearing the cache directory (its size is shown), checking for
 * a new version (the installed version is shown) and the privacy policy.
 */
public class SettingCommonFragment extends BaseFragment {

    @Bind(R.id.cache_size)
    TextView mCacheSize;
    @Bind(R.id.version)
    TextView mVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "通用设置";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_setting_common, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The empty string stays when the package lookup throws, so the label is blank instead of
        // the screen failing.
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            // 版本未知
        }
        mVersion.setText(version);
        // Walks the whole cache tree on the main thread each time the view is created.
        showCacheSize();
    }

    @OnClick({R.id.search_preference, R.id.clear_cache, R.id.check_update, R.id.privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_preference:
                Activities.startActivity(this, SettingSearchPreferenceFragment.class);
                break;
            case R.id.clear_cache:
                AndroidUtils.deleteFile(getActivity().getCacheDir());
                // Measured again after the delete, so any file that could not be removed still
                // counts toward the label.
                showCacheSize();
                Toost.message("缓存已清除");
                break;
            case R.id.check_update:
                Actions.checkUpdate(false);
                break;
            case R.id.privacy:
                Actions.goProtocol(getActivity());
                break;
        }
    }

    private void showCacheSize() {
        long size = sizeOf(getActivity().getCacheDir());
        // Bytes become mebibytes with one decimal: 1572864 bytes shows "1.5M". Locale.US keeps the
        // decimal separator a dot on every device locale.
        mCacheSize.setText(String.format(Locale.US, "%.1fM", size / 1024f / 1024f));
    }

    /**
     * Recursive total of file lengths: a null or missing path counts as 0, a file counts its
     * length, and a directory is the sum over its children. listFiles returns null for an
     * unreadable directory or an I/O error, and that case counts as 0. Directory entries
     * themselves add nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
