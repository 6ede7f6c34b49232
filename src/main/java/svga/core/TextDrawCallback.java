/*
 * Receives a text and the left, top, width and height of its area.
 */
package svga.core;

public interface TextDrawCallback {
  void draw(String text, int left, int top, int width, int height);
}
