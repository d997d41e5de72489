/*
 * Shows or hides Android views, either at once or with an alpha fade.
 */
package core.helper;

import android.view.View;

public class DoAnimatorHelper {
	/**
	 * 显示视图，"fade"时以_animationTime毫秒渐显，其他类型立即显示
	 */
	public static void showUIView(View _view, String _animationType, int _animationTime) {
		_view.setVisibility(View.VISIBLE);
		if ("fade".equals(_animationType)) {
			_view.setAlpha(0);
			_view.animate().alpha(1).setDuration(_animationTime);
		} else {
			// Full alpha is restored here because an earlier fade-out ends at 0, which would keep
			// the view invisible.
			_view.setAlpha(1);
		}
	}

	/**
	 * 隐藏视图，"fade"时以_animationTime毫秒渐隐，其他类型立即隐藏
	 */
	public static void hideUIView(final View _view, String _animationType, int _animationTime) {
		if ("fade".equals(_animationType)) {
			_view.animate().alpha(0).setDuration(_animationTime).withEndAction(new Runnable() {
				public void run() {
					// GONE is applied only when the fade ends, so the view keeps its layout space
					// while fading.
					_view.setVisibility(View.GONE);
				}
			});
		} else {
			_view.setVisibility(View.GONE);
		}
	}
}
