/*
 * Attribute IDs of the JCameraView styleable, and the position of each attribute inside that
 * array.
 */
package app.res;

/**
 * Constant holder for the {@code JCameraView} styleable attributes and their indices.
 */
public final class StyleableRes {
    public static final int[] JCameraView = new int[]{2130968962,
            2130969124, 2130969125, 2130969127, 2130969128, 2130969129};

    /**
     * Each index selects one entry of JCameraView; for example, JCameraView_iconSize = 4 picks the
     * fifth ID in the array.
     */
    public static final int JCameraView_duration_max = 0;

    public static final int JCameraView_iconLeft = 1;

    public static final int JCameraView_iconMargin = 2;

    public static final int JCameraView_iconRight = 3;

    public static final int JCameraView_iconSize = 4;

    public static final int JCameraView_iconSrc = 5;
}
