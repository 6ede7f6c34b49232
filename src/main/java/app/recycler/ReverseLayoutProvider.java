/*
 * Tells AutoScroller whether the layout is reversed, which flips the scroll direction.
 */
package app.recycler;

public interface ReverseLayoutProvider {
	boolean getReverseLayout();
}
