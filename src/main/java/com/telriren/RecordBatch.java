package com.telriren;

/**
 * Pairs a numeric batch id with a JSONArray of items, keeping the array reference without copying
 * it.
 */
public final class RecordBatch {
    public final long batchId;
    public final org.json.JSONArray items;

    public RecordBatch(long batchId, org.json.JSONArray items) {
        this.batchId = batchId;
        this.items = items;
    }
}
