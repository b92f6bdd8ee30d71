/*
 * Holds one static string constant, lib_name, inside a non-instantiable nested class.
 */
package com.telriren.tdbehavior;

public final class R_2 {

  public static final class string {

    public static int lib_name=2132017849;

    private string() {
    }
  }

  private R_2() {
  }
}
