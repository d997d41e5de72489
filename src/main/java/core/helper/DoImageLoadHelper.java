/*
 * Loads bitmaps from local paths or URLs for callers that need them on the UI thread. Each URL
 * load runs on a new thread, buffers the whole response in memory and decodes it. The outcome is
 * always posted to the listener through the activity that the page view factory returns, so the
 * service container must be filled first.
 */
package core.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.DoServiceContainer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载：本地文件按尺寸缩放，网络图片在后台线程下载后交给UI线程
 */
public class DoImageLoadHelper {
	private static DoImageLoadHelper instance;

	public interface OnPostExecuteListener {
		void onResultExecute(Bitmap _bitmap, String _url);
	}

	public static synchronized DoImageLoadHelper getInstance() {
		if (instance == null)
			instance = new DoImageLoadHelper();
		return instance;
	}

	public Bitmap loadLocal(String _path, int _width, int _height) {
		return DoImageHandleHelper.resizeScaleImage(_path, _width, _height);
	}

	/**
	 * 下载图片，结果（失败时为null）在UI线程交给_listener；_cacheType为"never"，不缓存
	 */
	public void loadURL(final String _url, String _cacheType, int _width, int _height, final OnPostExecuteListener _listener) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(_url).openStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1)
						out.write(buffer, 0, len);
					// decodeByteArray yields null for data that is not an image, and that null
					// reaches the listener the same way as a download failure.
					bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
				} catch (Exception e) {
					DoServiceContainer.getLogEngine().writeError("下载图片失败：" + _url, e);
				}
				final Bitmap result = bitmap;
				DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new Runnable() {
					public void run() {
						_listener.onResultExecute(result, _url);
					}
				});
			}
		}).start();
	}
}
