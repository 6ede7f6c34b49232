/*
 * Turns incoming IM messages into system notifications. The singleton acts as a
 * TIMMessageListener, and onNewMessages passes each message to showNotification while enabled is
 * true. showNotification drops unwanted messages, records a notification id taken from the sender
 * and creates the channel on Android O and later. It then loads the sender's avatar asynchronously
 * and, in the callback, posts a notification that opens ChatActivity and plays a ringtone. init
 * registers the object with ForegroundTracker as a Boolean callback, and execute passes that value
 * on to setEnabled, which cancels every tracked notification when it turns the flag off.
 */
package app.chat.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.im.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.ImCustomMessage;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.callback.ValueCallback;

import app.image.ForegroundTracker;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.RingtonePlayer;
import app.util.AppHelper;
import app.util.EmptyUtil;

/**
 * 显示IM消息通知栏
 */
public class MessageNotifier implements TIMMessageListener, ValueCallback<Boolean> {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MessageNotifier instance;
    private NotificationManager notificationManager;
    /**
     * Keys are the notification ids posted so far and values are always null, so the array works
     * as a set for cancelAll to walk; it is also the lock around id tracking.
     */
    private final SparseArray<Object> notificationIds = new SparseArray<>();
    /**
     * Starts false, so nothing is shown until setEnabled(true) or execute(true) runs.
     */
    private boolean enabled;
    /**
     * channelId is the package name followed by ".im"; both values are reused wherever the channel
     * is created.
     */
    private final String channelId, channelName = "IM消息";

    private MessageNotifier() {
        channelId = AppManager.getInstance().getPackageName() + ".im";
        init();
    }

    public static MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    /**
     * Returns null and cancels all notifications when the user's t_id is 0. Otherwise it builds a
     * one-to-one ChatInfo for the sender and wraps an intent to ChatActivity. The request code is
     * a random UUID hash, so each notification gets its own PendingIntent and does not reuse an
     * earlier one with the same intent.
     */
    private PendingIntent createPendingIntent(TIMMessage message) {
        if (AppManager.getInstance().getUserInfo().t_id == 0) {
            notificationManager.cancelAll();
            return null;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(message.getSender());
        chatInfo.setChatName(message.getSenderNickname());
        Intent intent = new Intent(AppManager.getInstance(), ChatActivity.class);
        // Needed because the activity is started from the application context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("chatInfo", chatInfo);
        return PendingIntent.getActivity(
                AppManager.getInstance(), UUID.randomUUID().hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Only the first element is inspected. Text returns its raw text, Custom returns the imType
     * parsed from its payload, and the media types return bracketed placeholders. A null message,
     * a message with no elements or any other type yields an empty string.
     */
    public static String getMessageDigest(TIMMessage msg) {
        if (msg != null && msg.getElementCount() > 0) {
            TIMElem elem = msg.getElement(0);
            if (elem.getType() == TIMElemType.Text) {
                return ((TIMTextElem) elem).getText();
            } else if (elem.getType() == TIMElemType.Custom) {
                return parseCustomImType((TIMCustomElem) elem);
            } else if (elem.getType() == TIMElemType.Image) {
                return "[图片]";
            } else if (elem.getType() == TIMElemType.Sound) {
                return "[语音]";
            } else if (elem.getType() == TIMElemType.Video) {
                return "[视频]";
            } else if (elem.getType() == TIMElemType.File) {
                return "[文件]";
            }
        }
        return "";
    }

    /**
     * The null check makes the manager lookup and the ForegroundTracker registration happen once,
     * although cancelAll and showNotification call init again.
     */
    private void init() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppManager.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            ForegroundTracker.getInstance().addListener(this);
        }
    }

    /**
     * Fetches the user's profile and loads its face URL as a bitmap through Glide. The callback
     * receives null when the URL is empty, the profile request fails, or the load fails or is
     * cleared. A null or empty profile list calls no callback at all, so no notification is posted
     * for that message.
     */
    private void loadAvatar(String uid, final ValueCallback<Bitmap> callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(Arrays.asList(uid), false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> TIMUserProfiles) {
                if (TIMUserProfiles != null && TIMUserProfiles.size() > 0) {
                    String avatarUrl = TIMUserProfiles.get(0).getFaceUrl();
                    if (TextUtils.isEmpty(avatarUrl)) {
                        callback.execute(null);
                    } else {
                        Glide.with(AppManager.getInstance()).asBitmap().load(avatarUrl).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                callback.execute(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                callback.execute(null);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                callback.execute(null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                callback.execute(null);
            }
        });
    }


    /**
     * Every occurrence of "serverSend&&" is replaced with an opening brace before fastjson parses
     * the text into ImCustomMessage; any parse failure is printed and yields an empty string.
     */
    private static String parseCustomImType(TIMCustomElem customElem) {
        try {
            byte[] data = customElem.getData();
            String json = new String(data).replace("serverSend&&", "{");
            ImCustomMessage custom = JSON.parseObject(json, ImCustomMessage.class);
            if (custom != null) {
                return custom.getImType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Cancels only the ids recorded by showNotification and then forgets them; init runs first so
     * the manager exists even if no message has arrived yet.
     */
    public final void cancelAll() {
        init();
        synchronized (notificationIds) {
            for (int i = 0; i < notificationIds.size(); i++) {
                int notificationId = notificationIds.keyAt(i);
                notificationManager.cancel(notificationId);
            }
            notificationIds.clear();
        }
    }

    /**
     * Returns early for a null message, an empty sender, a t_idcard of 0, or a sender equal to the
     * current user's t_idcard. The numeric sender id becomes the notification id, so a new message
     * from the same sender replaces that sender's notification; for example, sender "2045" posts
     * under id 2045. A non-numeric sender falls back to 101, which all such senders share.
     */
    public void showNotification(final TIMMessage message) {
        if (message == null || EmptyUtil.isEmptyString(message.getSender())) return;

        int uid = AppManager.getInstance().getUserInfo().t_idcard;
        if (uid == 0 || String.valueOf(uid).equals(message.getSender())) {
            return;
        }
        init();
        synchronized (notificationIds) {
            int notificationId;
            try {
                notificationId = Integer.parseInt(message.getSender());
            } catch (Exception e) {
                e.printStackTrace();
                notificationId = 101;
            }

            // Recorded before the avatar load starts, so the id is tracked even though posting
            // happens later in the callback.
            notificationIds.put(notificationId, null);
            // Creating a channel whose id already exists on Android O and later does not reset the
            // importance the user chose for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            final int finalNotificationId = notificationId;
            loadAvatar(message.getSender(), new ValueCallback<Bitmap>() {
                @Override
                public void execute(Bitmap value) {
                    // createPendingIntent can return null, and the notification then has no click
                    // action.
                    PendingIntent pendingIntent = createPendingIntent(message);
                    // The title is the sender's nickname and the text is the digest with
                    // "[#say_hello]" removed; the large icon falls back to the launcher icon when
                    // no avatar bitmap arrived.
                    Notification notification = new NotificationCompat.Builder(AppManager.getInstance())
                            .setContentTitle(message.getSenderNickname())
                            .setContentText(getMessageDigest(message).replace("[#say_hello]",""))
                            .setContentIntent(pendingIntent)
                            .setChannelId(channelId)
                            .setAutoCancel(true)
                            .setTicker(AppManager.getInstance().getApplicationInfo().name)
                            .setPriority(1)
                            .setLargeIcon((value == null) ? BitmapFactory.decodeResource(AppManager.getInstance().getResources(), R.mipmap.ic_launcher) : value)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
                    notificationManager.notify(finalNotificationId, notification);
                    // One ringtone plays for each posted notification.
                    RingtonePlayer.getInstance().play();
                }
            });
        }
    }

    /**
     * Returns false so that, by the IM SDK's listener convention, other registered message
     * listeners still receive these messages.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (enabled && msgs != null && msgs.size() > 0) {
            for (TIMMessage msg : msgs) {
                showNotification(msg);
            }
        }
        return false;
    }

    /**
     * Passes the callback a prompt to show the user, or null when nothing needs fixing. The prompt
     * is the gold_des_open string when app notifications are off, or a message naming the channel
     * when the IM channel's importance is NONE. On Android O and later a missing channel is
     * created first so its importance can be read.
     */
    public final void openNotificationChecker(final Activity activity, final ValueCallback<String> callback) {
        boolean isNotificationEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        boolean isImChannelEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                NotificationChannel mChannel =
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
                channel = notificationManager.getNotificationChannel(channelId);
            }
            isImChannelEnabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        if (callback != null) {
            callback.execute(!isNotificationEnabled ? AppHelper.getStringById(R.string.gold_des_open) : (isImChannelEnabled ? null : ("打开" + channelName + "通知，及时接收消息")));
        }
    }

    @Override
    public void execute(Boolean value) {
        setEnabled(value);
    }

    /**
     * Disabling cancels every tracked notification; enabling does not re-post anything and affects
     * only later messages.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            cancelAll();
        }
    }

    /**
     * Both branches use ACTION_APP_NOTIFICATION_SETTINGS. Before API 26 the package and uid go
     * into the "app_package" and "app_uid" extras instead of EXTRA_APP_PACKAGE.
     */
    public final void openNotificationSettings() {
        Context context = AppManager.getInstance();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) { // 8.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // Required because the application context starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
