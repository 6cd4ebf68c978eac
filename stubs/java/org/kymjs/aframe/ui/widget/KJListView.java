package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.kymjs.aframe.callback.OnListScrollListener;

/**
 * Stand-in for the modified KJFrame's KJListView: a ListView whose header, pulled down past its
 * height, asks the listener to refresh, and whose footer, tapped or reached at the end of a scroll,
 * asks it to load more; it also tells an OnListScrollListener which way the list scrolls.
 */
public class KJListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the list is pulled to refresh or reaches its end to load more. */
    public interface KJListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final TextView footerView;
    private final int triggerHeight;
    private KJListViewListener listener;
    private OnListScrollListener onListScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private int lastFirstVisibleItem;

    public KJListView(Context context) {
        this(context, null);
    }

    public KJListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        LinearLayout footerLayout = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(triggerHeight);
        footerView.setText("Load more");
        footerView.setOnClickListener(v -> startLoadMore());
        footerLayout.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerLayout, null, false);
        super.setOnScrollListener(this);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setKJListViewListener(KJListViewListener listener) {
        this.listener = listener;
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Asks the listener to refresh now, whether or not pull refresh is enabled. */
    public void onRefresh() {
        loading = false;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopPullRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopRefreshData() {
        stopPullRefresh();
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText("Load more");
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerView.setText("Loading...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / 2));
                    headerView.setText(height > triggerHeight ? "Release to refresh" : "Pull down to refresh");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing) {
                    if (pullRefreshEnable && headerView.getLayoutParams().height > triggerHeight) {
                        refreshing = true;
                        setHeaderHeight(triggerHeight);
                        headerView.setText("Refreshing...");
                        onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onListScrollListener != null && firstVisibleItem != lastFirstVisibleItem) {
            if (firstVisibleItem > lastFirstVisibleItem) {
                onListScrollListener.onScrollDown();
            } else {
                onListScrollListener.onScrollUp();
            }
        }
        lastFirstVisibleItem = firstVisibleItem;
    }
}
