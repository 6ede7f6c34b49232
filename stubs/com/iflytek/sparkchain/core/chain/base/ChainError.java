// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the generic error of a chain.
package com.iflytek.sparkchain.core.chain.base;

public class ChainError {
}
