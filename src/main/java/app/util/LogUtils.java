/*
 * Logging entry points whose bodies are empty, so calls do nothing.
 */
package app.util;

/**
 * 日志工具类
 */
public class LogUtils {

	public static void logMessage(String info) {
	}

	public static void logWarning(String msg) {
	}

	public static void logEvent(String TAG,String msg){
	}

}
