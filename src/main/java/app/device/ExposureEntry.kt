/*
 * Pairs view exposure data with a mutable appended flag that starts false.
 */
package app.device

import com.bytedance.applog.exposure.ViewExposureData

internal class ExposureEntry(
    val exposureData: ViewExposureData,
    var appended: Boolean = false,
)
