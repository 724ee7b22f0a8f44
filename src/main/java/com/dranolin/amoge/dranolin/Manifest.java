/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dranolin.amoge.dranolin;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dranolin.amoge.dranolin.permission.C2D_MESSAGE";
  }
}
