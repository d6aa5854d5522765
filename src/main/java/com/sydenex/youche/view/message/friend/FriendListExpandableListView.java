/*
 * Expandable list that draws a pinned group header over its rows, keeps it matched to the top
 * group while scrolling, and lets taps on it act on the group. A PinnedHeaderCallback supplies the
 * header view through setOnHeaderUpdateListener, and is asked to fill it for the current group
 * whenever the list scrolls. onMeasure sizes the header, refreshPinnedHeader places it,
 * dispatchDraw paints it above the rows and dispatchTouchEvent claims touches inside its bounds.
 * The list registers itself as its own scroll listener and forwards scroll events to any listener
 * set from outside.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class FriendListExpandableListView extends ExpandableListView
        implements AbsListView.OnScrollListener {
    /**
     * Null when no callback is set; each header path checks this first.
     */
    private View pinnedHeader;
    /**
     * Width and height come from the last onMeasure and drive both header placement and the
     * push-up offset.
     */
    private int headerWidth;
    private int headerHeight;
    /**
     * The header child hit on ACTION_DOWN, compared on ACTION_UP to decide whether to perform its
     * click.
     */
    private View touchedChild;
    /**
     * Set on a down inside the header and cleared on up, so a group toggles only when the gesture
     * started in the header.
     */
    private boolean pressed = false;
    /**
     * When true, a header tap that does not end on the pressed clickable child toggles the group
     * of the row under the touch.
     */
    protected boolean clickToToggle = true;
    private OnScrollListener scrollListener;
    private PinnedHeaderCallback headerUpdateListener;

    public FriendListExpandableListView(Context context) {
        super(context);
        initView();
    }

    public FriendListExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FriendListExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Searches one level from the last child back and returns the first clickable child whose
     * bounds contain (x, y). Returns v itself when no child matches or v is not a ViewGroup.
     */
    private View findTouchedChild(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) v;
            final int childCount = parent.getChildCount();
            final boolean customOrder = isChildrenDrawingOrderEnabled();
            View target = null;
            for (int i = childCount - 1; i >= 0; i--) {
                final int childrenIndex = customOrder ?
                        getChildDrawingOrder(childCount, i) : i;
                final View child = parent.getChildAt(childrenIndex);
                if (isTouchInView(child, x, y)) {
                    target = child;
                    break;
                }
            }
            if (target == null) {
                target = v;
            }
            return target;
        }
        return v;
    }

    private void initView() {
        // Turns off the fading edge and default group indicator, and makes the list listen to its
        // own scrolling so the header can move.
        setFadingEdgeLength(0);
        setOnScrollListener(this);
        setGroupIndicator(null);
    }

    /**
     * Bounds are inclusive on all four edges, and non-clickable views never match.
     */
    private boolean isTouchInView(View v, int x, int y) {
        return v.isClickable() && y >= v.getTop() && y <= v.getBottom() &&
                x >= v.getLeft() && x <= v.getRight();
    }

    protected void refreshPinnedHeader() {
        if (pinnedHeader != null) {
            final int firstPos = getFirstVisiblePosition();

            final long pos = getExpandableListPosition(firstPos);
            final int group = getPackedPositionGroup(pos);
            final long nextPos =
                    getExpandableListPosition(firstPos + 1);
            final int nextGroup = getPackedPositionGroup(nextPos);

            // When the next visible row starts the following group, the header is pushed up as
            // that row's top moves into it. For example, with headerHeight 60 and the row's top at
            // 40, the offset is 20 and the header is laid out from -20 to 40. getChildAt(1) is
            // that second visible row.
            if ((nextGroup == group + 1)) {
                final View firstView = getChildAt(1);
                if (firstView == null) {
                    Log.w("PinnedHeaderExpandableListView", "Warning : refreshHeader getChildAt(1)=null");
                    return;
                }
                final int bottom = firstView.getTop();
                if (bottom <= headerHeight) {
                    final int offset = headerHeight - bottom;
                    pinnedHeader.layout(0, -offset, headerWidth,
                            headerHeight - offset);
                } else {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
            } else {
                pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            }
            // After placing the header, the callback fills it for the group of the first visible
            // row.
            if (headerUpdateListener != null) {
                headerUpdateListener.updatePinnedHeader(pinnedHeader,
                        group);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the children so it covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int itemPos = pointToPosition(x, y);
        // Touches above or below the header get normal list handling. Every event inside it
        // returns true, so the rows behind it never see it.
        if (pinnedHeader == null || y < pinnedHeader.getTop() ||
                y > pinnedHeader.getBottom()) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchedChild = findTouchedChild(pinnedHeader, x, y);
            pressed = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            final View v = findTouchedChild(pinnedHeader, x, y);
            // A click runs only if the touch lifts on the same clickable view it went down on; the
            // header area is then repainted.
            if (v == touchedChild && touchedChild.isClickable()) {
                touchedChild.performClick();
                invalidate(new Rect(0, 0, headerWidth,
                        headerHeight));
            } else if (clickToToggle) {
                // Otherwise the row under the touch point, hidden behind the header, gives the
                // group to expand or collapse. The group != -1 check skips touches that resolve to
                // no group.
                final long packedPos =
                        getExpandableListPosition(itemPos);
                final int group = getPackedPositionGroup(packedPos);
                if (group != -1 && pressed) {
                    if (isGroupExpanded(group)) {
                        collapseGroup(group);
                    } else {
                        expandGroup(group);
                    }
                }
            }
            pressed = false;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            // Keeps the header's current top, which refreshPinnedHeader may have made negative,
            // when the list lays out again.
            final int top = pinnedHeader.getTop();
            pinnedHeader.layout(0, top, headerWidth, headerHeight + top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // The header is measured with the list's own specs.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Skipped when the list is empty, since there is no first row to read a group from.
        if (totalItemCount > 0)
            refreshPinnedHeader();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // 通知列表数据结果显示完毕
        if (scrollState == SCROLL_STATE_IDLE && headerUpdateListener != null) {
            headerUpdateListener.onScrollDone(getFirstVisiblePosition(),getLastVisiblePosition());
        }
    }

    public void setOnHeaderUpdateListener(PinnedHeaderCallback listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            // Clearing the view and sizes switches off header drawing, placement and touch
            // handling.
            pinnedHeader = null;
            headerHeight = 0;
            headerWidth = 0;
        } else {
            // The header view is fetched once here. requestLayout leads to onMeasure sizing it,
            // and postInvalidate redraws.
            pinnedHeader = listener.getPinnedHeader();
            final long pos = getExpandableListPosition(getFirstVisiblePosition());
            final int group = getPackedPositionGroup(pos);
            listener.updatePinnedHeader(pinnedHeader, group);
            requestLayout();
            postInvalidate();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Passing this list itself clears the forwarded listener, because forwarding to itself
        // would recurse from onScroll back into onScroll. super always gets this list, so
        // refreshPinnedHeader keeps running whatever listener is set.
        if (l != this) {
            scrollListener = l;
        } else {
            scrollListener = null;
        }
        super.setOnScrollListener(this);
    }
}
