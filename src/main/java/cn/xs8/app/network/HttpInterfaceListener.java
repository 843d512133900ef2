package cn.xs8.app.network;

import cn.xs8.app.content.BeanParent;

public interface HttpInterfaceListener {
	/** called on the UI thread with the task's bean, never null */
	void onResult(BeanParent bean);
}
