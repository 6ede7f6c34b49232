// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): answers of a question-answer chain.
package com.iflytek.sparkchain.core.chain.qa;

public interface QACallbacks {
    void onOutput(QAResult result, Object usrContext);

    void onEvent(QAEvent event, Object usrContext);

    void onError(QAError error, Object usrContext);
}
