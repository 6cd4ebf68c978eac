/*
 * Placeholder view that shows an icon and an optional message for no data, network errors or empty
 * search results in place of other content. showAndHold hides the given views and shows this one,
 * and holdAndShow reverses that. Clicks go to the inflated root view and are limited to one per
 * five seconds. The stored click listener survives only the network error state, since setType for
 * any other type and holdAndShow clear it.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;

import java.util.Timer;
import java.util.TimerTask;

public class EmptyMessageView extends FrameLayout {
    private TextView messageView;
    private ImageView imageView;
    private Context context;

    public enum Type {
        NoData,
        NetworkError,
        NoSearchResult,
    }

    private Type type;
    private View.OnClickListener onClickListener;

    @SuppressLint("InflateParams")
    public EmptyMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_empty_message, null);
        imageView = rootView.findViewById(R.id.imageView);
        messageView = rootView.findViewById(R.id.messageView);
        addView(rootView);
    }

    /**
     * Cleared by each accepted click and set again by the latest timer, or at once by showAndHold
     * and holdAndShow.
     */
    boolean canClick = true;

    private TimerTask clickTimerTask;

    /**
     * 重写此方法，点击事件交给rootView处理，并在5秒内防止重复点击
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Passing null also clears the stored listener and disables the root view, so showAndHold
        // has nothing to restore afterwards.
        this.onClickListener = l;
        rootView.setEnabled(this.onClickListener != null);
        rootView.setOnClickListener(view -> {
            if (!canClick) {
                return;
            }
            canClick = false;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    rootView.post(() -> {
                        if (clickTimerTask == this) {
                            canClick = true;
                        }
                    });
                }
            };
            clickTimerTask = task;
            // Each accepted click starts a new daemon Timer; only the latest one resets canClick,
            // on the main thread.
            new Timer(true).schedule(task, 5000);
            if (onClickListener != null) {
                Log.d(EmptyMessageView.class.getSimpleName(), "do onClick!");
                onClickListener.onClick(rootView);
            }
        });
    }

    private View rootView;

    public void setType(Type type) {
        String text = "";
        int iconId = 0;
        this.type = type;
        // NetworkError hides the message and sets no text, so the old text stays behind the hidden
        // view; a null type matches no branch and clears the image with id 0.
        if (Type.NoData == type) {
            iconId = R.drawable.ic_empty;
            text = getResources().getString(R.string.no_data_message);
            messageView.setVisibility(VISIBLE);
        } else if (Type.NetworkError == type) {
            iconId = R.drawable.ic_network_error;
            messageView.setVisibility(GONE);
        } else if (Type.NoSearchResult == type) {
            iconId = R.drawable.list_no_data;
            text = context.getResources().getString(R.string.text_no_data);
            messageView.setVisibility(VISIBLE);
        }
        if (imageView != null) {
            imageView.setImageResource(iconId);
        }
        if (messageView != null && !TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }
        if (type != Type.NetworkError) {
            this.setOnClickListener(null);
        }
    }

    /**
     * @param viewList 展现EmptyMessageView,但需隐藏被" 拦截的View集合 "
     */
    public void showAndHold(View... viewList) {
        // Resetting canClick lets a fresh display be clicked at once, even inside a running
        // five-second window.
        canClick = true;
        if (null != viewList && viewList.length > 0) {
            for (View view : viewList) {
                if (null != view) {
                    view.setVisibility(GONE);
                }
            }
        }
        setVisibility(VISIBLE);
        // Reinstalling the stored listener enables the root view again.
        if (onClickListener != null) {
            this.setOnClickListener(onClickListener);
        }
    }

    public void showAndHold(Type type, View... viewList) {
        // setType runs first, so a type other than NetworkError clears the listener before
        // showAndHold checks it.
        this.setType(type);
        this.showAndHold(viewList);
    }

    /**
     * @param viewList 隐藏EmptyMessageView,并恢复被" 拦截的View集合 "
     */
    public void holdAndShow(View... viewList) {
        canClick = true;
        setVisibility(GONE);
        if (null != viewList && viewList.length > 0) {
            for (View view : viewList) {
                if (null != view) {
                    view.setVisibility(VISIBLE);
                }
            }
        }
        // Clears the stored listener too; it has to be set again before the next showAndHold for
        // clicks to work.
        this.setOnClickListener(null);
    }


    public Type getType() {
        return this.type;
    }
}
