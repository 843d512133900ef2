/*
 * Empty PageAdapter implementation with a no-argument constructor.
 */
package cn.xs8.app.reader.ui.graphics;

public class BasePageAdapter implements PageAdapter{
	public BasePageAdapter() {
		
	}
}
