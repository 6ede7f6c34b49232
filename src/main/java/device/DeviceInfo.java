package device;

/**
 * Declares accessors for a subscriber id, an Android id and a background-running flag.
 */
public interface DeviceInfo {
	String getSubscriberId();
	String getAndroidId();
	boolean isBackgroundRunning();
}
