/*
 * Shows short toasts from string resources, using the context given at creation.
 */
package mobi.selvito.util;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils
{
	private final Context context;

	public DialogUtils(Context context)
	{
		this.context = context;
	}

	public void showShortToast(int textId)
	{
		Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
	}
}
