// Stand-in for the Volcengine APM crash SDK (no registry serves it). Called members only.
package com.apm.insight;

public interface ICrashCallback {
    void onCrash(CrashType crashType, String stack, Thread thread);
}
