/*
 * Callback that is told whether night mode is on after a switch.
 */
package cn.xs8.app.reader.ui;

public interface OnSwitchListener {
	public void onSwitched(boolean isNightMode);
}
