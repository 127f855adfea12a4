/*
 * After each layout, it measures the wrapped text at falling sizes and applies the largest size
 * that fits the space inside the compound padding.
 */
package mobi.selvito.aphabet;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView whose text shrinks, from the maximum size down, until it fits the view. */
public class AutoResizeTextView extends TextView
{
	/**
	 * Upper bound in pixels. Zero, the default, turns resizing off.
	 */
	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setMaxTextSize(float maxTextSize)
	{
		this.maxTextSize = maxTextSize;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Compound padding also covers any drawables beside the text, so only the real text area
		// counts.
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (maxTextSize <= 0 || width <= 0 || height <= 0)
		{
			return;
		}
		// Probing works on a copy, so the view's own paint keeps its size until setTextSize.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// Steps down one pixel at a time and stops at 1 even if nothing fits. For example, a max
		// of 40 with a first fit at 33 tries eight sizes.
		while (size > 1 && !fits(paint, size, width, height))
		{
			size--;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private boolean fits(TextPaint paint, float size, int width, int height)
	{
		paint.setTextSize(size);
		CharSequence text = getText();
		// StaticLayout wraps the text to the width, so only the stacked height of its lines needs
		// comparing.
		return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build().getHeight() <= height;
	}
}
