/*
 * Pairs two byte arrays. The references never change, but the arrays are stored as passed, not
 * copied.
 */
package app.bitmatrix;

final class BytePair {
    private final byte[] first;
    private final byte[] second;

    BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }
}
