/*
 * A single Robolectric test that launches the app, checks the grid for the default language and
 * saves a screenshot. Native graphics mode makes drawing produce real pixels.
 */
package mobi.selvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its launcher does and writes what it shows to target/pack_selector.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void showsThePacks() throws Exception
	{
		PackSelectorScreen screen = new PackSelectorScreen();
		// Five tiles: the all-packs entry plus four packs.
		assertEquals(5, screen.grid().getChildCount());
		assertEquals("All Packs", ((TextView) screen.grid().getChildAt(0).findViewById(R.id.text_image_text)).getText());
		// The expected label puts each word on its own line and capitalizes it.
		assertEquals("La\nCasa", ((TextView) screen.grid().getChildAt(4).findViewById(R.id.pack_label)).getText());
		// The last pack is locked, while the first real pack is open.
		assertTrue(screen.isLocked(4) && !screen.isLocked(1));
		View window = screen.activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must already exist, or opening the stream fails and the test errors.
		try (FileOutputStream out = new FileOutputStream("target/pack_selector.png"))
		{
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}
