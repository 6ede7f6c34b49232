package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drametra.langbor.base.AppManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import api.AppConfig;

/**
 * 应用级工具: strings, device ids, permission groups and system screens.
 */
public class AppHelper {

    /** What Android answers for a MAC address that apps may not read. */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    public static String getStringById(int resId) {
        return AppManager.getInstance().getResources().getString(resId);
    }

    /**
     * False once the activity is gone or finishing, so no dialog is shown on it.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The channel the build was made for: the manifest meta-data "CHANNEL", else the configured
     * channel id of AppConfig.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(AppConfig.getChannelId());
    }

    /**
     * 设备号: the Android id, or the device UUID when the system gives none.
     */
    public static String getDeviceId() {
        String androidId = getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return getDeviceUuid().toString();
    }

    /**
     * A UUID that stays the same for this device and app signing: made from the Android id and the
     * build's brand and model, or a random one kept for this install when there is no Android id.
     */
    public static UUID getDeviceUuid() {
        String androidId = getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            return getInstallUuid();
        }
        String seed = androidId + "|" + Build.BRAND + "|" + Build.MODEL;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized UUID getInstallUuid() {
        SharedPreferences prefs = AppManager.getInstance().getSharedPreferences("app_helper", Context.MODE_PRIVATE);
        String id = prefs.getString("install_uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_uuid", id).apply();
        }
        return UUID.fromString(id);
    }

    private static String getAndroidId() {
        String androidId = Settings.Secure.getString(AppManager.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The device's first IPv4 address that is not loopback, "0.0.0.0" when there is none.
     */
    public static String getIpAddress2() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * MAC address of the Wi-Fi interface as "aa:bb:cc:dd:ee:ff", or 02:00:00:00:00:00 when it
     * can't be read.
     */
    public static String getDeviceMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return UNKNOWN_MAC;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return UNKNOWN_MAC;
        }
    }

    // 权限组, passed to XXPermissions.permission(..)

    public static String[] storageOnlyPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] cameraStoragePermissions() {
        return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Camera and microphone, plus Bluetooth headsets from Android 12 on (calls route audio there).
     */
    public static String[] cameraAudioBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    public static String[] cameraAudioPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Same group as cameraAudioPermissions.
     */
    public static String[] getCameraMicPermissions() {
        return cameraAudioPermissions();
    }

    public static String[] audioStoragePermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] locationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens this app's page in the system settings (permissions live there).
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens the notification settings of this app; before Android 8.0 the app's settings page.
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Hands the downloaded APK to the system installer through the app's FileProvider.
     */
    public static void installApk(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(StorageUtil.getFileUri(context, apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hides the middle of a phone number: 13812345678 gives 138****5678. Numbers shorter than 7
     * digits come back unchanged.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        int start = 3;
        int end = phone.length() - 4;
        StringBuilder sb = new StringBuilder(phone.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(end)).toString();
    }
}
