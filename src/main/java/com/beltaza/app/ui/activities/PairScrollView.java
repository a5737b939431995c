/*
 * A vertical two-page container: the web view fills the first screen and the list sits one
 * view-height below it, so the container's own scrollY runs from 0 (web view shown) to getHeight()
 * (list shown). The web view and list scroll themselves while they can. The container takes the
 * drag over through onInterceptTouchEvent, onTouchEvent or the children's over-scroll callbacks
 * once a child reaches its end. Releases snap or fling the container toward an end through a
 * shared Scroller advanced in computeScroll, and needSmoothToStartPosition records which end is
 * current. A listener hears scroll changes, end switches and, via a polling runnable, when
 * scrolling has stopped.
 */
package com.beltaza.app.ui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ViewUtils;
import com.beltaza.app.R;

public class PairScrollView extends ViewGroup {
    /**
     * Obtained lazily by addMovement or resetVelocityTracker and recycled when an intercepted or
     * handled drag ends, so it is null between gestures.
     */
    private VelocityTracker velocityTracker;
    /**
     * Created in onFinishInflate and shared by smoothScrollBy, flying and the end-switching
     * methods; computeScroll applies its position each frame.
     */
    Scroller scroller;

    MyListViewV9 listViewV9;
    MyWebViewV9 webViewV9;
    /**
     * True while the web view end is the current resting end and false once the list end is
     * reached; it decides whether a fast release flings and whether smoothToStartPosition snaps at
     * all.
     */
    boolean needSmoothToStartPosition = true;
    /**
     * Set after super.dispatchTouchEvent on ACTION_DOWN and cleared on UP or CANCEL, so it reads
     * true while a finger is down, including when child over-scroll callbacks fire during a move.
     */
    boolean isDispatched = false;
    OnChangedListener listener;
    private boolean showBottomViewFirst = false;
    private boolean disableInfoLayer = false;
    private boolean disableScrollOver = false;
    /**
     * Milliseconds between idle checks in callbackRunnable.
     */
    private int defaultDelayed = 300;
    private int lastScrollY;
    /**
     * -1 means no pointer is tracked; otherwise this id supplies lastMotionY and the velocity read
     * on release.
     */
    private int lastPointerId = -1;
    /**
     * True once this container owns the current gesture; onInterceptTouchEvent returns it, so it
     * decides when the children stop receiving events.
     */
    private boolean isScrolling = false;
    /**
     * Set when startDrag or the list-at-top check asks the container to take the drag over at
     * once, without waiting for the touch slop.
     */
    private boolean isBeingDragged = false;
    private int lastMotionY;
    private int maximumFlingVelocity, minimumFlingVelocity, touchSlop;
    /**
     * These four distances are pixels converted from dp in init.
     */
    int needSmoothToStartDinstance;
    int defaultScrollDistance;
    int defaultStep;
    int defaultDurationDistance;
    /**
     * Reports onIdle only when two reads taken defaultDelayed ms apart match, e.g. reads of 400
     * then 400 call onIdle, while 400 then 620 schedule another check.
     */
    private Runnable callbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                if (listener != null)
                    listener.onIdle();
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, defaultDelayed);
            }
        }
    };
    /**
     * Posted after the first layout when showBottomViewFirst is set; it toggles only if the
     * container still rests at the top, so a scroll made in between is not overridden.
     */
    private Runnable showBottomRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == 0) {
                toggle();
            }
        }
    };

    public PairScrollView(Context context) {
        this(context, null);
    }

    public PairScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PairScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PairScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reads the platform slop and fling limits and converts the fixed dp distances to pixels for
     * this screen density.
     */
    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        needSmoothToStartDinstance = AndroidUtils.dp2px(context, 80f);
        defaultScrollDistance = AndroidUtils.dp2px(context, 25f);
        defaultStep = AndroidUtils.dp2px(context, 3f);
        defaultDurationDistance = AndroidUtils.dp2px(context, 300f);
    }

    /**
     * When the tracked pointer lifts, tracking moves to another of the first two pointers: lifting
     * index 0 moves it to index 1, lifting any other index moves it to index 0. Clearing the
     * tracker keeps the two fingers' samples from mixing.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        if (MotionEventCompat.getPointerId(ev, pointerIndex) == lastPointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) MotionEventCompat.getY(ev, newPointerIndex);
            lastPointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Acts only while a finger is down, a pointer is tracked and the container has not yet taken
     * the gesture. It jumps defaultStep pixels off the resting end, to defaultStep when isScrollUp
     * or to getHeight() minus defaultStep otherwise, so the next MOVE sees a middle position and
     * onInterceptTouchEvent takes the drag.
     */
    private void startDrag(boolean isScrollUp) {
        if (!isScrolling && isDispatched && lastPointerId != -1) {
            if (isScrollUp)
                scrollTo(0, defaultStep);
            else
                scrollTo(0, getHeight() - defaultStep);
            isBeingDragged = true;
        }
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 返回滚动的总高度
     */
    private int getScrollRange() {
        // The loop overwrites scrollRange each time, so the result is the height of the last child
        // that is not GONE.
        int scrollRange = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE)
                scrollRange = child.getHeight();
        }
        return scrollRange;
    }

    /**
     * Restarts idle polling from the current scrollY; removing first keeps only one check pending.
     */
    private void postCallbackRunnable() {
        removeCallbacks(callbackRunnable);
        lastScrollY = getScrollY();
        postDelayed(callbackRunnable, defaultDelayed);
    }

    public void smoothScrollBy(int distance) {
        int duration;
        if (disableScrollOver) {
            duration = 0;
        } else {
            // Duration scales with distance and is clamped to 200–700 ms: with
            // defaultDurationDistance at 600 px, 150 px gives 150*600/300 = 300 ms and 50 px gives
            // 100, raised to 200. With disableScrollOver the scroll is instant.
            duration = Math.max(200, Math.min(700, Math.abs(distance) * defaultDurationDistance / 300));
        }
        scroller.startScroll(getScrollX(), getScrollY(), 0, distance, duration);
        ViewCompat.postInvalidateOnAnimation(this);
        postCallbackRunnable();
    }

    /**
     * Both children call this when they over-scroll; it is ignored while disabled or while the
     * container's own animation runs.
     */
    void onViewOverScrolled(View target, int scrollY, boolean clampedY, int deltaY, int scrollRangeY) {
        if (disableScrollOver || disableInfoLayer || !scroller.isFinished())
            return;
        if (target == webViewV9) {
            // The web view case applies only when the container rests at the top and the list is
            // present.
            if (getScrollY() == 0 && listViewV9.getVisibility() != View.GONE) {
                if (!isDispatched) {
                    // With no finger down and the web view over-scrolling past its end, the
                    // container eases down by defaultScrollDistance to show the list's edge. With
                    // a finger down and the web view clamped while moving toward its bottom, the
                    // drag is handed over through startDrag(true).
                    if (deltaY > 0 && scrollY >= scrollRangeY) {
                        smoothScrollBy(defaultScrollDistance);
                        needSmoothToStartPosition = true;
                    }
                } else if (target.getScrollY() >= 0 && clampedY && deltaY > 0) {
                    startDrag(true);
                    needSmoothToStartPosition = true;
                }
            }
        } else if (target == listViewV9) {
            // The list case applies only when the container rests at the list end. Pulling the
            // list past its top (scrollY below 0), or a clamped move at its top toward the web
            // view, starts a drag back toward the web view.
            if (getScrollY() == getHeight()) {
                if (scrollY < 0) {
                    needSmoothToStartPosition = false;
                    if (isDispatched)
                        startDrag(false);
                } else if (target.getScrollY() == 0 && clampedY && deltaY < 0) {
                    startDrag(false);
                    needSmoothToStartPosition = false;
                }
            }
        }
    }

    /**
     * Flips to the opposite end: from the upper half it scrolls to getHeight(), otherwise to 0.
     * With height 1000, y 0 scrolls by 1000 and returns true, while y 700 scrolls by -700 and
     * returns false. The return value and listener argument say whether the list end is the
     * target.
     */
    public boolean toggle() {
        scroller.abortAnimation();
        int y = getScrollY();
        boolean isBottom = y < getHeight() / 2;
        smoothScrollBy(isBottom ? getHeight() - y : -y);
        needSmoothToStartPosition = !isBottom;
        if (listener != null) {
            listener.onBottomStateChanged(isBottom);
        }
        return isBottom;
    }

    public void scrollToTopView() {
        if (getVisibility() == VISIBLE) {
            int scrollY;
            // Does nothing when already within 20 px of the top.
            if ((scrollY = getScrollY()) > 20) {
                scroller.abortAnimation();
                smoothScrollBy(-scrollY);
                needSmoothToStartPosition = true;
                if (listener != null) {
                    listener.onBottomStateChanged(false);
                }
            }
        }
    }


    /**
     * Snaps a position between the ends only when the list end is current. It returns to the top
     * unless it is within needSmoothToStartDinstance of the bottom: with height 1000 and that
     * distance at 160 px, scrollY 800 (960 < 1000) goes to 0, while scrollY 850 (1010) goes to
     * 1000.
     */
    void smoothToStartPosition(int scrollY) {
        int height = getHeight();
        if (scrollY != 0 && scrollY != height && !needSmoothToStartPosition) {
            if (needSmoothToStartDinstance + scrollY < height) {
                smoothScrollBy(-scrollY);
            } else {
                smoothScrollBy(height - scrollY);
            }
        }
    }

    /**
     * Moves only from the upper half; from the lower half nothing happens and no callback fires.
     */
    public void scrollToBottomView() {
        if (getVisibility() != VISIBLE) return;
        scroller.abortAnimation();
        int y = getScrollY();
        if (y < getHeight() / 2) {
            smoothScrollBy(getHeight() - y);
            needSmoothToStartPosition = false;
            if (listener != null) {
                listener.onBottomStateChanged(true);
            }
        }
    }

    /**
     * Positive velocityY scrolls toward the list; the fling's Y bounds of 0 and height keep it
     * from passing either end.
     */
    protected void flying(int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight();
            scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                    Math.max(0, height));
            ViewCompat.postInvalidateOnAnimation(this);
            postCallbackRunnable();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // MarginLayoutParams are required because onMeasure uses measureChildWithMargins.
        return layoutParams instanceof MarginLayoutParams;
    }

    /**
     * Advances the shared scroller and keeps requesting animation frames while it runs; arriving
     * exactly at getHeight() marks the list end as current.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                if (oldX != x || oldY != y) {
                    scrollTo(x, y);
                    if (y == getHeight()) {
                        needSmoothToStartPosition = false;
                    }
                }
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Super runs first, so during the DOWN dispatch itself isDispatched still holds its old value;
     * the change takes effect from the following events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                isDispatched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDispatched = false;
                break;
        }
        return result;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams.width, layoutParams.height);
    }

    /**
     * The layout must contain a MyWebViewV9 with id webview and a MyListViewV9 with id list, and
     * both route their over-scroll reports into onViewOverScrolled. The scroller is also created
     * here, so the scroll methods rely on inflation having finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scroller = new Scroller(getContext());
        webViewV9 = (MyWebViewV9) findViewById(R.id.webview);
        listViewV9 = (MyListViewV9) findViewById(R.id.list);
        webViewV9.setOnOverScrolledListener(new OnOverScrolledListener() {
            @Override
            public void onOverScrolled(View target, int scrollY, boolean clampedY, int deltaY, int scrollRangeY) {
                onViewOverScrolled(target, scrollY, clampedY, deltaY, scrollRangeY);
            }
        });
        webViewV9.overScrollAlways();

        listViewV9.setOnOverScrolledListener(new OnOverScrolledListener() {
            @Override
            public void onOverScrolled(View target, int scrollY, boolean clampedY, int deltaY, int scrollRangeY) {
                onViewOverScrolled(target, scrollY, clampedY, deltaY, scrollRangeY);
            }
        });
        listViewV9.overScrollAlways();
    }

    /**
     * Returns isScrolling, so interception begins with the first event that sets it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableScrollOver || disableInfoLayer)
            return false;
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_MOVE && isScrolling) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (lastPointerId == -1)
                    break;
                int pointerIndex = ev.findPointerIndex(lastPointerId);
                if (pointerIndex == -1) {
                    Ln.d("Invalid pointerId=" + lastPointerId + " in onInterceptTouchEvent");
                    break;
                }
                final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                final int yDiff = Math.abs(y - lastMotionY);
                // While nothing is animating, at the top the web view keeps the gesture and any
                // handoff goes through startDrag. At the list end the container takes over only
                // for a downward finger move past touchSlop when the list can no longer scroll up.
                // In between, it takes over unless the list is GONE.
                if (!isScrolling && scroller.isFinished()) {
                    final int scrollY = getScrollY();
                    if (scrollY == 0) {
                        return isScrolling;
                    } else if (scrollY == getHeight()) {
                        if (yDiff > touchSlop && y > lastMotionY) {
                            if (!ViewUtils.canScrollUp(listViewV9))
                                isBeingDragged = true;
                        }
                        if (!isBeingDragged)
                            return isScrolling;
                    } else {
                        if (listViewV9.getVisibility() == View.GONE)
                            return false;
                    }
                }
                // A requested drag starts without a slop check; otherwise the move must exceed
                // touchSlop. Asking the parent not to intercept keeps the rest of the gesture
                // here.
                if (!isScrolling && isBeingDragged) {
                    resetVelocityTracker();
                    velocityTracker.addMovement(ev);
                    isScrolling = true;
                    lastMotionY = y;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    isBeingDragged = false;
                    if (yDiff > touchSlop) {
                        isScrolling = true;
                        lastMotionY = y;
                        addMovement(ev);
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                isBeingDragged = false;
                lastMotionY = (int) ev.getY();
                lastPointerId = ev.getPointerId(0);
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // If an animation is still running, the touch catches it and the gesture is
                // intercepted from the DOWN.
                isScrolling = !scroller.isFinished();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                isScrolling = false;
                lastPointerId = -1;
                recycleVelocityTracker();
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }
        return isScrolling;
    }

    /**
     * Child requests are ignored, so onInterceptTouchEvent keeps seeing every event and the
     * container can still take over after a child has claimed the gesture.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears runnables left pending from an earlier attachment.
        removeCallbacks(showBottomRunnable);
        removeCallbacks(callbackRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showBottomRunnable);
        removeCallbacks(callbackRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The web view fills 0..height and the list is placed one height below at height..2*height, so
     * scrollY 0 shows the web view and getHeight() shows the list. Any other child, or a GONE
     * list, gets an empty frame.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int childTop;
        int width = r - l;
        int height = b - t;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != webViewV9) {
                if (child == listViewV9 && listViewV9.getVisibility() != View.GONE) {
                    childTop = height;
                    child.layout(0, childTop, width, childTop + height);
                } else {
                    child.layout(0, 0, 0, 0);
                }
            } else {
                child.layout(0, 0, width, height);
            }
        }
        // The one-time request is posted, not run, so it executes after this layout pass; the flag
        // is cleared first so later layouts do not repeat it.
        if (showBottomViewFirst) {
            showBottomViewFirst = false;
            post(showBottomRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Each child is measured against the full specs with no space used; the container's
            // own size then comes from the default View measurement.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listener != null) {
            listener.onScrollChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When either option is disabled, every event is left unhandled so the children work
        // alone.
        if (disableScrollOver || disableInfoLayer)
            return false;
        addMovement(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                isBeingDragged = false;
                int count = getChildCount();
                if (count == 0)
                    return false;
                // Resting at either end, DOWN is refused so the children get the gesture; a DOWN
                // between the ends or during an animation is taken, and a running animation stops
                // where it is.
                if (scroller.isFinished()) {
                    final int scrollY = getScrollY();
                    if (scrollY == 0 || scrollY == getHeight()) {
                        isScrolling = false;
                        return false;
                    }
                }
                isScrolling = !scroller.isFinished();
                if (isScrolling) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionY = (int) ev.getY();
                lastPointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                int lastPointerIndex = MotionEventCompat.findPointerIndex(ev, lastPointerId);
                if (lastPointerIndex == -1) {
                    Ln.d("Invalid pointerId=" + lastPointerId + " in onTouchEvent");
                    break;
                }
                int y = (int) ev.getY(lastPointerIndex);
                // Positive deltaY means the finger moved up, pushing toward the list. On the first
                // move past the slop the slop is subtracted so the content does not jump: slop 16
                // and deltaY 20 scroll 4.
                int deltaY = lastMotionY - y;
                if (!isScrolling && Math.abs(deltaY) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isScrolling = true;
                    if (deltaY > 0) {
                        deltaY -= touchSlop;
                    } else {
                        deltaY += touchSlop;
                    }
                }
                if (isScrolling) {
                    isBeingDragged = false;
                    lastMotionY = y;
                    int oldY = getScrollY();
                    final int scrollRangeY = getScrollRange();
                    int newScrollY = oldY + deltaY;
                    // Reaching an end drops earlier velocity samples, so the release velocity
                    // reflects only the movement after it.
                    if ((deltaY > 0 && newScrollY >= scrollRangeY) || (deltaY < 0 && newScrollY <= 0)) {
                        velocityTracker.clear();
                    }
                    int scrollYNow = getHeight();
                    int webY = webViewV9.getScrollY();
                    // Finger moving down: the container scrolls up, clamped at 0. Once at 0, the
                    // move scrolls the web view up, never further than its own scrollY: webY 30
                    // and deltaY -50 scroll it by -30.
                    if (deltaY < 0) {
                        int d;
                        if (newScrollY < 0) {
                            d = 0 - oldY;
                        } else {
                            d = deltaY;
                        }
                        if (d != 0) scrollBy(0, d);
                        // Already at the top: hand the remaining upward drag to the web view
                        if (d == 0 && deltaY < 0 && oldY == 0 && webY > 0) {
                            int webV = deltaY < (-webY) ? (-webY) : deltaY;
                            webViewV9.scrollBy(0, webV);
                        }

                    } else if (deltaY > 0) {
                        // Finger moving up at the top: the web view scrolls first until its bottom
                        // reaches its content range w. With w 5000, height 1000, webY 3990 and
                        // deltaY 20, it scrolls only 10. After that the container scrolls, clamped
                        // at getHeight().
                        boolean flag = false;
                        if (oldY == 0) {
                            int w = webViewV9.getComputedVerticalScrollRange();
                            if (webY + scrollYNow < w) {
                                int webV = webY + scrollYNow + deltaY > w ? w - webY - scrollYNow : deltaY;
                                webViewV9.scrollBy(0, webV);
                                flag = true;

                            }
                        }
                        if (!flag) {
                            if (newScrollY > scrollYNow) {
                                deltaY = scrollYNow - oldY;
                            }
                            if (deltaY != 0) scrollBy(0, deltaY);
                            if (oldY + deltaY == getHeight()) {
                                needSmoothToStartPosition = false;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                isBeingDragged = false;
                if (isScrolling) {
                    // Velocity is in pixels per second and positive when the finger moves down, so
                    // it is negated before use as a scroll velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity(lastPointerId);
                    if (getChildCount() > 0) {
                        int scrollY = getScrollY();
                        int height = getHeight();
                        if (Math.abs(velocityY) > minimumFlingVelocity) {
                            // On the web side at the top, a fast release flings the web view if it
                            // can still move that way; otherwise, or away from the top, it flings
                            // the container. On the list side, a downward release goes to the top
                            // and an upward one to the list end.
                            if (needSmoothToStartPosition) {
                                boolean needScroll = false;
                                if (scrollY == 0) {
                                    // Fling the web view first while it can still scroll
                                    int webScrollY = webViewV9.getScrollY();
                                    if (velocityY < 0) {
                                        if (webScrollY + height < webViewV9.getComputedVerticalScrollRange()) {
                                            webViewV9.flingScroll(0, -velocityY);
                                            needScroll = true;
                                        }
                                    } else if (webScrollY > 0) {
                                        webViewV9.flingScroll(0, -velocityY);
                                        needScroll = true;
                                    }
                                }
                                if (!needScroll) {
                                    flying(-velocityY);
                                }
                            } else if (velocityY > 0) {
                                smoothScrollBy(-scrollY);
                                needSmoothToStartPosition = true;
                            } else {
                                smoothScrollBy(height - scrollY);
                                needSmoothToStartPosition = false;
                            }
                        } else if (scrollY > 0) {
                            // A slow release between the ends snaps through smoothToStartPosition.
                            smoothToStartPosition(scrollY);
                        }
                    }
                    lastPointerId = -1;
                    isScrolling = false;
                    recycleVelocityTracker();
                }
                break;
            }
            // Cancel drops the gesture and snaps like a slow release.
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                if (isScrolling) {
                    lastPointerId = -1;
                    isScrolling = false;
                    recycleVelocityTracker();
                    final int scrollY = getScrollY();
                    if (scrollY > 0) {
                        smoothToStartPosition(scrollY);
                    }
                }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onPointerUp(ev);
                // Re-reads Y from the pointer onPointerUp just selected, so the next delta starts
                // from it.
                lastMotionY = (int) MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, lastPointerId));
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // The new finger becomes the tracked one.
                lastMotionY = (int) MotionEventCompat.getY(ev, index);
                lastPointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
        }
        return true;
    }

    public void setDisableInfoLayer(boolean disable) {
        this.disableInfoLayer = disable;
    }

    public void setDisableScrollOver(boolean disable) {
        disableScrollOver = disable;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }


    /**
     * Applied on the next layout by posting showBottomRunnable.
     */
    public void setShowBottomViewOnFirstLayout(boolean show) {
        this.showBottomViewFirst = show;
    }

    /**
     * onBottomStateChanged receives true when the list end is the target and false for the top;
     * onIdle follows the idle polling; onScrollChanged is called for each scroll change of the
     * container.
     */
    public static interface OnChangedListener {
        public void onIdle();

        // 底部布局展开或者折叠
        public void onBottomStateChanged(boolean expend);

        public void onScrollChanged();
    }
}
