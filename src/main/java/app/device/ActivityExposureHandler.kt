/*
 * Reacts to an Activity callback by running the exposure manager's view exposure check right away.
 */
package app.device

import android.app.Activity
import com.bytedance.applog.exposure.ViewExposureManager
import kotlin.jvm.functions.Function1

/**
 * 收到Activity回调时立刻触发View曝光检查
 */
internal class ActivityExposureHandler(private val manager: ViewExposureManager) :
    Function1<Activity, Unit> {
    override fun invoke(activity: Activity) {
        manager.task.checker.check()
    }
}
