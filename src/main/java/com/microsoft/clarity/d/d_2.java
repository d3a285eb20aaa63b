package com.microsoft.clarity.d;

import com.microsoft.clarity.f.e_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One parsed font: its table records.
 */
public final class d_2 {
    /**
     * Table records by tag.
     */
    public final Map<String, e_2> b = new HashMap<>();
    /**
     * The set given to the parser with this font.
     */
    public Set<?> c;
}
