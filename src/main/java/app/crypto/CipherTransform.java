package app.crypto;

/**
 * Callers use the returned array, since the method may return a new array instead of changing
 * data.
 */
public interface CipherTransform {

  /**
   * Transforms the given byte[] data.
   *
   * @param data data to be transformed
   * @param index index of this data
   * @return transformed data
   */
  byte[] transform(byte[] data, int index);
}
