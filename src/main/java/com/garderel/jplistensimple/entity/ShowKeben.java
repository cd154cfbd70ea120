/*
 * ShowKeben itself has no members and only encloses DataBean, whose rows are built whole by the
 * constructor and, lacking setters, never change.
 */
package com.garderel.jplistensimple.entity;

/**
 * The books (textbooks) the app offers; DataBean is one book row.
 */
public class ShowKeben {
    public static class DataBean {
        private int id;
        private int source;
        private int level;
        private String name;
        private String book;

        /**
         * Takes id, source and level as three ints in that order, so swapping them still compiles
         * but fills the wrong fields.
         */
        public DataBean(int id, int source, int level, String name, String book) {
            this.id = id;
            this.source = source;
            this.level = level;
            this.name = name;
            this.book = book;
        }

        public int getId() {
            return id;
        }

        public int getSource() {
            return source;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getBook() {
            return book;
        }
    }
}
