// Stand-in for the Volcengine APM crash SDK (no registry serves it): the crash kinds a callback is told. Called members only.
package com.apm.insight;

public enum CrashType {
    JAVA, ANR, NATIVE, LAUNCH, ALL
}
