package com.microsoft.clarity.f;

/**
 * The "cmap" table record.
 */
public final class c_2 extends e_2 {
}
