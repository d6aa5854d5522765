/*
 * ListView with a pull-to-refresh header and a pull-up load-more footer. Drags stretch the
 * header's height at the top or the footer's bottom margin at the bottom. On release past a
 * threshold, it sets refreshing or loadingMore and calls the listener, and a Scroller animates the
 * stretched view back through computeScroll. The caller ends each cycle with stopRefresh or
 * stopLoadMore. This view is its own scroll listener and forwards events to the one given to
 * setOnScrollListener.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.my.MyCarCircleShowActivity;
import com.sydenex.youche.ui.my.MySaveShowActivity;

public class FriendsXListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * A value of -1 means there is no reference point; the next touch event sets one.
	 */
	private float						lastY				= -1;

	private Scroller					scroller;

	/**
	 * Latest count from onScroll; onTouchEvent compares the last visible position to it to detect
	 * the end of the list.
	 */
	public int							totalItemCount;

	private OnScrollListener			scrollListener;

	private LoadMoreRefreshListener						listener;

	private boolean						pullRefreshEnabled	= true;

	private boolean						pullLoadEnabled;

	private boolean						refreshing			= false;

	boolean								loadingMore;

	private XListViewFooter				footer;

	public XListViewHeader				header;

	private boolean						footerAdded			= false;

	public RelativeLayout				headerContent;

	private static final int			SCROLL_BACK_HEADER	= 0;

	private static final int			SCROLL_BACK_FOOTER	= 1;

	private static final int			SCROLL_DURATION		= 400;

	/**
	 * Finger movement is divided by this, so a 90 px drag changes the header or footer by 50 px.
	 */
	private static final float			OFFSET_RADIO		= 1.8f;

	/**
	 * Footer bottom margin, in pixels, beyond which a release starts loading more.
	 */
	private static final int			FOOTER_TRIGGER		= 50;

	/**
	 * Header height beyond which a release refreshes, and the height held while refreshing. It
	 * starts at 0 and is not assigned in this class.
	 */
	int							headerHeight;

	/**
	 * Tells computeScroll whether the running Scroller drives the header height or the footer
	 * margin.
	 */
	private int							scrollTarget;

	public FriendsXListView(Context context) {
		super(context);
		init(context);
	}

	public FriendsXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FriendsXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (header.getVisibility() == View.VISIBLE) {
				// 1: ready to refresh, 0: normal
				if (header.getVisiableHeight() > headerHeight) {
					header.setState(1);
				} else {
					header.setState(0);
				}
			}
		}
		// Keeps the list at its first row while the header grows.
		setSelection(0);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because the override below only stores an outside listener.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.friend_xlistview_header);
		addHeaderView(header);
		footer = new XListViewFooter(context);
		ViewTreeObserver observer = header.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	private void updateFooterMargin(float delta) {
		// Callers pass the negated finger delta, so the margin grows as the user pulls up.
		int bottomMargin = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			// 1: ready to load more, 0: normal
			if (bottomMargin > FOOTER_TRIGGER) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(bottomMargin);
	}

	private void hideReplayForContext(Context context) {
		// Runs on every touch. Hosts other than these three activities are left alone.
		if (context instanceof HomeActivityV2) {
			((HomeActivityV2) context).hideReplayLayout();
		} else if (context instanceof MyCarCircleShowActivity) {
			((MyCarCircleShowActivity) context).hideReplayLayout();
		} else if (context instanceof MySaveShowActivity) {
			((MySaveShowActivity) context).hideReplayLayout();
		}
	}

	private void notifyScrollHook() {
		if (scrollListener instanceof ViewScrollListener) {
			((ViewScrollListener) scrollListener).onViewScrolled(this);
		}
	}

	private void resetHeader() {
		int height = header.getVisiableHeight();
		// With headerHeight 100, a height of 0, or of 80 while refreshing, is left as is. A
		// refreshing header at 160 scrolls back by 60 to 100, and a non-refreshing one at 160
		// scrolls back by 160 to 0.
		if (height == 0) {
			return;
		}
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	final void startLoadMore() {
		// Set before the listener runs, so the !loadingMore check on release can't start a second
		// load.
		loadingMore = true;
		// 2: loading
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			// Cleared first so that resetHeader collapses the header to 0 rather than to
			// headerHeight.
			refreshing = false;
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			// Only the footer state changes here; its margin is not animated.
			footer.setState(0);
		}
	}

	public void startRefresh() {
		// Opens the header from 0 to headerHeight whatever its current height, without calling the
		// listener or changing the header state.
		refreshing = true;
		int finalHeight = headerHeight;
		scrollTarget = SCROLL_BACK_HEADER;
		scroller.startScroll(0, 0, 0, finalHeight, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_BACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Keeps frames coming until the Scroller finishes, and fires the scroll hook on each
			// step.
			postInvalidate();
			notifyScrollHook();
		}
		super.computeScroll();
	}

	public void disablePullRefresh() {
		setPullRefreshEnable(false);
	}

	public void disableLoadMore() {
		setPullLoadEnable(false);
	}

	public void enableLoadMore() {
		setPullLoadEnable(true);
	}

	/**
	 * Shows the footer in its "no more data" state.
	 */
	public void showNoMoreData() {
		footer.show();
		footer.setState(2);
	}

	public void setupListView() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the reference point for a move that arrives without a preceding down.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		hideReplayForContext(getContext());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header grows when the list is at its top and the header is already open or the
			// finger moves down. The footer grows when the last item shows and the footer is
			// already pulled or the finger moves up.
			if (getFirstVisiblePosition() == 0
					&& header.getVisibility() == View.VISIBLE
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				notifyScrollHook();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterMargin(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, UP and CANCEL included, ends the drag, may start a refresh or load,
		// and animates the stretched view back.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && header.getVisibility() == View.VISIBLE
						&& header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					// 2: refreshing
					header.setState(2);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled
						&& footer.getBottomMargin() > FOOTER_TRIGGER
						&& !loadingMore) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Normal list scrolling still runs after the header and footer handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Adds the footer only once across repeated setAdapter calls.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Enabling also clears loadingMore and resets the footer to its normal state.
			loadingMore = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// Only the header's inner content is hidden. The header can still be dragged open, but a
		// release won't refresh while pullRefreshEnabled is false.
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setXListViewListener(LoadMoreRefreshListener l) {
		listener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the outside listener only; this view stays the installed listener and forwards
		// events to it.
		scrollListener = l;
	}

}
