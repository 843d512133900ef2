/*
 * Holds only the error code and message of an add-to-favourites reply.
 */
package cn.xs8.app.content;

public class AddFavorite extends BeanParent {
}
