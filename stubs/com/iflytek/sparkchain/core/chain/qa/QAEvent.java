// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the event of a question-answer chain.
package com.iflytek.sparkchain.core.chain.qa;

import com.iflytek.sparkchain.core.chain.base.ChainEvent;

public class QAEvent extends ChainEvent {
}
