/*
 * Static helpers that change a view of the activity, found by its id: its size, visibility or
 * image. They also read the screen width in pixels.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class LayoutUtils
{
	public static void setHeightTo(Activity activity, int id, int height)
	{
		View view = activity.findViewById(id);
		// Changing the params alone shows nothing; requestLayout makes the new height take effect.
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public static void setWidthTo(Activity activity, int id, int width)
	{
		View view = activity.findViewById(id);
		view.getLayoutParams().width = width;
		view.requestLayout();
	}

	public static void show(Activity activity, int id)
	{
		activity.findViewById(id).setVisibility(View.VISIBLE);
	}

	public static void hide(Activity activity, int id)
	{
		// GONE rather than INVISIBLE, so the hidden view also gives up its space.
		activity.findViewById(id).setVisibility(View.GONE);
	}

	public static int getDeviceWidth(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static void setImageDrawable(Activity activity, int id, Drawable drawable)
	{
		((ImageView) activity.findViewById(id)).setImageDrawable(drawable);
	}
}
