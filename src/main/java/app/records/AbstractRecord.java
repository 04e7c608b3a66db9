/*
 * Abstract base type; its one public constructor ignores its argument.
 */
package app.records;

import g6.h0_2;
import g6.i1_2;

import z5.e_2;

public abstract class AbstractRecord extends i1_2 implements h0_2 {
  private AbstractRecord() {
  }

  public AbstractRecord(e_2 source) {
    this();
  }


}
