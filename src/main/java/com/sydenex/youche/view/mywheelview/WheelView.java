/*
 * Draws adapter strings as a vertically scrolling wheel. All visible items come from one
 * multi-line StaticLayout, the selected item is redrawn from its own layout in the label paint,
 * and a highlight band is painted across the middle. Touch events go to a GestureDetector, and
 * animated moves run on a Scroller while a handler holds one pending message at a time,
 * scrollMessage or justifyMessage. scrollByPixels turns whole item heights into changes of
 * currentItem and keeps the remainder in scrollOffset; finishScrolling snaps that remainder.
 * Layouts are built lazily in onMeasure or onDraw and dropped by clearLayouts when the adapter,
 * the cyclic flag or the selected index changes, and when scrolling stops.
 */
package com.sydenex.youche.view.mywheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.sydenex.youche.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view showing the items of a {@link WheelAdapter}.
 */
public class WheelView extends View {

    /**
     * Top and bottom shadows colors
     */
    private static final int[] GRADIENT_COLORS = {0xff111111, 0x00aaaaaa, 0x00aaaaaa};
    /**
     * Default count of visible items
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    // Text size
    private static int itemTextSize = 16;

    /**
     * Computed once when the class loads, from the initial 16, so it stays 3 even after a
     * constructor rescales itemTextSize.
     */
    private final static int itemPadding = itemTextSize / 5;
    /**
     * These are handler message ids; setNextMessage removes both before sending, so at most one of
     * them is pending.
     */
    private final int scrollMessage = 0;
    private final int justifyMessage = 1;
    WheelAdapter adapter = null;
    /**
     * Pixel shift of the drawn items away from currentItem's resting position; scrollByPixels
     * removes whole item heights from it, and clearLayouts resets it to 0.
     */
    int scrollOffset;
    Scroller scroller;
    // Scrolling flag
    boolean scrolling;
    /**
     * Start point for scroller animations: scrollByItems sets it to scrollOffset, and
     * finishScrolling sets it to 0.
     */
    int lastScrollY;
    boolean cyclic = false;
    /**
     * Receives the scroll and justify messages posted by setNextMessage.
     */
    Handler handler = new WheelScrollHandler(this);
    int currentItem = 0;
    private String label;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    // Item height
    private int itemHeight = 0;
    // Text layouts
    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    private StaticLayout currentLayout;
    // Paints
    private TextPaint itemPaint;
    private TextPaint labelPaint;
    // Listeners
    private List changingListeners = new LinkedList();
    private List scrollingListeners = new LinkedList();
    private int itemsWidth = 0;
    private int labelWidth = 0;
    // Gradient
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    // Gesture detector
    private GestureDetector gestureDetector;
    // Drawable for center item
    private Drawable centerDrawable;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initData builds the GestureDetector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor scales the shared static text size by screen density; e.g. density
        // 3 gives 48 pixels and seven visible rows. Because the field is static, the last view
        // built this way sets the size that later-created paints use.
        float dentisy = context.getResources().getDisplayMetrics().density;
        itemTextSize = (int) (16 * dentisy);
        if (dentisy >= 2.0) {
            visibleItems = 7;
        }
        initData(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    /**
     * Constructor
     */
    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    /**
     * Gets wheel adapter
     *
     * @return the adapter
     */
    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets wheel adapter
     *
     * @param adapter the new wheel adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        // clearLayouts drops text built from the old adapter and resets the scroll offset, so the
        // next draw rebuilds.
        this.adapter = adapter;
        clearLayouts();
        invalidate();
    }

    /**
     * Sets interpolator
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // Ends any running animation on the old scroller before it is replaced.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Gets count of visible items
     *
     * @return the count of visible items
     */
    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * Sets count of visible items
     *
     * @param count the new count
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    /**
     * Gets label
     *
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets label
     *
     * @param newLabel the label to set
     */
    public void setLabel(String newLabel) {
        // A null label is always overwritten, even by null. Nulling labelLayout makes
        // createLayouts build it again for the new text.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    /**
     * Adds wheel changing listener
     *
     * @param listener the listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 通知改变监听器
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Listeners are called in the order they were added, each with the old and new index.
        for (Object changingListener : changingListeners) {
            OnWheelChangedListener listener = (OnWheelChangedListener) changingListener;
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Notifies listeners about starting scrolling
     */
    protected void notifyScrollingStarted() {
        for (Object scrollingListener : scrollingListeners) {
            OnWheelScrollListener listener = (OnWheelScrollListener) scrollingListener;
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Notifies listeners about ending scrolling
     */
    protected void notifyScrollingFinished() {
        for (Object o : scrollingListeners) {
            OnWheelScrollListener listener = (OnWheelScrollListener) o;
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Gets current value
     *
     * @return the current value
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item. Does nothing when index is wrong.
     *
     * @param index     the item index
     * @param animated the animation flag
     */
    public void scrollToItem(int index, boolean animated) {
        // Nothing happens when there is no adapter or it has no items.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        // Out-of-range indices wrap when cyclic: with 10 items, -3 becomes 7 and 12 becomes 2.
        // Otherwise the call is ignored.
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (cyclic) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // The animated path does not set currentItem here; it only starts a 400 ms scroll by
            // the item difference.
            if (animated) {
                scrollByItems(index - currentItem, 400);
            } else {
                // The non-animated path clears layouts first, which also zeroes scrollOffset, then
                // updates the index and tells listeners.
                clearLayouts();
                int old = currentItem;
                currentItem = index;

                notifyChangingListeners(old, currentItem);

                invalidate();
            }
        }
    }

    /**
     * Tells wheel to scroll few items with an animation
     *
     * @param i      scrolling items
     * @param duration duration of animation
     */
    public void scrollByItems(int i, int duration) {
        // The animation runs from the current offset to exactly i item heights. With item height
        // 40, i of 2 and offset 10, it starts at 10 and moves 70 pixels to end at 80. Any earlier
        // animation is stopped first.
        scroller.forceFinished(true);
        lastScrollY = scrollOffset;
        int offset = i * getItemHeight();
        scroller.startScroll(0, lastScrollY, 0, offset - lastScrollY, duration);
        // Posts scrollMessage, dropping any pending justify message, and marks scrolling,
        // notifying listeners only if it was not already on.
        setNextMessage(scrollMessage);
        startScrolling();
    }

    /**
     * Calculates desired height for layout
     *
     * @param layout the source layout
     * @return the desired layout height
     */
    private int getDesiredHeight(Layout layout) {
        // Gives 0 until itemsLayout exists; calculateWidth builds it.
        if (layout == null) {
            return 0;
        }

        // Item height times visible rows, less padding at both ends and 18 more pixels. With item
        // height 50, five rows and padding 3: 250 - 6 - 18 = 226.
        int desired = getItemHeight() * visibleItems - itemPadding * 2 - 18;

        // Check against our minimum height
        desired = Math.max(desired, getSuggestedMinimumHeight());

        return desired;
    }

    /**
     * Returns height of wheel item
     *
     * @return the item height
     */
    final int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        }

        // Before that, the view height is spread over the visible rows without caching, which
        // gives 0 while the view has no height.
        return getHeight() / visibleItems;
    }

    /**
     * Calculates control width and creates text layouts
     *
     * @param widthSize the input layout width
     * @param mode      the layout mode
     * @return the calculated control width
     */
    private int calculateWidth(int widthSize, int mode) {
        // Paints and drawables are built first because the width math below needs itemPaint.
        initResources();

        // The estimated text width is the character count times twice a digit's width, plus 1000
        // spare pixels; length 1 and a 20-pixel digit give 40 + 1000 = 1040. The compound
        // assignment truncates the float product to int.
        itemsWidth = getMaxTextLength();
        if (itemsWidth > 0) {
            itemsWidth *= 2 * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint));
        } else {
            itemsWidth = 0;
        }
        itemsWidth += 1000;// 额外的宽度余量

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, labelPaint));
        }

        boolean recalculate = false;
        // With an exact width the space is always split below. Otherwise the wheel asks for 20
        // pixels plus items and label, with 8 more between them, and splits only if an AT_MOST
        // bound is smaller.
        if (mode == MeasureSpec.EXACTLY) { // Parent has told us how big to be. So be it.
            recalculate = true;
        } else {
            int width = 20 + itemsWidth + labelWidth;
            if (labelWidth > 0) {
                width += 8;
            }

            // Check against our minimum width
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) { // Too big. Sorry! You can have this much.
                recalculate = true;
            } else { // We'll take as much as we need.
                widthSize = width;
            }
        }

        // The available space is the width less 28. With a label it is split in proportion: items
        // 1040, label 60 and width 500 give available 472, items 1040*472/1100 = 446 and label 26.
        // Without a label, items get the available space plus 8.
        if (recalculate) {
            int avaibleItemsWidth = widthSize - 8 - 20;
            // When nothing is left, both widths become 0, so the branch below sets items to the
            // available value plus 8; e.g. width 25 gives 5.
            if (avaibleItemsWidth <= 0) {
                labelWidth = itemsWidth = 0;
            }
            if (labelWidth > 0) {
                itemsWidth = (int) ((double) itemsWidth * avaibleItemsWidth / (itemsWidth + labelWidth));
                labelWidth = avaibleItemsWidth - itemsWidth;
            } else {
                itemsWidth = avaibleItemsWidth + 8;
            }
        }

        // Layouts are made only for a positive item width. The returned value is widthSize, which
        // the unbounded case replaced with the desired width.
        if (itemsWidth > 0) {
            createLayouts(itemsWidth, labelWidth);
        }

        return widthSize;
    }

    /**
     * Initializes resources
     */
    private void initResources() {
        // Each resource is created once; both paints take itemTextSize as it is at first use.
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemPaint.setTextSize(itemTextSize);
        }

        if (labelPaint == null) {
            labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            labelPaint.setTextSize(itemTextSize);
        }

        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        }

        // Clears any background on every call.
        setBackgroundResource(0);
    }

    /**
     * Calculates maximum length of text in wheel items
     *
     * @return the maximum length of text in wheel items
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        // A positive adapter maximum wins outright, so the scan below runs only when it is 0 or
        // less.
        int adapterLength = adapter.getMaximumLength();
        if (adapterLength > 0) {
            return adapterLength;
        }

        String maxText = null;
        int addItems = visibleItems / 2;
        // Scans from half a screen above the current item to a full screen past it, within bounds;
        // current 10 with five rows checks indexes 8 to 14.
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemsCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }

        return maxText != null ? maxText.length() : 0;
    }

    /**
     * Returns text item by index
     *
     * @param index the item index
     * @return the item or null
     */
    private String getItemText(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        // A non-cyclic out-of-range index gives null, which buildItemsText turns into an empty
        // line. Cyclic indices wrap: with 4 items, -5 becomes 3 after two additions, and 6 becomes
        // 2.
        if ((index < 0 || index >= count) && !cyclic) {
            return null;
        } else {
            while (index < 0) {
                index = count + index;
            }
        }

        index %= count;
        return adapter.getItem(index);
    }

    /**
     * Builds text depending on current value
     *
     * @param useCurrentValue whether the current item is included
     * @return the text
     */
    private String buildItemsText(boolean useCurrentValue) {
        StringBuilder itemsText = new StringBuilder();
        // Writes one line per index from currentItem minus (visibleItems/2 + 1) to currentItem
        // plus the same. Five rows give seven lines, current-3 to current+3, joined with newlines
        // and with no trailing one. Missing items leave empty lines, so every index keeps its row.
        int addItems = visibleItems / 2 + 1;

        for (int i = currentItem - addItems; i <= currentItem + addItems; i++) {
            // When useCurrentValue is false, the current item's line stays empty because
            // currentLayout draws it. createLayouts passes the scrolling flag, so this line is
            // filled only while scrolling, when currentLayout is null.
            if (useCurrentValue || i != currentItem) {
                String text = getItemText(i);
                if (text != null) {
                    itemsText.append(text);
                }
            }
            if (i < currentItem + addItems) {
                itemsText.append("\n");
            }
        }

        return itemsText.toString();
    }

    /**
     * Creates the gesture detector and the scroller
     */
    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long presses are disabled so a held touch is not reported as one.
        gestureDetector.setIsLongpressEnabled(false);

        // Uses the default interpolator; setInterpolator can swap it.
        scroller = new Scroller(context);
    }

    /**
     * Removes pending scroll and justify messages
     */
    final void removeScrollMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);
    }

    final void setNextMessage(int message) {
        // Removing both ids first keeps at most one message queued.
        removeScrollMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * Starts scrolling
     */
    final void startScrolling() {
        // Listeners hear about a start only on the change from idle.
        if (!scrolling) {
            scrolling = true;
            notifyScrollingStarted();
        }
    }

    /**
     * Stops scrolling
     */
    void stopScrolling() {
        if (scrolling) {
            // Listeners hear the finish only if a scroll was flagged. Layouts are cleared and the
            // offset zeroed every time, so the next draw shows the current item in its own layout
            // again.
            notifyScrollingFinished();
            scrolling = false;
        }
        clearLayouts();
        invalidate();
    }

    /**
     * Finishes scrolling
     */
    final void finishScrolling() {
        if (adapter != null) {
            // Snap animations start from 0, so the scroller's distance is measured from the
            // current offset.
            lastScrollY = 0;
            int offset = scrollOffset;
            int itemHeight = getItemHeight();
            // For a positive offset the move check passes for any in-range currentItem; otherwise
            // it needs currentItem above 0.
            boolean needToIncrease = offset > 0;
            boolean needToDecrease;
            if (needToIncrease) {
                needToDecrease = currentItem < adapter.getItemsCount();
            } else {
                needToDecrease = currentItem > 0;
            }
            // Past half an item, the remaining distance is moved by one item height plus 1 toward
            // the other side; with height 40 and offset 25, the scroll target becomes 25 - 41 =
            // -16.
            if ((cyclic || needToDecrease) && (Math.abs((float) offset) > (float) itemHeight / 2)) {
                if (offset < 0) {
                    offset += itemHeight + 1;
                } else {
                    offset -= itemHeight + 1;
                }
            }
            // A remainder of more than one pixel is animated over 400 ms with justifyMessage;
            // otherwise scrolling stops at once.
            if (Math.abs(offset) > 1) {
                scroller.startScroll(0, 0, 0, offset, 400);
                setNextMessage(justifyMessage);
            } else {
                stopScrolling();
            }
        }
    }

    /**
     * Scrolls the wheel
     *
     * @param delta the scrolling value
     */
    void scrollByPixels(int delta) {
        scrollOffset += delta;

        // Whole items passed, truncated toward zero, move the index against the offset. With
        // height 40, current 5 and offset 90: count 2, pos 3, and 10 pixels remain.
        int count = scrollOffset / getItemHeight();
        int pos = currentItem - count;
        // Cyclic wheels wrap the new index. A scrolling non-cyclic wheel clamps it and resets
        // count to the items actually passed, keeping the overshoot in the offset; current 1 with
        // offset 120 gives pos 0, count 1 and offset 80. Otherwise the index is only clamped and
        // count stays, so the whole offset is removed.
        if (cyclic && adapter.getItemsCount() > 0) {
            // fix position
            while (pos < 0) {
                pos += adapter.getItemsCount();
            }
            pos %= adapter.getItemsCount();
        } else if (scrolling) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= adapter.getItemsCount()) {
                count = currentItem - adapter.getItemsCount() + 1;
                pos = adapter.getItemsCount() - 1;
            }
        } else {
            // fix position
            pos = Math.max(pos, 0);
            pos = Math.min(pos, adapter.getItemsCount() - 1);
        }

        // Saved first because scrollToItem clears layouts, which zeroes scrollOffset.
        int offset = scrollOffset;
        if (pos != currentItem) {
            scrollToItem(pos, false);
        } else {
            invalidate();
        }

        // update offset
        scrollOffset = offset - getItemHeight() * count;
        // Large offsets are folded to between one and two view heights; height 300 and offset 700
        // give 400. Negative offsets are not folded.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * 设置当前选中值得位置
     *
     * @param value the new value
     */
    public void setCurrentItem(int value) {
        // Moves without animation, wrapping or ignoring out-of-range values as scrollToItem does.
        scrollToItem(value, false);
    }

    /**
     * Sets cyclic flag for wheel view
     *
     * @param flag the flag to set
     */
    public void setCyclic(boolean flag) {
        // Layouts are cleared because wrapping changes which lines buildItemsText fills.
        cyclic = flag;
        invalidate();
        clearLayouts();
    }

    /**
     * 清除布局中的数据
     */
    private void clearLayouts() {
        // The label layout and the cached item height are kept; only the item text layouts and the
        // offset reset.
        itemsLayout = null;
        currentLayout = null;
        scrollOffset = 0;
    }

    /**
     * Creates layouts wich calculates height and text position
     *
     * @param widthItems
     * @param widthLabel
     */
    private void createLayouts(int widthItems, int widthLabel) {
        // A layout is rebuilt only when it is missing or wider than needed; a narrower one is
        // widened in place. With a label the text is aligned toward it, otherwise centered, and
        // each line gets 18 extra pixels of spacing.
        if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
            itemsLayout = new StaticLayout(buildItemsText(scrolling), itemPaint, widthItems,
                    widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, 18, false);
        } else {

            itemsLayout.increaseWidthTo(widthItems);
        }
        // The separate current-item layout exists only while idle and uses the label paint. During
        // scrolling it is dropped and the item is drawn in itemsLayout instead.
        if (!scrolling && (currentLayout == null || currentLayout.getWidth() > widthItems)) {
            String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
            currentLayout = new StaticLayout(text != null ? text : "", labelPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE
                    : Layout.Alignment.ALIGN_CENTER, 1, 18, false);
        } else if (scrolling) {
            currentLayout = null;
        } else {
            currentLayout.increaseWidthTo(widthItems);
        }
        if (widthLabel > 0) {
            // A label layout is only built or widened when there is room for a label.
            if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
                labelLayout = new StaticLayout(label, labelPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, 18, false);
            } else {
                labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    /**
     * 绘制text
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        int top = itemsLayout.getLineTop(1);
        canvas.translate(0, -top + scrollOffset);

        // Non-selected items use a fixed color, distinct from the one drawLabels sets.
        itemPaint.setColor(0xffc1c1c1);
        itemPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);

        canvas.restore();
    }

    /**
     * Draws label
     */
    private void drawLabels(Canvas canvas) {

        labelPaint.setColor(0xff030303);
        labelPaint.drawableState = getDrawableState();

        Rect bounds = new Rect();
        // The bounds of line visibleItems/2 give the row where the current item sits after
        // drawItems' shift.
        itemsLayout.getLineBounds(visibleItems / 2, bounds);

        // draw label
        if (labelLayout != null) {
            canvas.save();
            // The label sits 8 pixels right of the items, matching the gap calculateWidth
            // reserves; it does not move with scrollOffset.
            canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }

        // draw current value
        if (currentLayout != null) {
            canvas.save();
            // The current value follows scrollOffset like the other items.
            canvas.translate(0, bounds.top + scrollOffset);
            currentLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 绘制中间选中框
     */
    private void drawCenterDrawable(Canvas canvas) {
        // A full-width band one item tall, centered vertically; height 300 with item height 40
        // covers 130 to 170. It is drawn last, so it lies over the text.
        int center = getHeight() / 2;
        int offset = getItemHeight() / 2;
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Builds missing layouts. If no width was ever calculated, the actual width is treated as
        // exact; otherwise layouts are rebuilt with the stored widths.
        if (itemsLayout == null) {
            if (itemsWidth == 0) {
                calculateWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                createLayouts(itemsWidth, labelWidth);
            }
        }
        // Only the band is drawn while the item width is not positive.
        if (itemsWidth > 0) {
            canvas.save();
            // Skip padding space and hide a part of top and bottom items
            canvas.translate(0 + 10, -itemPadding);
            drawItems(canvas);
            if (!scrolling) { // 使滚动是不显示
                drawLabels(canvas);
            }
            canvas.restore();
        }
        drawCenterDrawable(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // calculateWidth runs first because it builds itemsLayout, which getDesiredHeight needs.
        int width = calculateWidth(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));

        int height;
        // An exact height is taken as given; otherwise the desired height is capped by any AT_MOST
        // bound.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getDesiredHeight(itemsLayout);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even without an adapter, so they do not fall through.
        if (getAdapter() == null) {
            return true;
        }

        // When the detector does not handle a finger lift, the wheel snaps to the nearest item.
        // Returning true keeps the gesture's later events coming here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }

        return true;
    }
}
