/*
 * Checks DoImageHandleHelper's sample size math and bitmap shaping under Robolectric, using
 * solid-color bitmaps so that pixels at the center and the corner can be compared.
 */
package core.helper;

import static core.helper.DoImageHandleHelper.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoImageHandleHelperTest {
	/**
	 * Only outWidth and outHeight are filled, with the same limit for both sides.
	 */
	private static int sample(int w, int h, int req) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = w;
		o.outHeight = h;
		return calculateInSampleSize(o, req, req);
	}

	private static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** 1000 halves to 500, 250, 125, 62: one step per halving, from 2. */
	@Test
	public void inSampleSize() {
		// A source already under the limit gives 1; a source equal to the limit gives 2.
		assertEquals(1, sample(50, 80, 100));
		assertEquals(5, sample(1000, 1000, 100));
		assertEquals(2, sample(100, 100, 100));
	}

	@Test
	public void roundedBitmapsAndDrawables() {
		// The circle is cut to the shorter side, 60, keeping the center and leaving the corner
		// transparent; the round-corner bitmap keeps its 100 by 100 size.
		Bitmap c = createCircleBitmap(solid(100, 60, Color.RED), 1000);
		assertEquals(60, c.getWidth());
		assertEquals(60, c.getHeight());
		assertEquals(Color.RED, c.getPixel(30, 30));
		assertEquals(0, Color.alpha(c.getPixel(0, 0)));
		Bitmap r = createRoundBitmap(solid(100, 100, Color.BLUE), 20);
		assertEquals(100, r.getWidth());
		assertEquals(100, r.getHeight());
		assertEquals(Color.BLUE, r.getPixel(50, 50));
		assertEquals(0, Color.alpha(r.getPixel(0, 0)));
		Bitmap g = drawableToBitmap(new ColorDrawable(Color.GREEN), 10, 20);
		assertEquals(10, g.getWidth());
		assertEquals(20, g.getHeight());
		// An opaque drawable gives RGB_565, and a half-transparent one gives ARGB_8888.
		assertEquals(Bitmap.Config.RGB_565, g.getConfig());
		assertEquals(Color.GREEN, g.getPixel(5, 10));
		assertEquals(Bitmap.Config.ARGB_8888, drawableToBitmap(new ColorDrawable(0x8000FF00), 4, 4).getConfig());
	}
}
