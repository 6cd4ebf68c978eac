/*
 * Draws a held bitmap as a circle centred in the view, with a diameter equal to the view's smaller
 * side. setSrc turns a drawable with a known size into that bitmap and requests a redraw.
 */
package com.raltavan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round image view for user icons.
 */
public class CustomImageView extends View {

	private Bitmap src;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSrc(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			src = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			// A drawable that is not a bitmap is rendered once at its intrinsic size; one without
			// a size, such as a plain colour, clears the image.
			src = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(src);
			drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
			drawable.draw(c);
		} else {
			src = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (src == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int size = Math.min(getWidth(), getHeight());
		// Scaled to a square of the smaller side on every draw, so a 200x100 image in a 100x80
		// view becomes 80x80, stretched rather than cropped.
		Bitmap scaled = Bitmap.createScaledBitmap(src, size, size, true);
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
	}
}
