/*
 * set and clear change both strings while holding the object's lock, so synchronized readers see a
 * matching pair, but calling getFirst then getSecond can still straddle a set.
 */
package app.labels;

/**
 * 简单的线程安全工具类，用于存储并管理两个相关联的字符串
 */
public class SyncStringPair {

    public volatile String first = null;
    public volatile String second = null;

    public synchronized void set(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public synchronized void clear() {
        first = null;
        second = null;
    }

    public synchronized String getSecond() {
        return second;
    }

    public synchronized String getFirst() {
        return first;
    }
}
