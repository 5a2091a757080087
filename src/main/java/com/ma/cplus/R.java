package com.ma.cplus;

/** Wrapper class for the com.ma.cplus resources. */
public final class R {
  private R() {}
}
