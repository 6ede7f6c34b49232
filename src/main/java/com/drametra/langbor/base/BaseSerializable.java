/*
 * Common Serializable parent for data classes, with an explicit serialVersionUID declared for this
 * class.
 */
package com.drametra.langbor.base;

import java.io.Serializable;

public class BaseSerializable implements Serializable {
	private static final long serialVersionUID = -3487370318362864922L;
}
