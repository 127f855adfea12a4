/*
 * Inflates a layout with an image and a text view into this frame and shows one of them at a time.
 * Setting either one makes it visible and sets the other to GONE, so the hidden view takes no
 * space.
 */
package mobi.selvito.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.selvito.R;

/** Shows either a text or an image. */
public class TextImageWidget extends FrameLayout
{
	private final ImageView image;
	private final TextView text;

	public TextImageWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Passing this as the root attaches the inflated children here, which lets the lookups
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.text_image, this);
		image = findViewById(R.id.text_image_image);
		text = findViewById(R.id.text_image_text);
	}

	public void setTextAndShow(String value)
	{
		text.setText(value);
		text.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
	}

	public void setImageAndShow(Bitmap bitmap)
	{
		image.setImageBitmap(bitmap);
		image.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);
	}

	public ImageView getImage()
	{
		return image;
	}
}
