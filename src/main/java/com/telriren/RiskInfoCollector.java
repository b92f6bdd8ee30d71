/*
 * Turns a list of collected risk entries into JSON. One entry is chosen according to the
 * useSecondary flag, its fields are written under decoded keys, and that object is wrapped under
 * one more decoded key.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskInfoCollector {
    public final ArrayList items = new ArrayList<>();
    public boolean useSecondary = false;

    public final JSONObject toJson() {
        // No entries gives null, while entries without a match give an empty object, so callers
        // must handle both.
        if (0 == this.items.size()) {
            return null;
        }
        int size = this.items.size();
        RiskItem item = null;
        // Picks the first entry carrying the id the current mode relies on
        for (int i = 0; i < size; i++) {
            RiskItem next = (RiskItem) this.items.get(i);
            if (null == next) {
                continue;
            }
            // With useSecondary set, the entry needs a non-null reportId; otherwise it needs a
            // non-null sessionId. Null slots are skipped.
            if (this.useSecondary ? null != next.reportId : null != next.sessionId) {
                item = next;
                break;
            }
        }
        if (null == item) {
            return new JSONObject();
        }
        // In secondary mode reportId is non-null here, so null results only in the default mode,
        // when sessionId is an empty string and riskLevel is empty.
        if (null == item.reportId && TextUtils.isEmpty(item.sessionId) && TextUtils.isEmpty(item.riskLevel)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(RiskItem.decode("48656366", 5), item.reportId);
            json.put(RiskItem.decode("453a392520", 68), item.deviceId);
            json.put(RiskItem.decode("51686c7a617d7a", 21), item.sessionId);
            json.put(RiskItem.decode("4a736d7b697d79", 21), item.riskLevel);
            json.put(RiskItem.decode("53776e624c46766d", 4), item.extraInfo);
            JSONObject json2 = new JSONObject();
            json2.put(RiskItem.decode("4a727676", 21), json);
            return json2;
        } catch (JSONException e) {
            return null;
        }
    }
}
