/*
 * Holds one random UUID string per process, created on the first getUuid call and reused after
 * that through the static LazyValue.
 */
package app.device;

public class Uuid {
    public static LazyValue<String> uuid = new LazyValue<String>() {
        @Override
        public String create(Object... args) {
            return java.util.UUID.randomUUID().toString();
        }
    };

    /**
     * 获取UUID，保证跟随进程生命周期
     *
     * @return UUID
     */
    public static String getUuid() {
        return uuid.get();
    }
}
