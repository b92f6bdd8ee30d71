package com.telriren;

public interface ResultSource {
    ReflectiveBridge load() throws ReflectiveLoadException;
}
