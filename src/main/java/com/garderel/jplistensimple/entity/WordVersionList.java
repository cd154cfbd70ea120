package com.garderel.jplistensimple.entity;

import java.util.List;

public class WordVersionList {
    private List<WordVersion> data;

    public List<WordVersion> getData() {
        return data;
    }

    /**
     * The version of one data package of a word set; names ending in "w" are word packages, the
     * others sentence packages.
     */
    public static class WordVersion {
        private String level;
        private String name;
        private int version;

        public WordVersion(String level, String name, int version) {
            this.level = level;
            this.name = name;
            this.version = version;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }
    }
}
