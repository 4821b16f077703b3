package com.garlelio.finance;

public final class Manifest {
  /**
   * Permission names here carry the app's package prefix.
   */
  public static final class permission {
    /**
     * Permission required to receive messages
     */
    public static final String C2D_MESSAGE = "com.garlelio.finance.permission.C2D_MESSAGE";
  }
}
