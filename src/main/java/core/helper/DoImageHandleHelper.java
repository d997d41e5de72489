/*
 * Android bitmap helpers that choose a sample size for decoding large images, crop a bitmap to a
 * circle or rounded rectangle, and render a Drawable into a bitmap. resizeScaleImage reads only
 * the image bounds first, picks a sample size from the requested size or, failing that, from the
 * screen size through calculateInSampleSize, then decodes again with it. The mask methods draw a
 * shape, then draw the bitmap with SRC_IN so only pixels inside the shape remain.
 */
package core.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import core.DoServiceContainer;

public class DoImageHandleHelper {
	/**
	 * 计算缩放值inSampleSize
	 * 
	 * @param _options
	 * @param _reqWidth
	 * @param _reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options _options, int _reqWidth, int _reqHeight) {
		int height = _options.outHeight;
		int width = _options.outWidth;
		// The size grows by one per halving, not by powers of two. Example: 4000x3000 against a
		// 1080x1920 request starts at 2 with halves 2000x1500, halves again to 1000x750, and
		// returns 3; an image smaller than the request in both sides returns 1.
		int inSampleSize = 1;
		// 根据原始宽高计算出最合适的缩放值inSampleSize
		if (height >= _reqHeight || width >= _reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			inSampleSize = 2;
			// 宽或高仍不小于要求值时，继续减半并把缩放值加一
			while (halfHeight >= _reqHeight || halfWidth >= _reqWidth) {
				halfHeight /= 2;
				halfWidth /= 2;
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	// 生成圆形图片
	public static Bitmap createCircleBitmap(Bitmap _bitmap, float _radius) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The output is a square of the smaller side; a radius larger in magnitude than half that
		// side is clamped to its integer half, and the bitmap is drawn from its top-left corner,
		// so a non-square source keeps only its top-left square.
		int size = Math.min(_bitmap.getWidth(), _bitmap.getHeight());
		if (Math.abs(_radius) > size / 2) {
			_radius = size / 2;
		}
		/**
		 * 产生一个同样大小的画布
		 */
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		/**
		 * 首先绘制圆形
		 */
		canvas.drawCircle(size / 2, size / 2, _radius, paint);
		/**
		 * 使用SRC_IN
		 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		/**
		 * 绘制图片
		 */
		canvas.drawBitmap(_bitmap, 0, 0, paint);
		return target;
	}

	public static Bitmap createRoundBitmap(Bitmap _bitmap, float _radius) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);// 去除锯齿抗锯齿
		int width = _bitmap.getWidth();
		int height = _bitmap.getHeight();
		// 创建相同大小的bitmap
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		// The canvas is cleared to transparent and the rounded rectangle drawn opaque; its red
		// color only forms the mask, because SRC_IN then keeps the bitmap's pixels inside it and
		// leaves the rest transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, _radius, _radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(_bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap drawableToBitmap(Drawable _drawable, int _width, int _height) {
		// Opaque drawables get RGB_565, which has no alpha channel, and all others ARGB_8888;
		// setBounds makes the drawable fill the requested size.
		Bitmap.Config config = _drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(_width, _height, config);
		Canvas canvas = new Canvas(bitmap);
		_drawable.setBounds(0, 0, _width, _height);
		_drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap resizeScaleImage(String _filePath, int _width, int _height) {
		// //用于解析文件为bitmap
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// This first decode only fills outWidth and outHeight; the second, with inJustDecodeBounds
		// false, decodes the pixels at the chosen sample size.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(_filePath, opts);
		// A -1 width or height means scale by the other side alone, e.g. a 3000-pixel-high image
		// with _height 600 gives 5.
		int count = 1;
		if (_width == -1 && _height > 0)
			count = opts.outHeight / _height;
		else if (_height == -1 && _width > 0)
			count = opts.outWidth / _width;
		else {
			// Otherwise the size is the ceiling of the square root of original area over target
			// area, e.g. 4000x3000 against 400x300 gives sqrt(100) = 10, then capped at 5; target
			// areas of 1 or 4 force 1, and a result of 1 falls back to the screen size.
			int newSize = _width * _height;
			if (newSize == 1 || newSize == 4)
				newSize = -1;
			// 按原图面积与目标面积之比的平方根取缩放值
			if (newSize == -1)
				count = 1;
			else
				count = (int) Math.ceil(Math.sqrt(opts.outWidth * opts.outHeight / newSize));
			if (128 >= count) {
				if (count == 0)
					count = 1;
				else if (newSize == -1)
					count = 1;
			}
			if (count == 1) {
				count = DoImageHandleHelper.calculateInSampleSize(opts, DoServiceContainer.getGlobal().getScreenWidth(), DoServiceContainer.getGlobal().getScreenHeight());
			}
			if (count > 5)
				count = 5;
		}
		opts.inSampleSize = count;
		Log.i("DoImageHandleHelper=> Bitmap inSampleSize:", opts.inSampleSize + "");
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(_filePath, opts);
	}

}
