/*
 * A checkbox that opens a navigation popup when it becomes checked and closes it when unchecked,
 * rotating itself and swapping its background icon as it does so. The checked state is the single
 * control point: onCheckedChanged routes to showNavigation or closeNavigation. Both the popup's
 * dismiss callback and its popup-window listener call setChecked(false), which closes the popup
 * through the same path. The popup is built lazily on the first open, so the model list and the
 * special-item listener must be set before that. The item listener is also forwarded to a popup
 * that already exists.
 */
package com.raltavan.view.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltavan.common.R;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.listener.OnNavigationPopupWindowListener;
import com.raltavan.view.navigation.model.NavigationItemModel;
import com.raltavan.view.navigation.popupwindow.NavigationPopupWindow;

import java.util.List;

public class NavigationButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {

	public interface OnOpenNavigationListener {
		public void onOpened();
	}

	/**
	 * Length of each rotation, in milliseconds, used for both the opening and the closing
	 * animation.
	 */
	private final int ANIMATION_DURATION = 200;

	/**
	 * Fixed measured size of the view, taken once from the close image's pixel size.
	 */
	private int width, height;
	private Context context;

	private OnOpenNavigationListener onOpenNavigationListener;
	private NavigationPopupWindow navigationPopupWindow;
	private OnNavigationItemListener onNavigationItemListener;
	private NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener;
	private List<NavigationItemModel> navigationItemModels;

	private AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

	@SuppressLint("InflateParams")
	public NavigationButton(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;

		// Get width and height based on close picture.
		Bitmap bitmapClose = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_navigation_close);
		// Only the dimensions are kept, so the bitmap is recycled right after reading them.
		width = bitmapClose.getWidth();
		height = bitmapClose.getHeight();
		bitmapClose.recycle();

		// A transparent button drawable hides the checkbox mark, so only the background icon is
		// visible.
		setButtonDrawable(android.R.color.transparent);
		setBackgroundResource(R.drawable.ic_navigation_main_open);
		// The view listens to its own state, so every change, by touch or by setChecked in code,
		// opens or closes the popup.
		setOnCheckedChangeListener(this);
	}

	/**
	 * The list is read only when the popup is first created, so later calls do not reach a popup
	 * that already exists.
	 */
	public void setNavigationItemModels(List<NavigationItemModel> navigationItemModels) {
		this.navigationItemModels = navigationItemModels;
	}

	@SuppressLint("InflateParams")
	private void showNavigation() {		
		// On the first open, the popup is created and all listeners known at that moment are
		// handed to it.
		if (navigationPopupWindow == null) {
			navigationPopupWindow = new NavigationPopupWindow(context, LayoutInflater.from(context).inflate(R.layout.popupwindow_navigation, null), navigationItemModels);
			navigationPopupWindow.setOnNavigationPopupWindowListener(onNavigationPopupWindowListener);
			navigationPopupWindow.setOnNavigationItemListener(onNavigationItemListener);
			if (onSpecialItemClickListener != null) {
				navigationPopupWindow.setOnSpecialItemClickListener(onSpecialItemClickListener);
			}
			navigationPopupWindow.setOnNavigationItemClickListener(onNavigationItemClickListener);
		}

		// This guard avoids restarting the animation or showing the popup twice when it is already
		// open.
		if (!navigationPopupWindow.isShowing()) {
			showRotateAnimation();
			navigationPopupWindow.show(this);
		}

		// This is re-registered on every open; unchecking then runs onCheckedChanged(false), which
		// closes the popup.
		navigationPopupWindow.setOnDismissListener(() -> setChecked(false));
	}

	private void closeNavigation() {
		// Before the first open there is no popup, so unchecking does nothing.
		if (navigationPopupWindow != null) {
			closeRotateAnimation();
			navigationPopupWindow.close();
		}
	}

	@SuppressLint("NewApi")
	private void showRotateAnimation() {
		// The view rotates from 0 to 110 degrees about its centre; the rotation is not kept after
		// it ends, so the view snaps back and the icon swap takes over.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 110, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(ANIMATION_DURATION);
		rotateAnimation.setInterpolator(accelerateInterpolator);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set background after animation end.
				setBackgroundResource(R.drawable.ic_navigation_close);
			}
		});

		startAnimation(rotateAnimation);
	}

	@SuppressLint("NewApi")
	private void closeRotateAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, -110, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(ANIMATION_DURATION);
		rotateAnimation.setInterpolator(accelerateInterpolator);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Set background after animation end.
				setBackgroundResource(R.drawable.ic_navigation_main_open);
			}
		});

		startAnimation(rotateAnimation);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent measure specs are ignored, so a 96×96 px close image always yields a 96×96 view,
		// whatever the layout asks for.
		setMeasuredDimension(width, height);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			showNavigation();

			// This fires on every check, even when the popup was already showing.
			if (onOpenNavigationListener != null) {
				onOpenNavigationListener.onOpened();
			}
		} else {
			closeNavigation();
		}
	}

	public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
		this.onNavigationItemListener = onNavigationItemListener;

		// The listener is forwarded to an existing popup, unlike the special-item listener.
		if (navigationPopupWindow != null) {
			navigationPopupWindow.setOnNavigationItemListener(onNavigationItemListener);
		}
	}

	/**
	 * This takes effect only if it is set before the first open, because it is passed to the popup
	 * only at creation.
	 */
	public void setOnSpecialItemClickListener(NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener) {
		this.onSpecialItemClickListener = onSpecialItemClickListener;
	}

	public void setOnOpenNavigationListener(OnOpenNavigationListener onOpenNavigationListener) {
		this.onOpenNavigationListener = onOpenNavigationListener;
	}

	/**
	 * A popup-window callback unchecks the button, which closes the popup through
	 * onCheckedChanged.
	 */
	private OnNavigationPopupWindowListener onNavigationPopupWindowListener = () -> setChecked(false);

	/**
	 * After an item click, the popup is closed directly through closeNavigation rather than
	 * through setChecked(false).
	 */
	private NavigationItemView.OnNavigationItemClickListener onNavigationItemClickListener = new NavigationItemView.OnNavigationItemClickListener() {
		@Override
		public void onItemClicked() {
			closeNavigation();
		}
	};

}
