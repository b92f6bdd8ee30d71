package com.telriren;

/**
 * Builds a ResultHolder from a string and a class, and may throw SignatureException.
 */
public interface ReflectionFactory {
    ResultHolder parse(String str, Class cls) throws SignatureException;
}
