/*
 * Holds one shared ProviderRegistry, created when this class is first initialized.
 */
package com.telriren;

public abstract class ConstantsHolder {

    public static final com.telriren.ProviderRegistry REGISTRY = new com.telriren.ProviderRegistry();
}
