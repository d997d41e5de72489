package frame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts DoActivity on the app folder in -Dapp (default example/), prints the log, and with
 * -Dpng=FILE saves what the Activity shows. Tests use launch and idle to run their own pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<DoActivity> controller = launch(new File(System.getProperty("app", "example")));
		idle(3000);
		String png = System.getProperty("png");
		if (png != null) {
			View view = controller.get().getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + new File(png).getAbsolutePath());
		}
		controller.pause().stop().destroy();
	}

	/**
	 * Starts the Activity on an app folder, as a launcher would.
	 */
	public static ActivityController<DoActivity> launch(File _appFolder) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoActivity.class);
		intent.putExtra(DoActivity.EXTRA_APP_PATH, _appFolder.getAbsolutePath());
		return Robolectric.buildActivity(DoActivity.class, intent).setup();
	}

	/**
	 * Runs the main looper for _millis of clock time, giving other threads time to post to it.
	 */
	public static void idle(long _millis) throws InterruptedException {
		for (long t = 0; t < _millis; t += 50) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
