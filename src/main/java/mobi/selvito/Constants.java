/*
 * Holds the log tag that the app's classes write their warnings under.
 */
package mobi.selvito;

public class Constants
{
	public static final String TAG = "selvito";
}
