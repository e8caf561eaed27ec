/*
 * Drives a bottom sheet inside a CoordinatorLayout, moving it between an expanded offset, a
 * collapsed offset and, when hideable, the parent's bottom edge. onLayoutChild computes those
 * offsets, creates the ViewDragHelper and stores weak references to the sheet and to the scrolling
 * view that findScrollingChild finds. For a ViewPager or ViewPager2 that search covers only the
 * current page. The touch and nested-scroll callbacks rely on that layout pass having run. Direct
 * drags go through the ViewDragHelper, while nested scrolls move the sheet by hand in
 * onNestedPreScroll and are settled toward a target in onStopNestedScroll. State changes and slide
 * fractions go out through the StateTracker.
 */
package ru.tinkoff.core.components.uikit.onboardingflow.internal.bottomsheet;

import callbacks.SettleRunnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.u0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cards.baranka.R;

import viewpager.ViewPager;

import viewhelpers.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import draghelper.ViewDragHelper;

import coordinator.CoordinatorBehavior;

import statetracking.StateTracker;

import styleables.BottomSheetStyleable;

@SuppressLint({"PrivateResource"})
public class ViewPagerBottomSheetBehavior<V extends View> extends CoordinatorBehavior {
    // Pointer that went down on the scrolling child, or -1 when none; onStopNestedScroll reads the
    // tracker velocity for it.
    public int activePointerId;
    // Sheet top, excluding the top margin, when collapsed; onLayoutChild keeps it at or below
    // expandedOffset.
    public int collapsedOffset;
    // True when the peek height is derived from the parent's size instead of taken from
    // peekHeight.
    public boolean fitToContents;
    public float halfExpandedRatio;
    public boolean hideable;
    // Set when a gesture starts outside both the sheet and its scrolling child, so the rest of
    // that gesture is neither intercepted nor consumed.
    public boolean ignoreEvents;
    public int initialY;
    // Last dy seen in onNestedPreScroll; its sign picks the settle target in onStopNestedScroll.
    public int lastNestedScrollDy;
    public float maximumVelocity;
    public int minPeekHeight;
    public float minimumVelocity;
    // True once onNestedPreScroll has run in the current nested scroll; onStopNestedScroll settles
    // only then.
    public boolean nestedScrolled;
    public WeakReference<View> nestedScrollingChildRef;
    public int parentHeight;
    public int peekHeight;
    public boolean skipCollapsed;
    // Starts at 4, the value the layout pass pairs with collapsedOffset.
    public int state = 4;
    public boolean touchingScrollingChild;
    public VelocityTracker velocityTracker;
    public ViewDragHelper viewDragHelper;
    public WeakReference<View> viewRef;
    public final boolean saveStateEnabled = true;
    // Fling velocity captured by onNestedPreFling; null means onStopNestedScroll falls back to the
    // VelocityTracker.
    public Float velocity = null;
    // Sheet top when fully expanded: parent height minus sheet height and top margin, never below
    // 0.
    public int expandedOffset;
    public final StateTracker stateTracker = new StateTracker(this);
    public final ArrayList callbacks = new ArrayList<>();
    public final SettleRunnable settleRunnable = new SettleRunnable(this, 1);

    // Parcels only the sheet state on top of the superclass data.
    public static class SavedState extends androidx.customview.view.AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        public final int state;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            this.state = source.readInt();
        }

        @Override // android.os.Parcelable
        public final void writeToParcel(Parcel parcelOut, int i) {
            super.writeToParcel(parcelOut, i);
            // Written after the superclass data, matching the order in which the Parcel
            // constructor reads it back.
            parcelOut.writeInt(this.state);
        }

        public SavedState(int state) {
            // No parent view state is kept; only the int is stored.
            super(AbsSavedState.EMPTY_STATE);
            this.state = state;
        }
    }

    public ViewPagerBottomSheetBehavior() {
    }

    // Depth-first search for the first view with nested scrolling enabled, returning the view
    // itself when it qualifies. The pager checks come before the generic ViewGroup branch, so a
    // pager is searched only in its current page and a list on another page is never chosen.
    public final View findScrollingChild(View view) {
        if (view.isNestedScrollingEnabled()) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            int currentItem = viewPager.getCurrentItem();
            View child = null;
            int i = 0;
            while (true) {
                // Walks the children until the index equals currentItem. If currentItem is at or
                // past the child count (say currentItem 2 with 2 children), no page is found and
                // null is returned.
                if (i < viewPager.getChildCount()) {
                    View childAt = viewPager.getChildAt(i);
                    if (i == currentItem) {
                        child = childAt;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (child == null) {
                return null;
            }
            return findScrollingChild(child);
        }
        if (view instanceof ViewPager2) {
            ViewPager2 viewPager2 = (ViewPager2) view;
            int currentItem2 = viewPager2.getCurrentItem();
            // The first child of a ViewPager2 is taken as its RecyclerView, and currentItem is
            // passed to the layout manager's r; a missing layout manager yields null.
            View childAt2 = viewPager2.getChildAt(0);
            if (childAt2 instanceof RecyclerView) {
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = ((RecyclerView) childAt2).getLayoutManager();
                childAt2 = layoutManager != null ? layoutManager.r(currentItem2) : null;
            }
            if (childAt2 == null) {
                return null;
            }
            return findScrollingChild(childAt2);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View findScrollingChild = findScrollingChild(viewGroup.getChildAt(i2));
                if (findScrollingChild != null) {
                    return findScrollingChild;
                }
            }
            return null;
        }
        return null;
    }

    public final void setPeekHeight(int peekHeight) {
        // -1 switches on fit-to-contents; any other value becomes a fixed peek, and a call that
        // changes nothing returns early.
        if (peekHeight == -1) {
            if (this.fitToContents) {
                return;
            } else {
                this.fitToContents = true;
            }
        } else if (this.fitToContents || this.peekHeight != peekHeight) {
            this.fitToContents = false;
            // Negative heights clamp to 0 for peekHeight, while collapsedOffset uses the argument
            // as given: parentHeight 1000 and peek 300 give 700. Before the first layout
            // parentHeight is 0, and onLayoutChild recomputes the offset anyway.
            this.peekHeight = Math.max(0, peekHeight);
            this.collapsedOffset = this.parentHeight - peekHeight;
        } else {
            return;
        }
        // A relayout is requested only in state 4, the only state placed at collapsedOffset.
        if (this.state != 4 || this.viewRef == null) {
            return;
        }
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.requestLayout();
        }
    }

    // The new state is stored even with no attached view, but listeners are told only when a view
    // is present.
    public final void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (this.viewRef == null || ((View) this.viewRef.get()) == null) {
            return;
        }
        this.stateTracker.dispatchStateChanged();
    }

    // Projects the top by a tenth of the velocity and hides when that point lies more than half a
    // peek height below collapsedOffset. Example: collapsedOffset 700, peekHeight 300, top 750 and
    // yvel 1500 give (750 + 150 − 700) / 300 ≈ 0.67, so true. With yvel 0 it is 50 / 300, so
    // false. Above collapsedOffset the result is false unless skipCollapsed is set.
    public final boolean shouldHide(View child, float yvel) {
        if (this.skipCollapsed) {
            return true;
        }
        int top = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
        if (top < this.collapsedOffset) {
            return false;
        }
        int top2 = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
        int i = this.collapsedOffset;
        return ((float) Math.abs((yvel * 0.1f) + ((float) top2) - i)) / ((float) this.peekHeight) > 0.5f;
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // A hidden sheet ignores the whole gesture.
        if (!child.isShown()) {
            this.ignoreEvents = true;
            return false;
        }
        int actionMasked = event.getActionMasked();
        // ACTION_DOWN starts a new gesture, so the pointer, the tracker and any fling velocity
        // from the previous gesture are discarded.
        if (actionMasked == 0) {
            this.activePointerId = -1;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
            this.velocity = null;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        if (actionMasked != 0) {
            // ACTION_UP or ACTION_CANCEL ends the gesture; an ignored gesture clears its flag here
            // and is not intercepted.
            if (actionMasked == 1 || actionMasked == 3) {
                this.touchingScrollingChild = false;
                this.activePointerId = -1;
                if (this.ignoreEvents) {
                    this.ignoreEvents = false;
                    return false;
                }
            }
        } else {
            int x = (int) event.getX();
            this.initialY = (int) event.getY();
            WeakReference<View> weakReference = this.nestedScrollingChildRef;
            View view = weakReference != null ? weakReference.get() : null;
            // A down that parent.p accepts for the scrolling child records its pointer, marking
            // that child as being touched.
            if (view != null && parent.p(view, x, this.initialY)) {
                this.activePointerId = event.getPointerId(event.getActionIndex());
                this.touchingScrollingChild = true;
            }
            // The gesture is ignored only when no pointer was recorded and parent.p also rejects
            // the sheet at the down point.
            this.ignoreEvents = this.activePointerId == -1 && !parent.p(child, x, this.initialY);
        }
        if (!this.ignoreEvents) {
            ViewDragHelper viewDragHelper = this.viewDragHelper;
            if (viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event)) {
                return true;
            }
        }
        WeakReference<View> weakReference2 = this.nestedScrollingChildRef;
        View view2 = weakReference2 != null ? weakReference2.get() : null;
        // Otherwise an ACTION_MOVE is taken from the children only when all of these hold: a
        // scrolling child exists, parent.p rejects it at the current point, the state is not 1,
        // and the vertical travel exceeds touchSlop. With initialY 500, y 520 and touchSlop 16,
        // the 20 px travel is enough.
        return (actionMasked != 2 || view2 == null || this.ignoreEvents || this.state == 1 || parent.p(view2, (int) event.getX(), (int) event.getY()) || this.viewDragHelper == null || Math.abs(((float) this.initialY) - event.getY()) <= ((float) this.viewDragHelper.touchSlop)) ? false : true;
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        int i;
        WeakHashMap weakHashMap = ViewHelper.viewMap;
        if (parent.getFitsSystemWindows() && !child.getFitsSystemWindows()) {
            child.setFitsSystemWindows(true);
        }
        // The top is read before parent.r lays the child out, so states 1 and 2 can put the sheet
        // back where it was mid-drag or mid-settle.
        int top = child.getTop() - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
        parent.r(child, layoutDirection);
        this.parentHeight = parent.getHeight();
        if (this.fitToContents) {
            // The minimum peek height is loaded from resources once and then reused.
            if (this.minPeekHeight == 0) {
                this.minPeekHeight = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
            }
            // The fit-to-contents peek is the parent height minus a 16:9 area of the width, but at
            // least minPeekHeight; a 1080 × 1920 parent gives 1920 − 607 = 1313.
            i = Math.max(this.minPeekHeight, this.parentHeight - ((parent.getWidth() * 9) / 16));
        } else {
            i = this.peekHeight;
        }
        int top2 = this.parentHeight - child.getHeight();
        int i2 = top2 - ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin;
        int max = Math.max(0, i2);
        this.expandedOffset = max;
        // Clamping to expandedOffset keeps the collapsed position no higher than the expanded one.
        // With parent 1920, sheet 1500 and peek 1313, expandedOffset is 420 and collapsedOffset is
        // max(607, 420) = 607.
        this.collapsedOffset = Math.max(this.parentHeight - i, max);
        int i3 = this.state;
        if (i3 == 3) {
            child.offsetTopAndBottom(this.expandedOffset);
        } else if (this.hideable && i3 == 5) {
            child.offsetTopAndBottom(this.parentHeight);
        } else if (i3 == 4) {
            child.offsetTopAndBottom(this.collapsedOffset);
        } else if (i3 == 1 || i3 == 2) {
            child.offsetTopAndBottom(top - child.getTop());
        }
        // The drag helper is created once, but both weak references are refreshed on every layout,
        // so a page change is picked up at the next layout.
        if (this.viewDragHelper == null) {
            this.viewDragHelper = new ViewDragHelper(parent.getContext(), parent, this.settleRunnable);
        }
        this.viewRef = new WeakReference<>(child);
        this.nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View v, int i, int i2, int i3) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        v.measure(ViewGroup.getChildMeasureSpec(i, coordinatorLayout.getPaddingRight() + coordinatorLayout.getPaddingLeft() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + i2, marginLayoutParams.width), ViewGroup.getChildMeasureSpec(i3, coordinatorLayout.getPaddingBottom() + coordinatorLayout.getPaddingTop() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin, marginLayoutParams.height));
        return true;
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View v, View view, float f, float f2) {
        float f3;
        WeakReference<View> weakReference = this.nestedScrollingChildRef;
        if (weakReference != null && view == weakReference.get()) {
            float f4 = -f2;
            if (Math.abs(f4) < this.minimumVelocity) {
                f3 = 0.0f;
            } else {
                float f5 = this.maximumVelocity;
                f3 = Math.abs(f4) > f5 ? f4 > 0.0f ? f5 : -f5 : f4;
            }
            this.velocity = Float.valueOf(f3);
            if (this.state != 3) {
                return true;
            }
        }
        return false;
    }

    @Override // coordinator.CoordinatorBehavior
    public final void onNestedPreScroll(View v, View view, int i, int[] iArr) {
        int i2;
        WeakReference<View> weakReference = this.nestedScrollingChildRef;
        if (view == (weakReference != null ? weakReference.get() : null)) {
            int top = v.getTop() - ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
            int i3 = top - i;
            // Positive i raises the sheet, but not past expandedOffset. Top 700, expandedOffset
            // 420 and i 400 consume 280, leave the top at 420 and set state 3. Once the top is
            // already at 420, 0 is consumed and the child scrolls instead.
            if (i > 0) {
                int i4 = this.expandedOffset;
                if (i3 < i4) {
                    iArr[1] = top - i4;
                    WeakHashMap weakHashMap = ViewHelper.viewMap;
                    v.offsetTopAndBottom(-iArr[1]);
                    setState(3);
                } else {
                    iArr[1] = i;
                    WeakHashMap weakHashMap2 = ViewHelper.viewMap;
                    v.offsetTopAndBottom(-i);
                    setState(1);
                }
            } else if (i < 0 && !view.canScrollVertically(-1)) {
                int i5 = this.collapsedOffset;
                if (i3 > i5 && !this.hideable) {
                    iArr[1] = top - i5;
                    WeakHashMap weakHashMap3 = ViewHelper.viewMap;
                    v.offsetTopAndBottom(-iArr[1]);
                    i2 = 4;
                    setState(i2);
                } else {
                    iArr[1] = i;
                    WeakHashMap weakHashMap4 = ViewHelper.viewMap;
                    v.offsetTopAndBottom(-i);
                    setState(1);
                }
            }
            // Runs for every delta of the tracked child, including 0, and marks the nested scroll
            // as having moved.
            dispatchOnSlide(v.getTop() - ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin);
            this.lastNestedScrollDy = i;
            this.nestedScrolled = true;
        }
    }

    @Override // coordinator.CoordinatorBehavior
    public final void onRestoreInstanceState(View child, Parcelable state) {
        if (!this.saveStateEnabled) {
            return;
        }
        SavedState savedState = (SavedState) state;
        int i = savedState.state;
        if (i == 1 || i == 2) {
            this.state = 4;
        } else {
            this.state = i;
        }
    }

    @Override // coordinator.CoordinatorBehavior
    public final Parcelable onSaveInstanceState(View view) {
        if (!this.saveStateEnabled) {
            return AbsSavedState.EMPTY_STATE;
        }
        Object creator = SavedState.CREATOR;
        AbsSavedState emptyState = View.BaseSavedState.EMPTY_STATE;
        return new SavedState(this.state);
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean acceptsNestedScrollAxes(int axes) {
        this.lastNestedScrollDy = 0;
        this.nestedScrolled = false;
        return (axes & 2) != 0;
    }

    @Override // coordinator.CoordinatorBehavior
    public final void onStopNestedScroll(View v, View view) {
        int i;
        int i2 = v.getTop() - ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
        int i3 = this.expandedOffset;
        // A sheet already at expandedOffset is marked state 3, whatever view stopped scrolling.
        if (i2 == i3) {
            setState(3);
            return;
        }
        WeakReference<View> weakReference = this.nestedScrollingChildRef;
        if (weakReference != null && view == weakReference.get() && this.nestedScrolled) {
            Float velocity = this.velocity;
            float floatValue;
            // A stored fling velocity wins; otherwise the tracker gives pixels per second for the
            // active pointer, capped at maximumVelocity.
            if (velocity != null) {
                floatValue = velocity;
            } else {
                this.velocityTracker.computeCurrentVelocity(1000, this.maximumVelocity);
                floatValue = this.velocityTracker.getYVelocity(this.activePointerId);
            }
            // A positive last delta settles expanded. A hideable sheet that shouldHide accepts
            // goes to parentHeight in state 5 only above 500 px/s, and otherwise to
            // expandedOffset. A zero delta picks the nearer offset, and a negative delta settles
            // collapsed.
            if (this.lastNestedScrollDy > 0) {
                i = this.expandedOffset;
                i3 = 3;
            } else if (this.hideable && shouldHide(v, floatValue)) {
                if (floatValue > 500.0f) {
                    i = this.parentHeight;
                    i3 = 5;
                } else {
                    i = i3;
                    i3 = 3;
                }
            } else if (this.lastNestedScrollDy == 0) {
                int abs = Math.abs(v.getTop() - ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin - this.expandedOffset);
                int i4 = this.collapsedOffset;
                int top = v.getTop() - ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
                // Nearer-offset choice: top 600, expandedOffset 420 and collapsedOffset 700 give
                // distances 180 and 100, so collapsed wins.
                if (abs < Math.abs(top - i4)) {
                    i = this.expandedOffset;
                    i3 = 3;
                } else {
                    i = this.collapsedOffset;
                    i3 = 4;
                }
            } else {
                i = this.collapsedOffset;
                i3 = 4;
            }
            // The top margin is added back because the offsets exclude it. If the helper starts an
            // animation, the state becomes 2 and u0_2 is posted with the target state; otherwise
            // the target state is set at once.
            if (this.viewDragHelper.smoothSlideViewTo(v, v.getLeft(), i + ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin)) {
                setState(2);
                u0_2 viewSettleRunnable = new u0_2(this, v, i3, 1);
                WeakHashMap weakHashMap = ViewHelper.viewMap;
                v.postOnAnimation(viewSettleRunnable);
            } else {
                setState(i3);
            }
            this.nestedScrolled = false;
        }
    }

    @Override // coordinator.CoordinatorBehavior
    public final boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        // In state 1 a new down is consumed without reaching the drag helper.
        if (this.state == 1 && actionMasked == 0) {
            return true;
        }
        ViewDragHelper viewDragHelper = this.viewDragHelper;
        if (viewDragHelper != null) {
            // The drag helper sees the event before the tracker is reset for a new gesture.
            viewDragHelper.processTouchEvent(event);
        }
        if (actionMasked == 0) {
            this.activePointerId = -1;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
            this.velocity = null;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        // Past touchSlop from the down point, the sheet is captured explicitly for the moving
        // pointer; this relies on onLayoutChild having created the drag helper.
        if (actionMasked == 2 && !this.ignoreEvents && Math.abs(this.initialY - event.getY()) > this.viewDragHelper.touchSlop) {
            this.viewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
        }
        // Consumes every event of a gesture that is not ignored.
        return !this.ignoreEvents;
    }

    // Reports 0 at collapsedOffset, 1 at expandedOffset and negative values toward parentHeight.
    // With expandedOffset 420, collapsedOffset 700 and parentHeight 1000, top 560 gives 140 / 280
    // = 0.5 and top 850 gives −150 / 300 = −0.5. It relies on a layout pass having set viewRef.
    public final void dispatchOnSlide(int top) {
        if (((View) this.viewRef.get()) == null) {
            return;
        }
        int i = this.collapsedOffset;
        StateTracker stateTracker = this.stateTracker;
        if (top > i) {
            stateTracker.dispatchSlide((float) (i - top) / (this.parentHeight - i));
        } else {
            stateTracker.dispatchSlide((float) (i - top) / (i - this.expandedOffset));
        }
    }

    // Reads peek height, hideable and skipCollapsed from the styleable at indices 9, 8 and 12,
    // then caches the density-scaled fling limits.
    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attr) {
        TypedValue peekValue;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attr, BottomSheetStyleable.attributes);
        // A raw value of -1 is passed through as the fit-to-contents marker instead of being
        // converted as a dimension; a missing attribute also yields -1.
        if ((peekValue = obtainStyledAttributes.peekValue(9)) != null && peekValue.data == -1) {
            setPeekHeight(peekValue.data);
        } else {
            setPeekHeight(obtainStyledAttributes.getDimensionPixelSize(9, -1));
        }
        this.hideable = obtainStyledAttributes.getBoolean(8, false);
        this.skipCollapsed = obtainStyledAttributes.getBoolean(12, false);
        obtainStyledAttributes.recycle();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.minimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }
}
