/*
 * Empty final class with no members, constructors or behavior.
 */
package com.drametra.langbor.view;

public final class EmptyViewHelper {
}
