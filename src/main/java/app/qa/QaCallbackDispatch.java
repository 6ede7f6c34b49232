/*
 * Routes generic chain callbacks to the QA callback methods. Each error, event or result is
 * downcast to its QA type and forwarded with the caller's context object unchanged.
 */
package app.qa;

import com.iflytek.sparkchain.core.chain.base.ChainError;
import com.iflytek.sparkchain.core.chain.base.ChainEvent;
import com.iflytek.sparkchain.core.chain.base.ChainResult;
import com.iflytek.sparkchain.core.chain.qa.QACallbacks;
import com.iflytek.sparkchain.core.chain.qa.QAError;
import com.iflytek.sparkchain.core.chain.qa.QAEvent;
import com.iflytek.sparkchain.core.chain.qa.QAResult;

public final class QaCallbackDispatch {

    public static void dispatchError(QACallbacks callbacks, ChainError chainError, Object usrContext) {
        // The cast throws ClassCastException when the object is not a QAError, so only QA chain
        // results belong here.
        QAError qaError = (QAError) chainError;
        callbacks.onError(qaError, usrContext);
    }

    public static void dispatchEvent(QACallbacks callbacks, ChainEvent chainEvent, Object usrContext) {
        QAEvent qaEvent = (QAEvent) chainEvent;
        callbacks.onEvent(qaEvent, usrContext);
    }

    public static void dispatchOutput(QACallbacks callbacks, ChainResult chainResult, Object usrContext) {
        QAResult qaResult = (QAResult) chainResult;
        callbacks.onOutput(qaResult, usrContext);
    }
}
