/*
 * Holds only the error code and message of a remove-favourite reply.
 */
package cn.xs8.app.content;

public class DelFavorite extends BeanParent {
}
