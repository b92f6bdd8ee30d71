package resources;

public final class LayoutIds {
    /**
     * Not final, so each use reads the current field value.
     */
    public static int layoutDialog = 2131558879;
    public static int layoutItem = 2131558884;
}
