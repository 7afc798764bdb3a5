/*
 * Watches the global layouts of one view to detect the soft keyboard opening or closing, and pads
 * the view's bottom by the keyboard height. The first layout only records the visible window
 * height. After that, a drop of more than 200 pixels counts as shown and a rise of more than 200
 * counts as hidden. Each is reported to the listener before the padding changes.
 */
package app.api;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardPadder {
	public View contentView;
	public KeyboardListener listener;
	public int lastVisibleHeight;
	public interface KeyboardListener {
		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden(int keyboardHeight);
	}

	public View rootView;
	public View paddingView;
	public final void setListener(KeyboardListener listener) {
		this.listener = listener;
	}
	/**
	 * The padder stays alive through the layout listener registered on the view's tree observer,
	 * so the caller doesn't need to hold a reference to it.
	 */
	public static void attach(View view, KeyboardListener listener) {
		SoftKeyboardPadder padder = new SoftKeyboardPadder(view);
		padder.setListener(listener);
	}
	public SoftKeyboardPadder(View view) {
		// Created but never registered
		new ViewTreeObserver.OnGlobalFocusChangeListener() {
			@Override
			public void onGlobalFocusChanged(View oldFocus, View newFocus) {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);

				int contextDisplayHeight =
						rootView.getContext().getResources().getDisplayMetrics().heightPixels;
				int keypadHeight = contextDisplayHeight - r.bottom;

				if (keypadHeight != 0) {
					if (paddingView.getPaddingBottom() != keypadHeight) {
						paddingView.setPadding(0, 0, 0, keypadHeight);
					}
				}
				else if( paddingView.getPaddingBottom() != 0) {
					paddingView.setPadding(0, 0, 0, 0);
				}
			}
		};
		contentView = view;
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				contentView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				System.out.println(""+visibleHeight);
				// Zero means nothing has been measured yet, so the first layout only sets the
				// baseline.
				if (lastVisibleHeight == 0) {
					lastVisibleHeight = visibleHeight;
					return;
				}

				if (lastVisibleHeight == visibleHeight) {
					return;
				}

				// For example, 1800 pixels visible before and 1000 now gives 800, which is
				// reported as shown and used as the bottom padding.
				if (lastVisibleHeight - visibleHeight > 200) {
					if (listener != null) {
						listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
					}
					contentView.setPadding(0, 0, 0, lastVisibleHeight - visibleHeight);
					lastVisibleHeight = visibleHeight;
					return;
				}
				// Changes of 200 pixels or less fall through without updating the baseline, so
				// small shifts keep being compared against the last accepted height.
				if (visibleHeight - lastVisibleHeight > 200) {
					if (listener != null) {
						listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
					}
					contentView.setPadding(0, 0, 0, 0);
					lastVisibleHeight = visibleHeight;
					return;
				}
			}
		});
	}

}
