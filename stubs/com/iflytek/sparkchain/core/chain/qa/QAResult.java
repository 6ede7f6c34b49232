// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the result of a question-answer chain.
package com.iflytek.sparkchain.core.chain.qa;

import com.iflytek.sparkchain.core.chain.base.ChainResult;

public class QAResult extends ChainResult {
}
