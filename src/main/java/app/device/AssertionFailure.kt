/*
 * A throwable whose printStackTrace writes an assert line to the global logger instead of printing
 * the trace.
 */
package app.device

import com.bytedance.applog.log.LoggerImpl

class AssertionFailure: Throwable() {
    override fun printStackTrace() {
        LoggerImpl.global()
                .ast("AppLog assert failed: " + (cause?.message
                        ?: stackTrace.firstOrNull()?.toString()
                        ?: "function interrupt"), cause)
    }
}
