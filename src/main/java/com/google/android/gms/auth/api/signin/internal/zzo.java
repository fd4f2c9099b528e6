package com.google.android.gms.auth.api.signin.internal;

// Accumulates a hash code from successive values.
public final class zzo {
  /**
   * Static, so every builder shares this one multiplier.
   */
  public static int a = 31;
  /**
   * Seed of 1; for example, a(true) then a(null) gives 31*1+1 = 32, then 31*32+0 = 992.
   */
  public int b = 1;

  public final zzo a(boolean value) {
    this.b = a * this.b + (value ? 1 : 0);
    return this;
  }

  public final zzo a(Object object) {
    this.b = a * this.b + (object == null ? 0 : object.hashCode());
    return this;
  }
}
