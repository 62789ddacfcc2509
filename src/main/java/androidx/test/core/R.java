package androidx.test.core;

public final class R {
  private R() {}

  public static final class id {
    public static final int view_tree_lifecycle_owner = 0x7f090268;

    private id() {}
  }

  public static final class style {
    public static final int WhiteBackgroundDialogTheme = 0x7f130236;
    public static final int WhiteBackgroundTheme = 0x7f130237;

    private style() {}
  }
}
