/*
 * Holder for two values of independent types. Both are set once in the constructor and only read
 * afterwards through the getters.
 */
package com.drametra.langbor.base;

public class Pair2<T,K> {
  private T first;
  private K second;
  public Pair2(T first,K second){
      this.first=first;
      this.second=second;
  }

  public T getFirst() {
      return first;
  }

  public K getSecond() {
      return second;
  }
}
