// Stand-in for the Volcengine APM crash SDK (no registry serves it): how the app exits after a crash. Called members only.
package com.apm.insight;

public enum ExitType {
    EXCEPTION
}
