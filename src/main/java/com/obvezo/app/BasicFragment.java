/*
 * Builds the fragment's view in onCreateView from either a generated frame or a subclass frame
 * completed by findParts and addMissingParts. It then inserts the subclass content and installs a
 * global layout listener that hides an empty head and keeps the content area below the head.
 * showOnly switches among the content, empty, progress and error containers. The handler is paused
 * from construction until the first onResume, paused again in onPause and cleared in onDestroy, so
 * its messages reach processMessage, through FragmentHandler, only while the fragment is resumed.
 */
package com.obvezo.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.PausedHandler;
import butterknife.ButterKnife;
import com.obvezo.appbase.R;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens. Its view is a frame of: a head (status bar spacer, toolbar and its
 * shadow, all in the preview container) and a content area holding the content
 * (onCreateContentView) and the empty, progress and network-error views, of which one is shown
 * at a time (showContent / showEmpty / showProgress / showError). By default the content sits
 * below the head; requestHeadBarOverlay(true) lets it run under the head.
 * <p>
 * A subclass may give its own frame through onViewCreating; the parts are then looked up in it by
 * the ids base_content_container, base_empty_container, base_progress_container,
 * base_error_container, base_preview_container, base_tool_bar_container, base_status_bar,
 * base_tool_bar and base_tool_bar_shadow, and the parts it lacks are added to it.
 * <p>
 * getHandler() holds its messages while the fragment is paused.
 */
public abstract class BasicFragment extends Fragment {

    /**
     * Color of the one-pixel line under the toolbar in a generated head.
     */
    private static final int SHADOW_COLOR = 0xffe5e5e5;
    private static final String NETWORK_ERROR_TEXT = "网络异常, 点击重试";

    /**
     * Whatever onCreateContentView returned; may be null.
     */
    protected View mContentView;
    /**
     * Protected so subclasses can fill it. A generated one holds children with the ids R.id.icon
     * and R.id.tips.
     */
    protected ViewGroup mEmptyContainer;

    private View mRootView;
    /**
     * The view whose top margin updateContentOffset sets. It is null in a linear frame, and then
     * no offset is applied.
     */
    private ViewGroup mContentArea;
    private ViewGroup mContentContainer;
    private ViewGroup mProgressContainer;
    private ViewGroup mErrorContainer;
    private ViewGroup mPreviewContainer;
    private ViewGroup mToolBarContainer;
    private View mStatusBar;
    private Toolbar mToolBar;
    private View mToolBarShadow;

    /**
     * True from onViewCreated until onDestroyView.
     */
    private boolean mViewCreated;
    private boolean mHasStatusBar;
    private boolean mHeadBarOverlay;
    /**
     * Set only when updateHeadVisibility itself hid the head. This way it re-shows only heads it
     * hid and leaves a head hidden by the screen alone.
     */
    private boolean mEmptyHeadHidden;
    private View.OnClickListener mNetworkErrorClickListener;
    private View.OnClickListener mEmptyClickListener;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    /**
     * FragmentHandler holds the fragment weakly, so a pending message does not keep a destroyed
     * fragment alive.
     */
    private final PausedHandler mHandler = new FragmentHandler(this);

    {
        // held until the first onResume (e.g. PanelFragment.setSpot posts before it is added)
        mHandler.pause();
    }

    /**
     * The screen's content, placed in the content container.
     */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    /**
     * The frame of the screen; null (the default) for the standard frame.
     */
    protected View onViewCreating(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // A non-null frame from the subclass is completed rather than replaced.
        View root = onViewCreating(inflater, container, savedInstanceState);
        if (root == null) {
            root = createFrame(context);
        } else {
            findParts(context, root);
            addMissingParts(context, root);
        }
        mRootView = root;
        // The container is passed as the parent for layout params. The view is added only if it
        // came back unattached, so a view the subclass attached itself is not added twice.
        mContentView = onCreateContentView(inflater, mContentContainer, savedInstanceState);
        if (mContentView != null && mContentView.getParent() == null) {
            mContentContainer.addView(mContentView);
        }
        // Applies the status bar height before the first layout, including a requestHasStatusBar
        // made before the view existed.
        updateStatusBar();
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass. Head visibility is updated first, so the offset is
                // computed from the head's new visibility.
                updateHeadVisibility();
                updateContentOffset();
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        // the screens' @Bind fields and @OnClick methods (their $$ViewBinder classes)
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here, after onCreateView has returned.
        mViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers what was held while paused, including messages sent before the first resume.
        mHandler.resume();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause, so no message is handled once pausing has begun.
        mHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        ButterKnife.unbind(this);
        if (mRootView != null && mLayoutListener != null) {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops every message and action for this handler that is still waiting in the looper.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called on a back press while this fragment is the screen; true if it handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    /**
     * Messages sent to getHandler(), delivered while the fragment is resumed.
     */
    protected void processMessage(Message message) {
    }

    public boolean isViewCreated() {
        return mViewCreated;
    }

    public View getContentView() {
        return mContentView;
    }

    public ViewGroup getContentContainer() {
        return mContentContainer;
    }

    public ViewGroup getPreviewContainer() {
        return mPreviewContainer;
    }

    public ViewGroup getToolBarContainer() {
        return mToolBarContainer;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public View getToolBarShadow() {
        return mToolBarShadow;
    }

    public View getStatusBar() {
        return mStatusBar;
    }

    public int getToolBarHeight() {
        // Uses the measured toolbar height once it is laid out; before that, the theme's
        // actionBarSize.
        if (mToolBar != null && mToolBar.getHeight() > 0) {
            return mToolBar.getHeight();
        }
        return actionBarSize(getActivity());
    }

    /**
     * The height of the status bar spacer: the system status bar's when the screen draws under
     * it, else 0.
     */
    public int getStatusBarHeight() {
        // systemDimen gives 0 when there is no activity or the system has no such dimension.
        return hasStatusBar() ? systemDimen(getActivity(), "status_bar_height") : 0;
    }

    public int getNavigationBarHeight() {
        // Read from system resources whether or not a navigation bar is shown.
        return systemDimen(getActivity(), "navigation_bar_height");
    }

    /**
     * Shows a status-bar-high spacer above the toolbar (for a translucent status bar).
     */
    public void requestHasStatusBar() {
        mHasStatusBar = true;
        // Safe to call before the view exists: updateStatusBar returns while there is no spacer,
        // and onCreateView applies the height later.
        updateStatusBar();
    }

    /**
     * true: the content starts at the top of the screen, under the head; false: below it.
     */
    public void requestHeadBarOverlay(boolean overlay) {
        mHeadBarOverlay = overlay;
        // Takes effect now if the frame exists, otherwise at its first layout.
        updateContentOffset();
    }

    public void setNetworkErrorClickListener(View.OnClickListener listener) {
        // Called through the wrapper that addStateViews sets on the error container, so it can be
        // set or replaced at any time.
        mNetworkErrorClickListener = listener;
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        mEmptyClickListener = listener;
    }

    public void showContent() {
        showContent(false);
    }

    public void showContent(boolean animate) {
        showOnly(mContentContainer, animate);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmpty(boolean animate) {
        showOnly(mEmptyContainer, animate);
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean animate) {
        showOnly(mProgressContainer, animate);
    }

    public void showError() {
        showError(false);
    }

    public void showError(boolean animate) {
        showOnly(mErrorContainer, animate);
    }

    private void showOnly(View shown, boolean animate) {
        // Before onCreateView there is nothing to switch, so the call does nothing.
        if (mRootView == null) {
            return;
        }
        View[] states = {mContentContainer, mEmptyContainer, mProgressContainer, mErrorContainer};
        for (View state : states) {
            if (state == null) {
                continue;
            }
            if (state == shown) {
                // An already visible container keeps its state, so repeated calls do not restart
                // the fade.
                if (state.getVisibility() != View.VISIBLE) {
                    state.setVisibility(View.VISIBLE);
                    if (animate) {
                        // A 200 ms fade from transparent to opaque.
                        Animation fade = new AlphaAnimation(0f, 1f);
                        fade.setDuration(200);
                        state.startAnimation(fade);
                    }
                }
            } else {
                // Clearing the animation stops a running fade on a container that is now hidden.
                state.clearAnimation();
                state.setVisibility(View.GONE);
            }
        }
    }

    private boolean hasStatusBar() {
        // Either requested by the screen or reported by TranslucentStatusCompat for the activity.
        return mHasStatusBar || TranslucentStatusCompat.isTranslucentStatus(getActivity());
    }

    private void updateStatusBar() {
        if (mStatusBar == null) {
            return;
        }
        int height = getStatusBarHeight();
        ViewGroup.LayoutParams params = mStatusBar.getLayoutParams();
        // The layout params are set only when the height changes, which avoids a needless
        // relayout.
        if (params != null && params.height != height) {
            params.height = height;
            mStatusBar.setLayoutParams(params);
        }
        mStatusBar.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The head shows only while its toolbar holds something (a title, a view, a navigation
     * button); a head hidden by the screen itself stays hidden.
     */
    private void updateHeadVisibility() {
        // Works only on a head whose toolbar container sits directly in the preview container, as
        // the generated head does.
        if (mToolBar == null || mToolBarContainer == null || mToolBarContainer.getParent() != mPreviewContainer) {
            return;
        }
        boolean holdsSomething = false;
        for (int i = 0; i < mToolBar.getChildCount(); i++) {
            // Any child that is not GONE, such as a title view, counts as content.
            holdsSomething |= mToolBar.getChildAt(i).getVisibility() != View.GONE;
        }
        // Example: a toolbar with no title and no buttons hides the head; setting a title later
        // shows it again on the next layout.
        if (!holdsSomething && mPreviewContainer.getVisibility() == View.VISIBLE) {
            mEmptyHeadHidden = true;
            mPreviewContainer.setVisibility(View.GONE);
        } else if (holdsSomething && mEmptyHeadHidden) {
            mEmptyHeadHidden = false;
            mPreviewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateContentOffset() {
        if (mContentArea == null || !(mContentArea.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int top = 0;
        // Example: with a 168 px toolbar and the 1 px shadow, the top margin is 169. It is 0 when
        // overlaying or when the head is hidden.
        if (!mHeadBarOverlay && mPreviewContainer != null && mPreviewContainer.getVisibility() == View.VISIBLE) {
            top = mPreviewContainer.getHeight();
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentArea.getLayoutParams();
        // This also runs from the global layout listener. Setting params unconditionally would
        // request a layout and fire the listener again each pass.
        if (params.topMargin != top) {
            params.topMargin = top;
            mContentArea.setLayoutParams(params);
        }
    }

    // ---- building the frame ----

    private View createFrame(Context context) {
        FrameLayout root = new FrameLayout(context);
        FrameLayout contentArea = new FrameLayout(context);
        // The content area is added first and the head after it, so the head draws on top in the
        // FrameLayout.
        root.addView(contentArea, new FrameLayout.LayoutParams(match(), match()));
        mContentArea = contentArea;
        mContentContainer = new FrameLayout(context);
        // the content container is the library's root_container (container fragments put their child there)
        mContentContainer.setId(R.id.root_container);
        contentArea.addView(mContentContainer, new FrameLayout.LayoutParams(match(), match()));
        // The state views are added after the content container, so they stack above it.
        addStateViews(context, contentArea);
        mPreviewContainer = createHead(context);
        // Pinned to the top over the content area, which updateContentOffset pushes down.
        root.addView(mPreviewContainer, new FrameLayout.LayoutParams(match(), wrap(), Gravity.TOP));
        return root;
    }

    private void addStateViews(Context context, ViewGroup parent) {
        // Only missing state views are created; ones found in a subclass frame are kept.
        if (mEmptyContainer == null) {
            mEmptyContainer = createEmpty(context);
            parent.addView(mEmptyContainer, new FrameLayout.LayoutParams(match(), match()));
        }
        if (mProgressContainer == null) {
            mProgressContainer = createProgress(context);
            parent.addView(mProgressContainer, new FrameLayout.LayoutParams(match(), match()));
        }
        if (mErrorContainer == null) {
            mErrorContainer = createError(context);
            parent.addView(mErrorContainer, new FrameLayout.LayoutParams(match(), match()));
        }
        // All state views start hidden, leaving the content visible.
        mEmptyContainer.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        // The wrappers read the listener fields at click time, not when they are set up here.
        mEmptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyClickListener != null) {
                    mEmptyClickListener.onClick(v);
                }
            }
        });
        mErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNetworkErrorClickListener != null) {
                    mNetworkErrorClickListener.onClick(v);
                }
            }
        });
    }

    private ViewGroup createHead(Context context) {
        LinearLayout preview = new LinearLayout(context);
        preview.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toolBarContainer = new LinearLayout(context);
        toolBarContainer.setOrientation(LinearLayout.VERTICAL);
        toolBarContainer.setBackgroundColor(Color.WHITE);
        mStatusBar = new View(context);
        // Height 0 until updateStatusBar sizes it.
        toolBarContainer.addView(mStatusBar, new LinearLayout.LayoutParams(match(), 0));
        mToolBar = new Toolbar(context);
        toolBarContainer.addView(mToolBar, new LinearLayout.LayoutParams(match(), actionBarSize(context)));
        mToolBarContainer = toolBarContainer;
        preview.addView(toolBarContainer, new LinearLayout.LayoutParams(match(), wrap()));
        mToolBarShadow = new View(context);
        mToolBarShadow.setBackgroundColor(SHADOW_COLOR);
        // 1 px, not 1 dp, on every density.
        preview.addView(mToolBarShadow, new LinearLayout.LayoutParams(match(), 1));
        return preview;
    }

    private ViewGroup createEmpty(Context context) {
        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.icon);
        empty.addView(icon, new LinearLayout.LayoutParams(wrap(), wrap()));
        TextView tips = new TextView(context);
        tips.setId(R.id.tips);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(0xff999999);
        tips.setText("暂无数据");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrap(), wrap());
        // A 12 dp gap between icon and text, converted by dp().
        params.topMargin = dp(context, 12);
        empty.addView(tips, params);
        return empty;
    }

    private ViewGroup createProgress(Context context) {
        FrameLayout progress = new FrameLayout(context);
        progress.addView(new ProgressBar(context), new FrameLayout.LayoutParams(wrap(), wrap(), Gravity.CENTER));
        return progress;
    }

    private ViewGroup createError(Context context) {
        FrameLayout error = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(NETWORK_ERROR_TEXT);
        text.setTextColor(0xff999999);
        error.addView(text, new FrameLayout.LayoutParams(wrap(), wrap(), Gravity.CENTER));
        return error;
    }

    private void findParts(Context context, View root) {
        // Looked up by resource name in the app package. A name without a resource gives null,
        // just as a missing view does.
        mContentContainer = find(context, root, "base_content_container");
        mEmptyContainer = find(context, root, "base_empty_container");
        mProgressContainer = find(context, root, "base_progress_container");
        mErrorContainer = find(context, root, "base_error_container");
        mPreviewContainer = find(context, root, "base_preview_container");
        mToolBarContainer = find(context, root, "base_tool_bar_container");
        mStatusBar = find(context, root, "base_status_bar");
        mToolBar = find(context, root, "base_tool_bar");
        mToolBarShadow = find(context, root, "base_tool_bar_shadow");
    }

    private void addMissingParts(Context context, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            throw new IllegalStateException("the frame of " + getClass().getName() + " is not a ViewGroup");
        }
        ViewGroup root = (ViewGroup) rootView;
        boolean linear = root instanceof LinearLayout;
        if (mContentContainer == null) {
            // The content and the state views share an area of their own, which takes the room
            // left in a linear frame or fills any other frame.
            FrameLayout area = new FrameLayout(context);
            mContentContainer = new FrameLayout(context);
            area.addView(mContentContainer, new FrameLayout.LayoutParams(match(), match()));
            if (linear) {
                // Weight 1 with height 0 makes the area take the height left over in a vertical
                // LinearLayout.
                root.addView(area, new LinearLayout.LayoutParams(match(), 0, 1));
            } else {
                // Index 0 makes it the bottom-most child, drawn under the frame's other children,
                // such as a head.
                root.addView(area, 0, new ViewGroup.MarginLayoutParams(match(), match()));
            }
            mContentArea = area;
        }
        ViewParent parent = mContentContainer.getParent();
        // The state views use FrameLayout params and stack over the content, so they need a
        // FrameLayout parent.
        if (parent instanceof FrameLayout) {
            addStateViews(context, (ViewGroup) parent);
        } else {
            // No room beside the content for the state views: they are kept out of the frame.
            addStateViews(context, new FrameLayout(context));
        }
        // Only a frame with none of the three head parts gets a generated head; in a linear frame
        // it goes at index 0, above the content.
        if (mPreviewContainer == null && mToolBarContainer == null && mToolBar == null) {
            mPreviewContainer = createHead(context);
            if (linear) {
                root.addView(mPreviewContainer, 0, new LinearLayout.LayoutParams(match(), wrap()));
            } else {
                root.addView(mPreviewContainer, new FrameLayout.LayoutParams(match(), wrap(), Gravity.TOP));
            }
        } else {
            if (mToolBar == null) {
                // Ensures getToolBar never returns null for a subclass frame.
                mToolBar = new Toolbar(context);
            }
            if (mToolBarContainer == null) {
                // Falls back to the toolbar's parent, or to the root when the toolbar has none.
                mToolBarContainer = mToolBar.getParent() instanceof ViewGroup ? (ViewGroup) mToolBar.getParent() : root;
            }
            if (mPreviewContainer == null) {
                // Falls back to the toolbar container, or to the toolbar itself when the container
                // is the root.
                mPreviewContainer = mToolBarContainer != root ? mToolBarContainer : mToolBar;
            }
            if (mToolBarShadow == null) {
                mToolBarShadow = new View(context);
            }
            if (mStatusBar == null) {
                mStatusBar = new View(context);
            }
        }
        if (linear) {
            // In a linear frame the head is above the content already.
            mContentArea = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Context context, View root, String name) {
        // getIdentifier returns 0 for an unknown name.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    private static int match() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private static int wrap() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, plus 0.5 is 32.0, giving
        // 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int actionBarSize(Context context) {
        if (context == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        // Resolving with true follows references down to the final dimension value.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // Used when the theme does not define actionBarSize.
        return dp(context, 56);
    }

    private static int systemDimen(Activity activity, String name) {
        if (activity == null) {
            return 0;
        }
        int id = activity.getResources().getIdentifier(name, "dimen", "android");
        // An id of 0 means the system has no such dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static class FragmentHandler extends PausedHandler {
        private final WeakReference<BasicFragment> mFragment;

        FragmentHandler(BasicFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        protected void processMessage(Message msg) {
            BasicFragment fragment = mFragment.get();
            // A fragment that has been garbage-collected gets no message.
            if (fragment != null) {
                fragment.processMessage(msg);
            }
        }
    }
}
