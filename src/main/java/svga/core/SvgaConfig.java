/*
 * Static settings: an enabled switch with getter and setter, and a global frame rate fixed at 0.
 */
package svga.core;

public final class SvgaConfig {
  public static final boolean isEnabled() {
    return SvgaConfig.enabled;
  }

  public static final void setEnabled(boolean z) {
    SvgaConfig.enabled = z;
  }

  private static boolean enabled;
  private static int globalFps;

  public static final int getGlobalFps() {
    return globalFps;
  }
}
