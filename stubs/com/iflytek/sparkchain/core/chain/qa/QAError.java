// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the error of a question-answer chain.
package com.iflytek.sparkchain.core.chain.qa;

import com.iflytek.sparkchain.core.chain.base.ChainError;

public class QAError extends ChainError {
}
