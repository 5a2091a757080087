package androidx.test.ext.junit.ktx;

/** Wrapper class for the androidx.test.ext.junit.ktx resources. */
public final class R {

  /** Wrapper class for the androidx.test.ext.junit.ktx.R.id resources. */
  public static final class id {
    public static final int view_tree_lifecycle_owner = 0x7f090223;

    private id() {}
  }

  private R() {}
}
