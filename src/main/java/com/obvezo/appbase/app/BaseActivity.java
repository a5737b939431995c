package com.obvezo.appbase.app;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.obvezo.PausedHandler;
import com.obvezo.app.BasicFragment;
import com.obvezo.appbase.R;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Base of every activity. When started with the extra KEY_FRAGMENT_NAME it hosts that fragment
 * (arguments = the intent's extras) and passes back presses to it first. It has a handler that
 * holds messages while the activity is paused, closes with executeCloseAnim, and finishes on a
 * swipe from the left edge unless swiping is disabled.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String KEY_FRAGMENT_NAME = "fragment_name";
    public static final String TAG_FRAGMENT = "base_activity_fragment";

    private static final int SWIPE_EDGE_DP = 24;

    private final PausedHandler mHandler = new ActivityHandler(this);
    private boolean mSwipeDisabled;
    private boolean mSwipeEnabled = true;

    private boolean mSwipeTracking;
    private boolean mSwipeDragging;
    private float mSwipeDownX;
    private float mSwipeDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler.pause();
        // Activities receive bus events in their @Subscribe methods (e.g. MainActivity.onNotify).
        EventBus.bus().register(this);
        String name = getIntent() == null ? null : getIntent().getStringExtra(KEY_FRAGMENT_NAME);
        if (name != null) {
            FrameLayout container = new FrameLayout(this);
            // A fixed id, so the fragment manager finds the container again after the activity is
            // recreated; screens add their own sub-screens to R.id.content too.
            container.setId(R.id.content);
            setContentView(container);
            // On recreation the fragment manager restores the fragment itself.
            if (savedInstanceState == null) {
                Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
                args.remove(KEY_FRAGMENT_NAME);
                Fragment fragment = Fragment.instantiate(this, name, args);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, fragment, TAG_FRAGMENT)
                        .commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analysis.onResume(this);
        String name = getName();
        if (name != null) {
            Analysis.onPageStart(this, name);
        }
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        mHandler.pause();
        String name = getName();
        if (name != null) {
            Analysis.onPageEnd(this, name);
        }
        Analysis.onPause(this);
        super.onPause();
    }

    /**
     * The page name for analytics; null (the default) when the page is a hosted fragment's,
     * which reports itself.
     */
    protected String getName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        EventBus.bus().unregister(this);
        super.onDestroy();
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    /**
     * Messages sent to getHandler(), delivered while the activity is resumed.
     */
    protected void processMessage(Message msg) {
    }

    /**
     * The fragment this activity hosts, if it was started for one.
     */
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragment();
        if (fragment instanceof BasicFragment && fragment.isAdded()
                && ((BasicFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        executeCloseAnim();
    }

    /**
     * The transition when this activity closes.
     */
    protected void executeCloseAnim() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Turns the swipe-to-close gesture off for good; called before super.onCreate.
     */
    protected void requestDisableSwipe() {
        mSwipeDisabled = true;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return !mSwipeDisabled && mSwipeEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeEnabled() && handleSwipe(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View swipeView() {
        return findViewById(android.R.id.content);
    }

    private boolean handleSwipe(MotionEvent ev) {
        View view = swipeView();
        if (view == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                mSwipeTracking = ev.getX() <= edge;
                mSwipeDragging = false;
                mSwipeDownX = ev.getX();
                mSwipeDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mSwipeTracking) {
                    return false;
                }
                float dx = ev.getX() - mSwipeDownX;
                float dy = ev.getY() - mSwipeDownY;
                if (!mSwipeDragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(dy) * 2) {
                        mSwipeDragging = true;
                        // The views below stop seeing the gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > slop) {
                        mSwipeTracking = false;
                        return false;
                    } else {
                        return false;
                    }
                }
                view.setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = mSwipeDragging;
                mSwipeTracking = false;
                mSwipeDragging = false;
                if (!dragging) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && view.getTranslationX() > view.getWidth() / 3f) {
                    view.animate().translationX(view.getWidth()).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }).start();
                } else {
                    view.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return mSwipeDragging;
        }
    }

    private static class ActivityHandler extends PausedHandler {
        private final WeakReference<BaseActivity> mActivity;

        ActivityHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void processMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.processMessage(msg);
            }
        }
    }
}
