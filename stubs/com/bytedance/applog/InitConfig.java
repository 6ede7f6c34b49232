// Stand-in for ByteDance AppLog (com.bytedance.applog): the SDK's start settings.
package com.bytedance.applog;

public class InitConfig {
}
