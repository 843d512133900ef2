/*
 * After each global layout, treats the keyboard as shown when more than a quarter of the root
 * view's height lies outside the visible window frame. The listener is called only when the state
 * changes between shown and hidden.
 */
package jq.mini.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** tells when the soft keyboard shows or hides, from the height left to a view */
public class SoftHelp {
	public interface KeyBoardListener {
		void onKeyBoardHide();

		void onKeyBoardShow();
	}

	private boolean shown;

	public void regSoftListener(final View view, final KeyBoardListener listener, Context context) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Rect r = new Rect();
				view.getWindowVisibleDisplayFrame(r);
				int hidden = view.getRootView().getHeight() - r.height();
				// Example: with a root 1920 px tall and a visible frame 1100 px tall, 820 is more
				// than 480, so the keyboard counts as shown.
				boolean show = hidden > view.getRootView().getHeight() / 4;
				if (show != shown) {
					shown = show;
					if (show)
						listener.onKeyBoardShow();
					else
						listener.onKeyBoardHide();
				}
			}
		});
	}
}
