/*
 * Declares one no-argument callback, LoginCallback, for implementers to supply.
 */
package cn.xs8.app.activity.news.Iinterface;

public interface LoginCallBackListener {
	void LoginCallback();
}
