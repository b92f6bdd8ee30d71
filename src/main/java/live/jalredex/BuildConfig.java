package live.jalredex;

/** The build constants of the 1v1 room module that its loggers read (a release build). */
public final class BuildConfig {
  private BuildConfig() {
  }

  public static final boolean DEBUG = false;
}
