/*
 * Static helpers for an activity's text views, and for breaking labels into lines.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtils
{
	public static void setStandardFont(Activity activity, int id)
	{
		((TextView) activity.findViewById(id)).setTypeface(Typeface.SANS_SERIF);
	}

	public static void setText(Activity activity, int id, String text)
	{
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Puts wordsPerLine words on each line, each word starting upper case. */
	public static String splitUpcase(String text, int wordsPerLine)
	{
		StringBuilder result = new StringBuilder();
		String[] words = text.trim().split("\\s+");
		for (int i = 0; i < words.length; i++)
		{
			if (i > 0)
			{
				// A newline replaces the space before every wordsPerLine-th word. For example, la
				// casa with 1 gives La, a line break, then Casa.
				result.append(i % wordsPerLine == 0 ? "\n" : " ");
			}
			// Only each word's first letter is raised; the rest keep their case.
			result.append(words[i].substring(0, 1).toUpperCase()).append(words[i].substring(1));
		}
		return result.toString();
	}
}
