package com.microsoft.clarity.f;

/**
 * The "cmap" table record.
 */
public final class CmapTableRecord extends TableRecord {
}
