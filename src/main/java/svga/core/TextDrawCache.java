/*
 * Per-key store of drawing overrides, with one String-keyed map for each kind: visibility flags,
 * replacement bitmaps, texts with their paints, static or boring layouts, canvas drawers taking
 * one or three Integers, int arrays and text callbacks. Every getter returns the live map rather
 * than a copy, so callers add and remove entries directly and changes are shared with anyone else
 * holding the cache. The dirty flag is only stored and returned; no method here sets it when a map
 * changes, so a change meant to be flagged needs an explicit setDirty(true).
 */
package svga.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class TextDrawCache {
  private boolean dirty;
  private HashMap<String, Boolean> visibilities = new HashMap<>();
  private HashMap<String, Bitmap> bitmaps = new HashMap<>();
  private HashMap<String, String> texts = new HashMap<>();
  private HashMap<String, TextPaint> textPaints = new HashMap<>();
  private HashMap<String, StaticLayout> staticLayouts = new HashMap<>();
  private HashMap<String, BoringLayout> boringLayouts = new HashMap<>();
  private HashMap<String, Function2<Canvas, Integer, Boolean>> canvasDrawers = new HashMap<>();
  private HashMap<String, int[]> intArrays = new HashMap<>();
  private HashMap<String, TextDrawCallback> textDrawCallbacks = new HashMap<>();
  private HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> canvasRectDrawers = new HashMap<>();

  public final HashMap<String, TextPaint> getTextPaints() {
    return this.textPaints;
  }

  public final HashMap<String, BoringLayout> getBoringLayouts() {
    return this.boringLayouts;
  }

  public final HashMap<String, Function2<Canvas, Integer, Boolean>> getCanvasDrawers() {
    return this.canvasDrawers;
  }

  public final HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> getCanvasRectDrawers() {
    return this.canvasRectDrawers;
  }

  public final HashMap<String, Boolean> getVisibilities() {
    return this.visibilities;
  }

  public final HashMap<String, Bitmap> getBitmaps() {
    return this.bitmaps;
  }

  public final HashMap<String, TextDrawCallback> getTextDrawCallbacks() {
    return this.textDrawCallbacks;
  }

  public final HashMap<String, StaticLayout> getStaticLayouts() {
    return this.staticLayouts;
  }

  public final HashMap<String, String> getTexts() {
    return this.texts;
  }

  public final HashMap<String, int[]> getIntArrays() {
    return this.intArrays;
  }

  public final boolean isDirty() {
    return this.dirty;
  }

  public final void setDirty(boolean z) {
    this.dirty = z;
  }
}
