/*
 * Holds six fixed message and label identifier numbers as public static int fields that can be
 * reassigned.
 */
package resources;

public final class StringIds {
    public static int msgError = 2132018006;
    public static int msgSuccess = 2132018007;
    public static int msgLoading = 2132018008;
    public static int msgEmpty = 2132018015;
    public static int labelCancel = 2132019459;
    public static int labelConfirm = 2132019461;
}
