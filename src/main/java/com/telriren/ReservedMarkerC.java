/*
 * Declares an empty final class whose body has no members.
 */
package com.telriren;

public final class ReservedMarkerC {
}
