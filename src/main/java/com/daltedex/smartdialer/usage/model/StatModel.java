package com.daltedex.smartdialer.usage.model;

import java.util.List;

/**
 * Statistics the game sends as JSON: a path and its key/value items.
 */
public class StatModel {
    /**
     * Filled only by JSON parsing (no setters); field names must match the game's keys, and
     * missing keys leave null.
     */
    private String path;
    private List<StatItem> statMapList;

    public String getPath() {
        return path;
    }

    public List<StatItem> getStatMapList() {
        return statMapList;
    }

    public static class StatItem {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
