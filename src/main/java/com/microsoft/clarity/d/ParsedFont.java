package com.microsoft.clarity.d;

import com.microsoft.clarity.f.TableRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One parsed font: its table records.
 */
public final class ParsedFont {
    /**
     * Table records by tag.
     */
    public final Map<String, TableRecord> tables = new HashMap<>();
    /**
     * The set given to the parser with this font.
     */
    public Set<?> set;
}
