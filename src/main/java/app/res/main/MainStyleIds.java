package app.res.main;

/**
 * A single non-final id; reassigning it changes what every reader sees.
 */
public final class MainStyleIds {

    public static int resId1 = 2132082990;
}
