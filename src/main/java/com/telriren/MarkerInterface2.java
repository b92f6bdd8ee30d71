package com.telriren;

/**
 * Declares no members; implementing types are only tagged by it.
 */
public interface MarkerInterface2 {
}
