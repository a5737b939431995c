/*
 * A fragment with no UI of its own. On first creation it launches the camera or the system content
 * picker. onActivityResult turns what comes back into Resource entries, each holding a local file
 * and its pixel size. In multiple mode it merges them with the preset pictures, then caps the list
 * at the maximum count. It finishes the host activity with that list or with RESULT_CANCELED. The
 * camera's target file path survives recreation through the saved instance state.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Picks pictures from the gallery or takes one with the camera (both through the system's
 * activities) and hands them back as an ArrayList of Resource under KEY_SELECT_RESULT with
 * RESULT_OK.
 * <p>
 * Arguments: KEY_SELECT_COUNT_MODE (MODE_SINGLE, MODE_MULTIPLE, MODE_CAMERA),
 * KEY_MAX_SELECT_COUNT, and KEY_DEFAULT_RESULT (pictures already chosen; they stay in the result,
 * which holds at most KEY_MAX_SELECT_COUNT pictures).
 */
public class MediaSelectFragment extends BaseFragment {

    public static final String KEY_SELECT_COUNT_MODE = "select_count_mode";
    public static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    public static final String KEY_DEFAULT_RESULT = "default_result";
    public static final String KEY_SELECT_RESULT = "select_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_CAMERA = 3;

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final String KEY_CAMERA_FILE = "camera_file";

    private int mMode;
    private int mMaxCount;
    private final ArrayList<Resource> mDefault = new ArrayList<>();
    private File mCameraFile;

    @Override
    protected String getName() {
        return "选择图片";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Without arguments, the mode defaults to MODE_SINGLE and the maximum to one.
        mMode = args.getInt(KEY_SELECT_COUNT_MODE, MODE_SINGLE);
        // A maximum of zero or below is raised to 1.
        mMaxCount = Math.max(1, args.getInt(KEY_MAX_SELECT_COUNT, 1));
        // Only Resource items of a serialized collection are kept; other items, or a value that is
        // not a collection, are ignored.
        Serializable defaults = args.getSerializable(KEY_DEFAULT_RESULT);
        if (defaults instanceof Collection) {
            for (Object item : (Collection<?>) defaults) {
                if (item instanceof Resource) {
                    mDefault.add((Resource) item);
                }
            }
        }
        // After recreation the external picker was already launched, so it is not opened again.
        // Only the pending camera file is restored, and onActivityResult completes the work.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_CAMERA_FILE);
            mCameraFile = path == null ? null : new File(path);
            return;
        }
        // Every mode other than MODE_CAMERA, including unknown values, opens the gallery.
        if (mMode == MODE_CAMERA) {
            openCamera();
        } else {
            openGallery();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // While the external picker is open, this fragment shows only a progress indicator.
        getToolBarContainer().setVisibility(View.GONE);
        getPreviewContainer().setVisibility(View.GONE);
        showProgress();
    }

    private void openCamera() {
        // The target file is kept in a field so that onActivityResult and onSaveInstanceState can
        // reach it.
        mCameraFile = AndroidUtils.getTmpFile();
        try {
            startActivityForResult(AndroidUtils.getImageFromCamera(mCameraFile), REQUEST_CAMERA);
        } catch (Exception e) {
            // If no activity can handle the intent, the user sees a message and the host finishes
            // as cancelled.
            Ln.e(e);
            Toost.message("无法打开相机");
            finish(null);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple choice is offered only when at least two more pictures fit. With a maximum of 9
        // and 8 defaults, one slot is left, so a single pick is requested.
        if (mMode == MODE_MULTIPLE && mMaxCount - mDefault.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_GALLERY);
        } catch (Exception e) {
            Ln.e(e);
            Toost.message("无法打开相册");
            finish(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick deletes any camera target file and finishes as cancelled.
        if (resultCode != Activity.RESULT_OK) {
            if (mCameraFile != null) {
                mCameraFile.delete();
            }
            finish(null);
            return;
        }
        ArrayList<Resource> picked = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // A missing or empty camera file means no picture was taken.
            if (mCameraFile != null && mCameraFile.length() > 0) {
                picked.add(resource(mCameraFile));
            }
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            List<Uri> uris = new ArrayList<>();
            // Several selections come back as ClipData; a single pick comes back as the intent's
            // data URI.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Pictures whose content cannot be read are skipped rather than failing the whole
            // pick.
            for (Uri uri : uris) {
                File file = copy(uri);
                if (file != null) {
                    picked.add(resource(file));
                }
            }
        }
        // When nothing usable was picked, the result is a cancellation, not an empty list.
        if (picked.isEmpty()) {
            finish(null);
            return;
        }
        ArrayList<Resource> result = new ArrayList<>();
        // Defaults are carried over only in multiple mode; in single and camera modes the new
        // picture replaces them.
        if (mMode == MODE_MULTIPLE) {
            result.addAll(mDefault);
        }
        // Picks beyond the maximum are dropped with one message, and repeats of the same file path
        // are skipped. For example, with a maximum of 3, two defaults and two picks, only the
        // first pick is added.
        for (Resource resource : picked) {
            if (result.size() >= mMaxCount) {
                Toost.message(String.format("最多选择%d张图片", mMaxCount));
                break;
            }
            if (!result.contains(resource)) {
                result.add(resource);
            }
        }
        finish(result);
    }

    private void finish(ArrayList<Resource> result) {
        // Once detached, there is no activity to receive the result, so nothing is reported.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result != null) {
            Intent data = new Intent();
            data.putExtra(KEY_SELECT_RESULT, result);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    /**
     * Copies a picked picture into a file of the app's, since the callers work with files.
     */
    private File copy(Uri uri) {
        // A file URI is returned as a File for its path without copying, so the result may point
        // outside the temporary files.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Other URIs, such as content URIs, are read through the content resolver into a fresh
        // temporary file.
        File file = AndroidUtils.getTmpFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            // On a read or write error, the partial file is deleted and the picture skipped by the
            // caller.
            Ln.e(e);
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Errors while closing are ignored, since by then the copy has already succeeded or been
     * abandoned.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    private static Resource resource(File file) {
        Resource resource = new Resource(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixels are loaded. If the file cannot be
        // decoded, width and height come out as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        resource.setWidth(options.outWidth);
        resource.setHeight(options.outHeight);
        return resource;
    }
}
