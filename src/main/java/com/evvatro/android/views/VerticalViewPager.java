/*
 * Custom ViewGroup that lays the adapter's pages out one page height apart and scrolls so page n
 * sits at a scroll y of n times that height. items records which adapter object sits at which
 * position; populate trims it to the current item and its neighbours, onLayout places each
 * matching child, and dataSetChanged moves entries and the scroll when the adapter reorders.
 * Touches go through trackTouch into drags, and each page change ends in scrollToItem, which
 * either jumps or runs a Scroller settle driven frame by frame by settleStep and closed by
 * scrollEnd. The current item and the adapter's state are saved and restored through SavedState.
 */
package com.evvatro.android.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows a PagerAdapter's pages one view-height apart, top to bottom, and pages between them by
 * vertical drags and flings. Only the current page and one neighbour on each side exist at a time.
 * Scroll states are 0 idle, 1 dragging and 2 settling.
 */
public class VerticalViewPager extends ViewGroup {
    /**
     * Layout attributes of the pages: only layout_gravity.
     */
    static final int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };

    /**
     * Used to re-sort items after entries are appended or given new positions.
     */
    private static final ItemPositionComparator COMPARATOR = new ItemPositionComparator();

    // ms for a settle over one whole page
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Null until setAdapter; touch handling, populate and setCurrentItem do nothing without it.
     */
    PagerAdapter adapter;

    /**
     * Kept in range by the clamps in setCurrentItem and on touch release; dataSetChanged takes it
     * from the adapter's new positions.
     */
    int currentItem;

    // the instantiated pages, in position order
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    /**
     * Registered only while its adapter is set; setAdapter unregisters it from the old one.
     */
    private final PagerDataSetObserver observer = new PagerDataSetObserver(this);

    /**
     * Posted when a settle finishes; stopSettle removes it so a stale end never runs after a new
     * drag or jump.
     */
    private final ScrollEndRunnable scrollEnd = new ScrollEndRunnable(this);

    private final Scroller scroller;

    // pixels added to the scroller's positions since the shown page moved during the settle
    private int settleShift;

    /**
     * One animation frame of a settle; it reposts itself until the scroller finishes.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            // settleShift keeps the settle on the same page after dataSetChanged moved it: with
            // 1000-pixel pages and the page moving from position 3 to 2, a scroller value of 2500
            // becomes 1500.
            scrollTo(0, scroller.getCurrY() + settleShift);
            if (scroller.isFinished())
                post(scrollEnd);
            else
                postOnAnimation(this);
        }
    };

    private PageChangeListener listener;

    /**
     * onLayout snaps to the current page only while this is 0, so a relayout does not cut into a
     * drag or settle.
     */
    private int scrollState;

    /**
     * Vertical distance in pixels a move must exceed before it counts as a drag.
     */
    private final int touchSlop;

    /**
     * A release faster than this, in pixels per second, counts as a fling.
     */
    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;

    /**
     * True from startDrag until release or cancel; onInterceptTouchEvent returns it to take the
     * gesture from the children.
     */
    private boolean dragging;

    private float downX, downY, lastY;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new QuinticEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    /**
     * Destroys the old adapter's pages and shows the new adapter's first page.
     */
    public void setAdapter(PagerAdapter adapter) {
        // Stopped first so a settle of the old pages does not keep scrolling after the switch.
        stopSettle();
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            // The old adapter destroys the pages it instantiated before the field is replaced.
            destroyAll();
        }
        this.adapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smooth) {
        if (adapter == null || adapter.getCount() == 0)
            return;
        // Clamped into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        scrollToItem(Math.max(0, Math.min(item, adapter.getCount() - 1)), smooth, 0);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    void setScrollState(int state) {
        if (scrollState == state)
            return;
        scrollState = state;
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }

    private int pageHeight() {
        // Every page is this tall; the scroll of page n is n times this value.
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Makes item current and scrolls to it, settling with the scroller when smooth.
     */
    private void scrollToItem(int item, boolean smooth, int velocity) {
        stopSettle();
        // Taken before currentItem changes, so onPageSelected fires only for a different page.
        boolean selected = item != currentItem;
        currentItem = item;
        // Pages next to the new item exist before the listener runs and before scrolling starts.
        populate();
        if (selected && listener != null)
            listener.onPageSelected(item);
        int h = pageHeight();
        int dy = item * h - getScrollY();
        // With no height yet, before layout, it jumps instead, which also keeps the duration
        // division off zero.
        if (smooth && h > 0 && dy != 0) {
            // Duration grows with distance and a fling may shorten it: with 1000-pixel pages, 500
            // pixels take 300 ms, and a 10000 px/s fling gives 4000 * 500 / 10000 = 200 ms, so 200
            // is used.
            int duration = MAX_SETTLE_DURATION * Math.abs(dy) / h;
            if (velocity != 0)
                duration = Math.min(duration, 4000 * Math.abs(dy) / Math.abs(velocity));
            settleShift = 0;
            scroller.startScroll(0, getScrollY(), 0, dy, duration);
            // the listener may rotate the data here: dataSetChanged then moves the settle along
            setScrollState(2);
            postOnAnimation(settleStep);
        } else {
            // Non-smooth calls and zero-distance moves jump and leave the pager idle.
            scrollTo(0, item * h);
            setScrollState(0);
        }
    }

    private void stopSettle() {
        scroller.forceFinished(true);
        removeCallbacks(settleStep);
        removeCallbacks(scrollEnd);
    }

    private ItemInfo infoForPosition(int position) {
        // Linear scan; populate keeps items down to the current page and its neighbours.
        for (ItemInfo ii : items) {
            if (ii.position == position)
                return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            // Children the adapter does not recognise give null and are not placed in onLayout.
            if (adapter.isViewFromObject(child, ii.item))
                return ii;
        }
        return null;
    }

    /**
     * Destroys the pages more than one away from the current item and instantiates the missing
     * ones next to it.
     */
    void populate() {
        if (adapter == null)
            return;
        // A window of at most three pages: item 0 of 5 gives 0 to 1. With no pages last is -1, so
        // every entry is destroyed and none made.
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        adapter.startUpdate(this);
        // Walked backwards so remove(i) does not skip the next entry.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < first || ii.position > last) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            }
        }
        for (int p = first; p <= last; p++) {
            if (infoForPosition(p) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = p;
                ii.item = adapter.instantiateItem(this, p);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        adapter.finishUpdate(this);
    }

    private void destroyAll() {
        // Callers must have a non-null adapter; both callers check before calling.
        adapter.startUpdate(this);
        for (ItemInfo ii : items)
            adapter.destroyItem(this, ii.position, ii.item);
        items.clear();
        adapter.finishUpdate(this);
    }

    /**
     * Moves the pages to the adapter's new positions for them. When the shown page moves, the
     * scroll (and a running settle) moves with it, so it stays in place on screen.
     */
    void dataSetChanged() {
        int newCurrent = currentItem;
        boolean changed = false;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int position = adapter.getItemPosition(ii.item);
            // POSITION_UNCHANGED and the old position both leave an entry alone.
            if (position == PagerAdapter.POSITION_UNCHANGED || position == ii.position)
                continue;
            if (position == PagerAdapter.POSITION_NONE) {
                // A dropped page is destroyed; if it was the current one, currentItem stays and
                // populate below makes a new page there.
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            } else {
                // The current page's new position becomes the new current item.
                if (ii.position == currentItem)
                    newCurrent = position;
                ii.position = position;
            }
            changed = true;
        }
        adapter.finishUpdate(this);
        // With nothing moved or dropped the scroll is left as it is.
        if (!changed)
            return;
        Collections.sort(items, COMPARATOR);
        // The scroll follows the shown page: with 1000-pixel pages and the current page moving
        // from 3 to 2, shift is -1000 and a scroll of 3400 becomes 2400, keeping the same
        // 400-pixel offset.
        int shift = (newCurrent - currentItem) * pageHeight();
        currentItem = newCurrent;
        // A running settle picks up the same shift in settleStep.
        settleShift += shift;
        scrollTo(0, getScrollY() + shift);
        // Refills the neighbours of the new current item and drops pages now too far away.
        populate();
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewPagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Anything else goes through generateLayoutParams and is replaced with defaults, losing
        // its values.
        return p instanceof ViewPagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewPagerLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 gives the spec's size for exact and at-most specs and 0 when
        // unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // every page fills the pager inside its padding
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = pageHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii == null)
                continue;
            // Pages are stacked by position: with top padding 10 and 800-pixel pages, position 2
            // starts at 1610.
            int top = getPaddingTop() + ii.position * h;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
        // at rest the current page is kept in view, also after a change of size
        if (scrollState == 0)
            scrollTo(0, currentItem * h);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int h = pageHeight();
        // Whole page, fraction and pixels past it: with 1000-pixel pages a scroll of 2350 reports
        // 2, 0.35 and 350.
        if (listener != null && h > 0)
            listener.onPageScrolled(t / h, (t % h) / (float) h, t % h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0)
            return false;
        trackTouch(ev);
        // Children get the gesture until trackTouch decides it is a drag.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0)
            return false;
        trackTouch(ev);
        // Consumed even before a drag starts, so the rest of the gesture keeps coming here.
        return true;
    }

    /**
     * Shared by interception and touch handling: a drag starts past the touch slop (or at once
     * when a settling page is caught), scrolls within the neighbours of the current item and, on
     * release, settles on the page the fling or the nearer half points to.
     */
    private void trackTouch(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        if (action == MotionEvent.ACTION_DOWN)
            velocityTracker.clear();
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = y;
                // A touch on a settling pager stops it and takes the drag at once, without waiting
                // for the slop.
                if (scrollState == 2)
                    startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag needs more than the slop vertically and more vertical than horizontal
                // travel.
                if (!dragging && Math.abs(y - downY) > touchSlop
                        && Math.abs(y - downY) > Math.abs(ev.getX() - downX)) {
                    startDrag();
                    // lastY restarts here, so the slop distance is not added to the scroll in one
                    // jump.
                    lastY = y;
                }
                if (dragging) {
                    // Only whole pixels are applied and lastY moves by exactly those, carrying the
                    // rest: lastY 100.0 and y 97.6 give dy 2 and lastY 98.0.
                    int dy = (int) (lastY - y);
                    lastY -= dy;
                    int h = pageHeight();
                    // Scrolling stops at the neighbours of the current item: item 0 of 5 with
                    // 1000-pixel pages allows 0 to 1000.
                    int min = Math.max(0, currentItem - 1) * h;
                    int max = Math.min(adapter.getCount() - 1, currentItem + 1) * h;
                    scrollTo(0, Math.max(min, Math.min(max, getScrollY() + dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at maxFlingVelocity; negative means the finger
                    // moved up.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    int h = pageHeight();
                    int page = getScrollY() / h;
                    int target;
                    // A fling up goes to the page below page, a fling down to page itself;
                    // otherwise the nearer page wins: at scroll 2600 on 1000-pixel pages, 0.6
                    // rounds to page 3.
                    if (Math.abs(velocity) > minFlingVelocity)
                        target = velocity < 0 ? page + 1 : page;
                    else
                        target = page + Math.round((getScrollY() - page * h) / (float) h);
                    dragging = false;
                    // page + 1 may pass the last page, so the target is capped; it is not negative
                    // because dragging clamps the scroll at 0.
                    scrollToItem(Math.min(target, adapter.getCount() - 1), true, velocity);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag settles back to the page it started from, since dragging
                    // never changes currentItem.
                    scrollToItem(currentItem, true, 0);
                }
                break;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startDrag() {
        stopSettle();
        dragging = true;
        // The parent is told not to intercept, so it cannot take the rest of the gesture away.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(1);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = currentItem;
        if (adapter != null)
            ss.adapterState = adapter.saveState();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Without an adapter at this point the saved position is dropped, so the adapter must be
        // set before restoring.
        if (adapter != null) {
            // the pages are rebuilt, so they show what the restored adapter state puts there
            destroyAll();
            adapter.restoreState(ss.adapterState, ss.loader);
            // Jumps without animation; the position is clamped to the restored count.
            setCurrentItem(ss.position, false);
        }
    }

    /**
     * The current item and the adapter's saved state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        int position;

        Parcelable adapterState;

        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            this.loader = loader == null ? getClass().getClassLoader() : loader;
            // Read in the order writeToParcel writes: the position, then the adapter state.
            position = in.readInt();
            adapterState = in.readParcelable(this.loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
