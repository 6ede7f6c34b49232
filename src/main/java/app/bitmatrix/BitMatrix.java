/*
 * Stores a grid of byte cells as bits[y][x], where 0 and 1 are bit values and any other byte is a
 * cell that prints blank. setBit, setCell and fill write cells, and toString draws each cell as
 * two characters with a newline after each row. getBits returns the live array, so writes made
 * through it show up in later reads.
 */
package app.bitmatrix;

import java.util.Arrays;

public final class BitMatrix {

    private final byte[][] bits;
    private final int width;
    private final int height;


    public BitMatrix(int width, int height) {
        // Rows come first, so the array holds height rows of width bytes while callers pass x
        // before y; every cell starts at 0.
        this.bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte getCell(int x, int y) {
        return this.bits[y][x];
    }

    public byte[][] getBits() {
        return this.bits;
    }

    public void fill(byte value) {
        for (byte[] row : this.bits) {
            Arrays.fill(row, value);
        }
    }

    public void setBit(int x, int y, boolean value) {
        this.bits[y][x] = (byte) (value ? 1 : 0);
    }

    public void setCell(int x, int y, int value) {
        this.bits[y][x] = (byte) value;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public String toString() {
        // Sized for two characters per cell, so a 3 by 2 grid reserves 14 characters.
        StringBuilder result = new StringBuilder(this.width * 2 * this.height + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.bits[y];
            for (int x = 0; x < this.width; x++) {
                byte value = row[x];
                switch (value) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        // Any value other than 0 or 1 prints two spaces, so a cell set to 2 or -1
                        // shows as a gap.
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
