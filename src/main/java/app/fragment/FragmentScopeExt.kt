/*
 * Declares one top-level string constant, FRAGMENT_SCOPE_TAG, and nothing else.
 */
package app.fragment

val FRAGMENT_SCOPE_TAG = "FragmentScopeExt"
