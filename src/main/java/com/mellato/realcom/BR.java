/*
 * Defines _all, the field id that the bindings read as a change to the whole object.
 */
package com.mellato.realcom;

public class BR {
  public static final int _all = 0;
}
