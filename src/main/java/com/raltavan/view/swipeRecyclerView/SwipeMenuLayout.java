/*
 * Wraps a row's view with left and right button strips laid out just outside its bounds, and
 * reveals them by scrolling the whole layout horizontally. A positive scrollX shows the right menu
 * and a negative one shows the left. onInterceptTouchEvent claims horizontal drags, onTouchEvent
 * follows the finger within the menu widths, and on release a Scroller settles the row, advanced
 * frame by frame by computeScroll. Button taps report this layout as the Closeable, together with
 * the holder's adapter position at tap time.
 */
package com.raltavan.view.swipeRecyclerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.List;

/**
 * Row container of SwipeMenuRecyclerView: the row's own view fills it, the left menu sits just
 * off its left edge and the right menu just off its right edge. A horizontal drag scrolls a menu
 * in; on release the menu opens if more than half of it shows, else it closes.
 */
@SuppressLint("ViewConstructor")
public class SwipeMenuLayout extends FrameLayout implements Closeable {

    private final RecyclerView.ViewHolder holder;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * downX and downY mark where the gesture began, for the slop test; lastX is the previous x, so
     * each move scrolls by its own delta.
     */
    private float downX, downY, lastX;

    public SwipeMenuLayout(Context context, View content, RecyclerView.ViewHolder holder, SwipeMenu leftMenu,
                           SwipeMenu rightMenu, OnSwipeMenuItemClickListener listener) {
        super(context);
        this.holder = holder;
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The row keeps the height the content asked for, or wraps the content when it has no
        // layout params yet.
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height));
        leftMenuView = createMenuView(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION, listener);
        rightMenuView = createMenuView(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION, listener);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                contentParams == null ? RecyclerView.LayoutParams.WRAP_CONTENT : contentParams.height));
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction, final OnSwipeMenuItemClickListener listener) {
        LinearLayout menuView = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            // Inflating with the menu as parent but without attaching lets the button be added
            // with its explicit size params below.
            View button = LayoutInflater.from(getContext()).inflate(item.getRes(), menuView, false);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            // Copied into a final local for the lambda. The adapter position, by contrast, is read
            // at tap time, so it stays right after rows move.
            final int menuPosition = i;
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(this, holder.getAdapterPosition(), menuPosition, direction);
                }
            });
            menuView.addView(button);
        }
        // Children are added in the order content, left menu, right menu.
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return menuView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Example: a 1080 px row with a 200 px right menu places that menu at 1080 to 1280, out of
        // view until scrollX reaches 200.
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A drag is claimed only when it has gone past the touch slop and is more
                // horizontal than vertical. Requesting disallow keeps the RecyclerView from taking
                // the gesture back for vertical scrolling.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for a down that no child consumed keeps the following moves
                // coming to this view.
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX: at scrollX 0, x going from 300 to 260
                // gives 40. The result is clamped between minus the left menu width and the right
                // menu width.
                int scrollX = (int) (getScrollX() - (ev.getX() - lastX));
                lastX = ev.getX();
                scrollTo(Math.max(-leftMenuView.getWidth(), Math.min(rightMenuView.getWidth(), scrollX)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = 0;
                // On release, a menu that is more than half shown opens fully, and otherwise the
                // row closes. With a 200 px right menu, scrollX 120 settles at 200 and scrollX 90
                // settles at 0.
                if (getScrollX() > rightMenuView.getWidth() / 2) {
                    target = rightMenuView.getWidth();
                } else if (getScrollX() < -leftMenuView.getWidth() / 2) {
                    target = -leftMenuView.getWidth();
                }
                smoothScrollTo(target);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scrollX to x over 200 ms; invalidate starts the draw pass that
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another draw until the animation
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /**
     * Closes at once, for a row that is bound again.
     */
    public void closeMenu() {
        // Aborting first stops a running settle from moving the row again on the next frame.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }
}
