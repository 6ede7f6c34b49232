package app.device;

import com.bytedance.bdtracker.OooO0O0_2$OooO0O0;

/**
 * Told the OAID header params each time OaidManager has read the OAID (AppLog's params callback).
 */
public interface ParamsCallback extends OooO0O0_2$OooO0O0 {
}
