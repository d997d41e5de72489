/*
 * Converts a bitmap into the grey bytes that ZXing decodes from, and computes them once in the
 * constructor.
 */
package cyrenor.qrcode.recognition;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 把Bitmap的像素转为ZXing的亮度数据
 */
public class BitmapLuminanceSource extends LuminanceSource {
	private final byte[] luminances;

	public BitmapLuminanceSource(Bitmap _bitmap) {
		super(_bitmap.getWidth(), _bitmap.getHeight());
		int[] pixels = new int[getWidth() * getHeight()];
		_bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		luminances = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
			// Green counts twice. A pure red pixel gives 255/4 = 63, and white gives 255, which is
			// stored as the signed byte -1.
			luminances[i] = (byte) ((r + 2 * g + b) / 4);
		}
	}

	@Override
	public byte[] getRow(int _y, byte[] _row) {
		if (_row == null || _row.length < getWidth())
			_row = new byte[getWidth()];
		System.arraycopy(luminances, _y * getWidth(), _row, 0, getWidth());
		return _row;
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, not a copy.
		return luminances;
	}
}
