package cn.xs8.app.network;

import cn.xs8.app.content.BeanParent;

public interface HttpInterfaceListener {
	/** called on the UI thread with the task's bean, never null */
	void onResult(BeanParent bean);

	/** a listener shared by several requests; setReset tells it how to show the next result */
	abstract class BaseHttpListener implements HttpInterfaceListener {
		public HttpInterfaceListener setReset(boolean reset) {
			return this;
		}
	}
}
