/*
 * Adds no members to BaseSource; it only names a kind of source.
 */
package app.device;

public interface HeaderSource extends BaseSource {
}
