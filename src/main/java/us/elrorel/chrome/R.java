package us.elrorel.chrome;

public final class R {
  public final static class raw {
    public final static int blank_html = 2131099648;
  }
  
  public final static class string {
    public final static int default_encoding = 2131165184;
  }
}
