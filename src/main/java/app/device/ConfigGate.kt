package app.device

import com.bytedance.applog.InitConfig

object ConfigGate {
    @JvmField
    val configFlags: MutableMap<InitConfig, Boolean> = mutableMapOf()

    @JvmStatic
    fun isEnabled(config: InitConfig): Boolean = configFlags[config] ?: false

    // Returns the stored flag if present; otherwise flags the config and returns Unit.
    @JvmStatic
    fun markOnce(config: InitConfig): Any = configFlags[config] ?: run { configFlags[config] = true }
}
