package com.drametra.langbor.bean;

/**
 * Status and message of a server answer ({m_istatus, m_strMessage}), as ApiClient hands them to
 * ResponseListener.onSuccess2. The code stays text, so callers compare it with "1" etc.
 * getStatus reads the same code as getCode; getMsg the same text as getMessage (callers use
 * both names).
 */
public class ApiResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
