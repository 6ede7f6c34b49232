/*
 * Attribute table for an SVGA image view; constants 0 to 5 index each attribute within the
 * six-entry SVGAImageView array.
 */
package svga.core;

public final class SvgaStyleable {

  public static final int SVGAImageView_antiAlias = 0;
  public static final int SVGAImageView_autoPlay = 1;
  public static final int SVGAImageView_clearsAfterStop = 2;
  public static final int SVGAImageView_fillMode = 3;
  public static final int SVGAImageView_loopCount = 4;
  public static final int SVGAImageView_source = 5;

  public static final int[] SVGAImageView = {
      2130968634, 2130968643, 2130968792, 2130969011, 2130969309, 2130969593
  };
}
