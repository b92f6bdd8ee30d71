/*
 * Two states, STATUS_EXPAND and STATUS_CONTRACT, with ordinals 0 and 1.
 */
package app.content;

public enum ExpandStatus {
    STATUS_EXPAND,
    STATUS_CONTRACT;
}
