/*
 * Empty class, with no state or behaviour beyond its type.
 */
package app.model;

public class Placeholder {
}
