package com.garderel.jplistensimple.entity;

/**
 * A row of the all-words-and-sentences API; it carries the same fields as Word, its word set
 * included.
 */
public class Word2 extends Word {
}
