/*
 * Inflates a fixed bar layout and routes taps from its parts to three optional listeners. The
 * right slot shows either the text button rightSubmit or the icon-and-text rightView, and each
 * setter that shows one hides the other. What a rightSubmit tap means depends on the flags set by
 * setEditButton and setPublishButton: edit mode is checked first, then publish, and otherwise the
 * tap counts as a save.
 */
package com.raltavan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;

/**
 * Screen title bar: a title with an optional back or cancel button on the left and one of share,
 * submit, text, icon-and-text, publish or edit on the right. All buttons start hidden. Back and
 * cancel tell the listener, then go back in the host Activity.
 */
public class TitleBarView extends FrameLayout {

    public interface TitleBarListener {
        void onClickBackButton();

        void onClickSaveButton();

        void onClickShareButton();

        void onClickTextViewButton();
    }

    public interface TitleBarpublishListener {
        void onClickPublishButton();

        void onClickEditButton();
    }

    public interface TitleBarEditListener {
        /**
         * @param editStatus the status when tapped: 1 shows "Edit" (tap starts editing), 2 shows "Done"
         */
        void onClickEditButton(int editStatus);

        void getEditButtonStatus(int editStatus);
    }

    private ImageView backButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView rightSubmit;
    private ImageView shareButton;
    private View rightView;
    private ImageView rightImage;
    private TextView rightText;
    private TitleBarListener listener;
    private TitleBarpublishListener publishListener;
    private TitleBarEditListener editListener;
    /**
     * Set only by setPublishButton and setEditButton and never cleared here; together they decide
     * what a rightSubmit tap does.
     */
    private boolean isPublish;
    private boolean isEdit;
    /**
     * Holds the status last passed to setEditButtonStatus, stored even before edit mode is on.
     */
    private int editStatus;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backButton = (ImageView) rootView.findViewById(R.id.titleBarBack);
        cancelButton = (TextView) rootView.findViewById(R.id.titleBarCancel);
        titleView = (TextView) rootView.findViewById(R.id.titleBarTitle);
        rightSubmit = (TextView) rootView.findViewById(R.id.titleBarRightSubmit);
        shareButton = (ImageView) rootView.findViewById(R.id.titleBarShare);
        rightView = rootView.findViewById(R.id.titleBarRightView);
        rightImage = (ImageView) rootView.findViewById(R.id.titleBarRightImage);
        rightText = (TextView) rootView.findViewById(R.id.titleBarRightText);

        backButton.setOnClickListener(v -> goBack());
        cancelButton.setOnClickListener(v -> goBack());
        // The title text also acts as a button, reported as onClickTextViewButton.
        titleView.setOnClickListener(v -> {
            if (listener != null) listener.onClickTextViewButton();
        });
        shareButton.setOnClickListener(v -> {
            if (listener != null) listener.onClickShareButton();
        });
        // The icon-and-text view reports the same save callback as a plain submit tap.
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onClickSaveButton();
        });
        rightSubmit.setOnClickListener(v -> onRightSubmitClicked());
    }

    private void goBack() {
        if (listener != null) listener.onClickBackButton();
        // Back is only pressed when the context is an Activity that is not finishing; the listener
        // hears of the tap either way.
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    private void onRightSubmitClicked() {
        // Edit mode wins over publish mode when both flags are set. Tapping in status 1 tells
        // editListener 1, flips to 2 and then reports 2; tapping in any other status flips to 1.
        // publishListener also hears onClickEditButton in between.
        if (isEdit) {
            int status = editStatus;
            if (editListener != null) editListener.onClickEditButton(status);
            if (publishListener != null) publishListener.onClickEditButton();
            setEditButtonStatus(status == 1 ? 2 : 1);
            if (editListener != null) editListener.getEditButtonStatus(editStatus);
        } else if (isPublish) {
            if (publishListener != null) publishListener.onClickPublishButton();
        } else if (listener != null) {
            listener.onClickSaveButton();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackButton() {
        backButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
    }

    public View getBackButton() {
        return backButton;
    }

    public void setCancelButton() {
        cancelButton.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
    }

    public void setShareButton() {
        shareButton.setVisibility(VISIBLE);
    }

    public void delShareButton() {
        shareButton.setVisibility(GONE);
    }

    public View getShareButton() {
        return shareButton;
    }

    private void showRightSubmit(String text) {
        rightSubmit.setText(text);
        rightSubmit.setVisibility(VISIBLE);
        // Showing the text button hides the icon-and-text view that shares the right slot.
        rightView.setVisibility(GONE);
    }

    public void setRightSubmitButton() {
        showRightSubmit(getResources().getString(R.string.title_bar_submit));
    }

    public View getRightSubmit() {
        return rightSubmit;
    }

    public void setRightButton(int textResId) {
        showRightSubmit(getResources().getString(textResId));
    }

    public void setRightView(int iconResId, String text) {
        rightImage.setImageResource(iconResId);
        rightText.setText(text);
        rightView.setVisibility(VISIBLE);
        // Likewise hides the text button, so only the icon-and-text view shows on the right.
        rightSubmit.setVisibility(GONE);
    }

    public void setPublishButton() {
        isPublish = true;
        // A later setEditButton takes over the tap, since onRightSubmitClicked checks edit mode
        // first.
        showRightSubmit(getResources().getString(R.string.title_bar_publish));
    }

    /**
     * Shows the edit button in status 1 ("Edit").
     */
    public void setEditButton() {
        isEdit = true;
        setEditButtonStatus(1);
    }

    /**
     * 0 hides the edit button, 1 shows "Edit" and 2 shows "Done".
     */
    public void setEditButtonStatus(int editStatus) {
        this.editStatus = editStatus;
        // Outside edit mode only the status is stored and the button is left alone; setEditButton
        // later resets it to 1.
        if (!isEdit) return;
        if (editStatus == 0) {
            rightSubmit.setVisibility(GONE);
        } else {
            showRightSubmit(getResources().getString(editStatus == 1 ? R.string.title_bar_edit : R.string.title_bar_edit_done));
        }
    }

    public void setListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public void setPublishListener(TitleBarpublishListener publishListener) {
        this.publishListener = publishListener;
    }

    public void setEditListener(TitleBarEditListener editListener) {
        this.editListener = editListener;
    }
}
