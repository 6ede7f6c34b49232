// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the error of an LLM request.
package com.iflytek.sparkchain.core;

public class LLMError {
    private final int errCode;
    private final String errMsg;

    public LLMError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
