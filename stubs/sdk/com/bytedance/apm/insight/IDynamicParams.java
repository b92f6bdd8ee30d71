// Stand-in for the Volcengine APM insight SDK (no registry serves it). Called members only.
package com.bytedance.apm.insight;

public interface IDynamicParams {
    String getSsid();
    String getDid();
    String getUserId();
    String getUserUniqueID();
    String getAbSdkVersion();
}
