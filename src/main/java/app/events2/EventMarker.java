/*
 * Declares no members, so implementing it adds a type tag but no obligations.
 */
package app.events2;

public interface EventMarker {
}
