/*
 * Stand-in for it.sephiroth.android.library.widget.HListView, the horizontal list of the HListView
 * library (sephiroth74), which no registry here serves. Only the members this project calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Horizontal list: the adapter's views side by side from the selected position, a divider
 * between them, only as many as fit. A horizontal drag scrolls them; taps stay with the item
 * views' own listeners. The divider is android:divider, its width android:horizontalSpacing
 * (else the divider's intrinsic width).
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /** Position shown first, and how many pixels of it are scrolled off the left edge. */
    private int firstPosition;
    private int offset;
    /** Position of child 0 as last laid out. */
    private int laidFirst;
    private boolean dataChanged;
    private final ArrayList<View> scrap = new ArrayList<View>();
    private final int touchSlop;
    private float lastX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Ascending attribute ids, as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.horizontalSpacing, android.R.attr.divider}, defStyle, 0);
        divider = a.getDrawable(1);
        dividerWidth = a.getDimensionPixelSize(0,
                divider == null ? 0 : Math.max(0, divider.getIntrinsicWidth()));
        a.recycle();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        firstPosition = 0;
        offset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(0);
    }

    @Override
    public void setSelection(int position) {
        firstPosition = position;
        offset = 0;
        requestLayout();
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("first", firstPosition);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setSelection(bundle.getInt("first"));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (firstPosition >= count) {
            firstPosition = 0;
            offset = 0;
        }
        // Views still showing their position stay attached; the others go to the scrap list,
        // from which the adapter gets its convertView.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++)
            old[i] = getChildAt(i);
        detachAllViewsFromParent();
        if (dataChanged) {
            for (View v : old)
                recycle(v);
            old = new View[0];
            dataChanged = false;
        }
        int x = getPaddingLeft() - offset;
        int end = getWidth() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int pos = firstPosition, index = 0; pos < count && x < end; pos++, index++) {
            int o = pos - laidFirst;
            View child = o >= 0 && o < old.length ? old[o] : null;
            if (child != null) {
                old[o] = null;
                attachViewToParent(child, index, child.getLayoutParams());
            } else {
                child = adapter.getView(pos, scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1), this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, index, lp == null ? generateDefaultLayoutParams() : lp, true);
            }
            // Read after adding: a hierarchy listener may have replaced the layout params.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(lp.width >= 0
                            ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.height >= 0
                            ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(Math.max(0, height),
                                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
            // Zero-width items would never fill the width.
            if (child.getMeasuredWidth() + dividerWidth <= 0)
                break;
        }
        for (View v : old)
            recycle(v);
        laidFirst = firstPosition;
        invalidate();
    }

    private void recycle(View v) {
        if (v != null) {
            removeDetachedView(v, false);
            scrap.add(v);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider != null && dividerWidth > 0) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
                divider.draw(canvas);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        int n = getChildCount();
        if (n == 0)
            return false;
        return direction < 0 ? firstPosition > 0 || offset > 0
                : firstPosition + n < adapter.getCount() || getChildAt(n - 1).getRight() > getWidth() - getPaddingRight();
    }

    /**
     * Moves the content dx pixels left (right when negative), within the first and last item.
     * Every item is taken to be as wide as the first one shown.
     */
    private void scrollByPixels(int dx) {
        View first = getChildAt(0);
        int unit = first == null ? 0 : first.getWidth() + dividerWidth;
        if (unit <= 0)
            return;
        long max = (long) adapter.getCount() * unit - dividerWidth - (getWidth() - getPaddingLeft() - getPaddingRight());
        long pos = Math.max(0, Math.min((long) firstPosition * unit + offset + dx, max));
        firstPosition = (int) (pos / unit);
        offset = (int) (pos % unit);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    /**
     * Taps never reach an OnItemClickListener here, whereas the library's HListView reports item
     * clicks to it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    /**
     * Starts dragging once the finger has moved further than the touch slop; true while dragging.
     */
    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                int dx = (int) (lastX - ev.getX());
                if (dragging && dx != 0) {
                    scrollByPixels(dx);
                    lastX -= dx;
                }
                break;
            // The list stops at once on release here, whereas the library's HListView flings on.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }
}
