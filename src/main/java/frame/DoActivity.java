/*
 * Starts the framework. It registers every service in DoServiceContainer, then builds the global
 * object, the app and the page, opens the index page and shows its root view. onDestroy disposes
 * the page and the app.
 */
package frame;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import core.DoServiceContainer;
import core.interfaces.DoIPageViewFactory;

import frame.coreassemblys.DoMultitonModuleGroupCore;
import frame.coreassemblys.DoUIModuleGroupCore;

/**
 * 程序的入口：填充服务容器，打开Intent指定的应用目录中的source://index.ui并显示
 */
public class DoActivity extends Activity implements DoIPageViewFactory {
	/**
	 * Intent中应用目录的键
	 */
	public static final String EXTRA_APP_PATH = "appPath";
	private DoApp app;
	private DoPage page;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DoServiceContainer.setPageViewFactory(this);
		// These services are set before the try block, so the catch can log and the later
		// constructors find them in the container.
		DoServiceContainer.setLogEngine(new DoLogEngine());
		DoServiceContainer.setUIModuleGroup(new DoUIModuleGroupCore());
		DoServiceContainer.setSingletonModuleGroup(new DoSingletonModuleGroup());
		DoServiceContainer.setMultitonModuleGroup(new DoMultitonModuleGroupCore());
		try {
			DoServiceContainer.setGlobal(new DoGlobal(metrics.widthPixels, metrics.heightPixels));
			// The app path comes from the starting Intent. Data files go in a data folder under
			// the activity's files directory.
			app = new DoApp(getIntent().getStringExtra(EXTRA_APP_PATH), getFilesDir() + "/data");
			page = new DoPage(this, app);
			page.open("source://index.ui");
			setContentView((View) page.getRootView().getCurrentUIModuleView());
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError("打开页面失败", e);
		}
	}

	@Override
	protected void onDestroy() {
		// Either may be null if onCreate failed before assigning it.
		if (page != null)
			page.dispose();
		if (app != null)
			app.dispose();
		super.onDestroy();
	}

	@Override
	public Activity getAppContext() {
		return this;
	}
}
