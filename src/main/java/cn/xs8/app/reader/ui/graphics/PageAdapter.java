/*
 * Interface with no methods that the page adapter classes implement.
 */
package cn.xs8.app.reader.ui.graphics;

public interface PageAdapter {
}
