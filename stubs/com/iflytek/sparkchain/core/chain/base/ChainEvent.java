// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain): the generic event of a chain.
package com.iflytek.sparkchain.core.chain.base;

public class ChainEvent {
}
