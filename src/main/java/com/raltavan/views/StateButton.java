/*
 * Button acting as an on/off switch: each ACTION_UP flips nowState, redraws the background and
 * reports the new state to the registered listener. setNowState changes the state and background
 * without notifying the listener.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.raltavan.R;

public class StateButton extends Button {
    // 　状況が替え、通信する。
    public interface ButtonChangeStateListener {
        public void onChangeState(StateButton button, boolean nowstate);
    }

    private ButtonChangeStateListener change;
    private boolean nowState;

    public boolean isNowState() {
        return nowState;
    }

    public void setNowState(boolean nowState) {
        this.nowState = nowState;
        setButtonStatus();
    }

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonChangeStateListener(ButtonChangeStateListener change) {
        this.change = change;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Any release toggles the state, including one outside the button's bounds; a
                // cancelled gesture does not.
                nowState = !nowState;
                setButtonStatus();
                if (change != null) {
                    change.onChangeState(this, nowState);
                }
                break;
            default:
                break;
        }

        // The base class still gets every event, so normal pressed feedback and click handling
        // keep working alongside the toggle.
        return super.onTouchEvent(event);
    }

    //画面に設定状態
    public void setButtonStatus() {
        // Nothing calls this from the constructors, so the background follows nowState only after
        // setNowState or the first toggle.
        if (nowState) {
            setBackgroundResource(R.drawable.category_switch_on);
        } else {
            setBackgroundResource(R.drawable.category_switch_off);
        }
    }
}
