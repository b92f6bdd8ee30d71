/*
 * Wraps a single boolean flag as a cD.b_2 value.
 */
package security.payload;

public class FlagHolder implements cD.b_2{
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
