package com.microsoft.clarity.f;

/**
 * The "maxp" table record.
 */
public final class MaxpTableRecord extends TableRecord {
}
