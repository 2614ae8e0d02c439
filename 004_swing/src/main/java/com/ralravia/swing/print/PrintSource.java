package com.ralravia.swing.print;

/**
 * This purpose of this marker class is just to distinguish factories and
 * printable things. Not very strict or rigorous but whatever.
 */
public interface PrintSource {}
