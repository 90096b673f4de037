/*
 * An EditText that records whether it holds text and where it was last touched, and treats a click
 * near its right end as a hit on an icon area. onDraw sets the left edge of that area from the
 * width of the R.drawable.vic bitmap, onTouchEvent stores the touch position, and the click
 * listener compares the two. A hit shows a toast only while the field is non-empty.
 */
package com.garvedor.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garvedor.androidclient.R;

@SuppressLint({ "DrawAllocation", "ClickableViewAccessibility" })
public class MyEditText extends EditText {

	// True while the field holds text. It is set in the constructor and on every text change, and
	// it gates both the edge computation in onDraw and the click action.
	boolean isAdd = false;
	float x = 0;
	float y = 0;
	// Left edge of the icon area. A click counts as hitting the icon when the field holds text and
	// the last touch x is past this edge. It stays 0 until onDraw has run with text present.
	float imgX = 0;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdd && x > imgX) {
					ToastUtil.show("aaaa");
				}
			}
		});
		// This covers text that is already present when construction ends, such as text given in
		// the layout attributes.
		if (!"".equals(this.getText().toString())) {
			isAdd = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isAdd) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.vic);
			Paint paint = new Paint();
			paint.setTextSize(30);
			paint.setTextScaleX(1f);
			paint.setColor(Color.BLACK);
			float height = this.getHeight();
			float bh = bitmap.getHeight();
			float t = height / 2 - bh / 2;
			// For example, with a width of 400 px and a bitmap 40 px wide, imgX = 400 - 52 = 348,
			// so only clicks whose last touch x is above 348 count.
			imgX = (float) (this.getWidth() - (bitmap.getWidth() * 1.3));

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The position is stored before super runs, because the click that super's handling may
		// trigger reads x.
		x = event.getX();
		y = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		String temp = this.getText().toString();
		if ("".equals(temp)) {
			isAdd = false;
		} else {
			isAdd = true;
		}
	}

}
