package com.ralravia.swing.options;

/**
 * Application-specific data model for option pages to read/write.
 */
public abstract class OptionsModel {}
