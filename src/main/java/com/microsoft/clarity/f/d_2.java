package com.microsoft.clarity.f;

/**
 * The "maxp" table record.
 */
public final class d_2 extends e_2 {
}
