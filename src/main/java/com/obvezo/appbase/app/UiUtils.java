/*
 * Static helpers that change views passed in and hold no state of their own. The status bar
 * methods turn one system UI flag on or off, on an activity's decor view or on a given root view.
 * setCenterTitle adds a tagged TextView to a Toolbar, or finds one added earlier. renderEditText
 * wires three listeners that keep a clear button in step with an EditText. isSwipeDragged reads a
 * SwipeRefreshLayout's drag state.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvezo.utils.ReflectUtils;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * Small helpers for the look of screens: status bar icons, centred toolbar titles, edit fields
 * with a clear button.
 */
public class UiUtils {

    /**
     * Title style, applied only when the title view is first created; later calls on the same
     * toolbar change only the text. The colour is opaque (alpha ff).
     */
    private static final int TITLE_TEXT_SIZE_SP = 18;
    private static final int TITLE_TEXT_COLOR = 0xff333333;
    /**
     * Marks the title view added by setCenterTitle. The lookup below compares tags by identity, so
     * only a view tagged with this very constant is found.
     */
    private static final String CENTER_TITLE_TAG = "center_title";

    private UiUtils() {
    }

    /**
     * Dark status bar icons (light == true) for a light screen, or light icons otherwise.
     */
    public static void requestStatusBarLight(Fragment fragment, boolean light) {
        // getActivity() is null when the fragment is not attached, and then nothing changes.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            requestStatusBarLight(activity.getWindow().getDecorView(), light);
        }
    }

    public static void requestStatusBarLight(Activity activity, boolean light) {
        requestStatusBarLight(activity.getWindow().getDecorView(), light);
    }

    public static void requestStatusBarLightForDialog(DialogPlus dialog, View root, boolean light) {
        requestStatusBarLight(root, light);
    }

    private static void requestStatusBarLight(View view, boolean light) {
        // The light status bar flag exists from Android 6 (API 23) on; on older systems the icon
        // colour is left as it is.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Read-modify-write keeps the other system UI flags on the view. With flags =
        // LAYOUT_FULLSCREEN, light = true adds only the light bit, and a later light = false
        // removes only that bit.
        int flags = view.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        view.setSystemUiVisibility(flags);
    }

    /**
     * Puts the title in the middle of the toolbar (rather than after the navigation icon) and
     * returns the title view; a second call on the same toolbar reuses it.
     */
    public static TextView setCenterTitle(Context context, Toolbar toolbar, CharSequence title) {
        // Empties the toolbar's own title so it is not drawn beside the centred one.
        toolbar.setTitle("");
        TextView titleView = null;
        // Looks for a title view added by an earlier call, so repeated calls reuse one view
        // instead of stacking new ones.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child.getTag() == CENTER_TITLE_TAG) {
                titleView = (TextView) child;
                break;
            }
        }
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setTag(CENTER_TITLE_TAG);
            // A title wider than the space left is cut with an ellipsis at the end instead of
            // wrapping to a second line.
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
            titleView.setTextColor(TITLE_TEXT_COLOR);
            titleView.setGravity(Gravity.CENTER);
            // The CENTER gravity in these layout params places the view in the toolbar's middle;
            // the view's own gravity set above only centres the text within the view.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            toolbar.addView(titleView, params);
        }
        titleView.setText(title);
        return titleView;
    }

    /**
     * Shows the delete view while the field has text and focus; tapping it clears the field.
     */
    public static void renderEditText(final EditText edit, final View delete) {
        if (edit == null || delete == null) {
            return;
        }
        // Set once now so the view is right before the first text or focus event. A field that
        // already has text but no focus starts with the delete view hidden.
        delete.setVisibility(edit.hasFocus() && edit.length() > 0 ? View.VISIBLE : View.GONE);
        // Runs after every change, whether typed or from setText, so clearing the field also hides
        // the delete view. Each call of renderEditText adds one more watcher.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delete.setVisibility(edit.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // setOnFocusChangeListener replaces any focus listener the field had before.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                delete.setVisibility(hasFocus && edit.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text fires the watcher above, which hides the delete view.
                // requestFocus keeps the cursor in the field so a new entry can start at once.
                edit.setText("");
                edit.requestFocus();
            }
        });
    }

    /**
     * True while the user pulls the refresh layout or it is refreshing.
     */
    public static boolean isSwipeDragged(SwipeRefreshLayout layout) {
        if (layout == null) {
            return false;
        }
        try {
            // Reads the layout's private drag flag by name through ReflectUtils.
            // Boolean.TRUE.equals counts a null or non-Boolean value as not dragged.
            Object dragged = ReflectUtils.getFieldValue(layout, "mIsBeingDragged");
            return layout.isRefreshing() || Boolean.TRUE.equals(dragged);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // When the field can't be found or read, only the refreshing state is reported.
            return layout.isRefreshing();
        }
    }

    /**
     * Makes the web links in the text clickable.
     */
    public static void addStyle(Context context, Spannable text) {
        if (text != null) {
            // Only web addresses become link spans, and the spans are added to text in place.
            Linkify.addLinks(text, Linkify.WEB_URLS);
        }
    }
}
