// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the generic result of a chain.
package com.iflytek.sparkchain.core.chain.base;

public class ChainResult {
}
