/*
 * Class with no members; only its type distinguishes an instance.
 */
package app.model;

public class Marker {

}
