/*
 * Counts elapsed seconds with a Handler that reposts itself once a second and writes the MM:SS
 * text to every bound TextView. All state is static, so the singleton instance only provides a
 * chained call style. start posts the first tick after one second, and each START tick adds one
 * second and reposts. stop removes pending ticks and posts a STOP message that redraws the final
 * time. reset zeroes the count, drops pending ticks and unbinds all views.
 */
package app.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;

public class Stopwatch {

    private static volatile Stopwatch instance;
    /* 当前状态 */
    private static int state = State.STOP.value;
    /* 计时秒数 */
    private static int seconds;
    /* 用于控制秒数累加的Handler */
    private static final Handler handler = new TickHandler();
    /* 需要显示计时内容的TextView */
    private static final ArrayList<TextView> views = new ArrayList<>(8);
    /* 当前计时的文字 */
    private static String display = "";

    /**
     * 秒数格式化
     *
     * @param totalSeconds 秒数
     * @return 时间格式：MM:SS，如：03:48
     */
    public static String formatTime(int totalSeconds) {
        StringBuilder builder = new StringBuilder();
        // For example, 228 seconds gives 3 minutes and 48 seconds, written as 03:48. Minutes never
        // wrap into hours, so 6000 seconds gives 100:00.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes < 10) {
            builder.append(0);
        }
        builder.append(minutes);
        builder.append(":");
        if (seconds < 10) {
            builder.append(0);
        }
        builder.append(seconds);
        return builder.toString();
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static Stopwatch getInstance() {
        if (instance == null) {
            synchronized (Stopwatch.class) {
                if (instance == null) {
                    instance = new Stopwatch();
                }
            }
        }

        return instance;
    }

    /* 更新视图上的文字 */
    private static void refreshViews() {
        for (TextView item : views) {
            item.setText(display);
        }
    }

    private Stopwatch() {

    }

    /**
     * 绑定需要同步显示计时的TextView
     *
     * @param view 文本视图
     * @return 单例
     */
    public Stopwatch bindView(TextView view) {
        if (!views.contains(view)) {
            views.add(view);
        }

        return instance;
    }

    /* 重置 */
    public void reset() {
        state = State.STOP.value;
        seconds = 0;
        handler.removeMessages(State.START.value);
        // After reset, views must be bound again. The display text and the views are not refreshed
        // here.
        views.clear();
    }

    /* 开始 */
    public void start() {
        if (state == State.STOP.value) {
            state = State.START.value;
            // The message's what field is the START value, so handleMessage treats it as a tick.
            handler.sendEmptyMessageDelayed(state, 1000);
        }
    }

    /* 停止 */
    public void stop() {
        if (state == State.START.value) {
            state = State.STOP.value;
            // Pending ticks are removed before the STOP message is posted, so no extra second is
            // counted after stop.
            handler.removeMessages(State.START.value);
            handler.sendEmptyMessage(state);
        }
    }

    private static class TickHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int limit = msg.what;
            // 秒数累计
            if (limit == State.START.value) {
                seconds += 1;
                display = formatTime(seconds);
                // Each tick schedules the next one, so counting continues until stop or reset
                // removes the pending START message.
                handler.sendEmptyMessageDelayed(limit, 1000);
            } else if (limit == State.STOP.value) {
                display = formatTime(seconds);
            }
            refreshViews();
        }
    }

    enum State {
        STOP(0), START(1), CLEAR(-1);

        int value;

        State(int value) {
            this.value = value;
        }
    }
}
