/*
 * Result marker carrying a JSONObject payload.
 */
package com.telriren;

import org.json.JSONObject;

public final class JsonResult implements Marker {
    public final JSONObject json;

    public JsonResult(JSONObject jSONObject) {
        this.json = jSONObject;
    }
}
