package androidx.cardview;

/** Wrapper class for the androidx.cardview.R resources. */
public final class R {
  private R() {}

  /** Wrapper class for the androidx.cardview.R.attr resources. */
  public static final class attr {
    public static final int cardBackgroundColor = 0x7f030084;
    public static final int cardCornerRadius = 0x7f030085;
    public static final int cardElevation = 0x7f030086;
    public static final int cardMaxElevation = 0x7f030088;
    public static final int cardPreventCornerOverlap = 0x7f030089;
    public static final int cardUseCompatPadding = 0x7f03008a;
    public static final int cardViewStyle = 0x7f03008b;
    public static final int contentPadding = 0x7f030120;
    public static final int contentPaddingBottom = 0x7f030121;
    public static final int contentPaddingLeft = 0x7f030123;
    public static final int contentPaddingRight = 0x7f030124;
    public static final int contentPaddingTop = 0x7f030126;

    private attr() {}
  }

  /** Wrapper class for the androidx.cardview.R.color resources. */
  public static final class color {
    public static final int cardview_dark_background = 0x7f050032;
    public static final int cardview_light_background = 0x7f050033;
    public static final int cardview_shadow_end_color = 0x7f050034;
    public static final int cardview_shadow_start_color = 0x7f050035;

    private color() {}
  }

  /** Wrapper class for the androidx.cardview.R.dimen resources. */
  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f060055;
    public static final int cardview_default_elevation = 0x7f060056;
    public static final int cardview_default_radius = 0x7f060057;

    private dimen() {}
  }

  /** Wrapper class for the androidx.cardview.R.style resources. */
  public static final class style {
    public static final int Base_CardView = 0x7f11000d;
    public static final int CardView = 0x7f11010d;
    public static final int CardView_Dark = 0x7f11010e;
    public static final int CardView_Light = 0x7f11010f;

    private style() {}
  }

  /** Wrapper class for the androidx.cardview.R.styleable resources. */
  public static final class styleable {
    public static final int[] CardView;
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;

    static {
      CardView =
          new int[] {
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            0x7f030084,
            0x7f030085,
            0x7f030086,
            0x7f030088,
            0x7f030089,
            0x7f03008a,
            0x7f030120,
            0x7f030121,
            0x7f030123,
            0x7f030124,
            0x7f030126
          };
    }

    private styleable() {}
  }
}
