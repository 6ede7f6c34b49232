/*
 * Holds a styleable attribute table for a flow layout: an array of attribute resource ids, plus
 * constants that give each attribute's index into that array for reading typed attribute values.
 */
package app.attr;

public final class FlowLayoutAttrs {
  /**
   * Order matters: typed attribute values come back in array order, so entry i must pair with the
   * constant whose value is i, from 0 to 10.
   */
  public static final int[] FlowLayout = {
      0x10100af, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb,
      0x7f0401bc, 0x7f04026a, 0x7f0402c9
  };
  public static final int FlowLayout_android_gravity = 0;
  public static final int FlowLayout_flChildSpacing = 1;
  public static final int FlowLayout_flChildSpacingForLastRow = 2;
  public static final int FlowLayout_flFlow = 3;
  public static final int FlowLayout_flMaxRows = 4;
  public static final int FlowLayout_flMinChildSpacing = 5;
  public static final int FlowLayout_flRowSpacing = 6;
  public static final int FlowLayout_flRowVerticalGravity = 7;
  public static final int FlowLayout_flRtl = 8;
  public static final int FlowLayout_itemSpacing = 9;
  public static final int FlowLayout_lineSpacing = 10;
}
