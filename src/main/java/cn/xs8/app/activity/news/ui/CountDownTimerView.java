package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts the seconds left ("跳过 n") and tells the listener when the time is up or when
 * cancleWithOnfinish(true) skips it.
 */
public class CountDownTimerView extends TextView {
	public interface OnCancelListener {
		void onCancelCountTime();
	}

	private OnCancelListener listener;
	private long totalMills = 3000;
	private CountDownTimer timer;

	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCancelListener(OnCancelListener listener) {
		this.listener = listener;
	}

	public void setTotalMills(long totalMills) {
		this.totalMills = totalMills;
	}

	public void start() {
		timer = new CountDownTimer(totalMills, 1000) {
			@Override
			public void onTick(long left) {
				setText("跳过 " + left / 1000);
			}

			@Override
			public void onFinish() {
				cancleWithOnfinish(true);
			}
		}.start();
	}

	/** stops counting; the listener is told when callListener */
	public void cancleWithOnfinish(boolean callListener) {
		if (timer != null)
			timer.cancel();
		timer = null;
		if (callListener && listener != null) {
			OnCancelListener l = listener;
			listener = null;
			l.onCancelCountTime();
		}
	}
}
