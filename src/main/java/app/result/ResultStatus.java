package app.result;

/**
 * The result codes a payment reports, with their memo text.
 */
public enum ResultStatus {
    SUCCEEDED(9000, "处理成功"),
    PROCESSING(8000, "正在处理中"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常");

    private final int status;
    private final String memo;

    ResultStatus(int status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    /** The status of the code; an unknown code counts as failed. */
    public static ResultStatus fromStatus(int status) {
        for (ResultStatus each : values()) {
            if (each.status == status) {
                return each;
            }
        }
        return FAILED;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }
}
