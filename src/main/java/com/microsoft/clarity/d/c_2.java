package com.microsoft.clarity.d;

import com.microsoft.clarity.f.e_2;
import com.microsoft.clarity.q.l;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class c_2 {
    /**
     * Returns one parsed font per font in the input: every member of a "ttcf" collection, a single
     * entry for a TrueType or "OTTO" file, and an empty list for any other tag.
     */
    public final ArrayList b(com.microsoft.clarity.e.b_2 reader, int offset, int fontSize, Set set) throws IOException {
        ArrayList arrayList = new ArrayList();
        byte[] tag = reader.a(4);
        if (Arrays.equals(tag, this.c)) {
            int high = reader.a();
            int low = reader.a();
            // A negative value from either byte read is treated as end of input.
            if ((high | low) < 0) {
                throw new EOFException();
            }
            // Major version from the two bytes plus minor/65536, e.g. bytes 0,2 and minor 0 give
            // 2.0.
            float version = (reader.d() / 65536.0f) + ((short) ((high << 8) + low));
            int fontCount = (int) reader.c();
            // Only 1 to 1024 fonts are accepted, which bounds the offset list read next.
            if (fontCount <= 0 || fontCount > 1024) {
                throw new IOException("Invalid number of fonts " + fontCount);
            }
            ArrayList<Long> fontOffsets = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < fontCount; i++) {
                fontOffsets.add(Long.valueOf(reader.c()));
            }
            // Ascending offsets keep each move below forward from the current position. The
            // comparator throws ArithmeticException if two offsets differ by more than the int
            // range.
            Collections.sort(fontOffsets, (first, second) -> Math.toIntExact(first - second));
            if (version >= 2.0f) {
                // Skip the DSIG tag, length and offset of version 2 collection headers
                reader.c();
                reader.c();
                reader.c();
            }
            while (index < fontCount) {
                // The argument is the distance from the current position reader.a.b to the member
                // font's start.
                reader.a(((Long) fontOffsets.get(index)).longValue() + offset - reader.a.b);
                // Skip the member's 4-byte sfnt version so a() starts at its table count.
                reader.a(4L);
                arrayList.add(a(reader, offset, fontSize, set));
                index++;
            }
        } else if (Arrays.equals(tag, this.a) || Arrays.equals(tag, this.b)) {
            // The 4-byte tag is already consumed, so a() starts at the table count.
            arrayList.add(a(reader, offset, fontSize, set));
        }
        return arrayList;
    }

    /**
     * Reads the bytes of every table named in d for each font. Tables with the same offset and
     * size, as fonts in a collection can share, are read once. Every font must contain each named
     * table, or get() returns null here.
     */
    public final ArrayList a(com.microsoft.clarity.e.b_2 reader, int offset, ArrayList fonts) throws IOException {
        ArrayList<a_2> tables = new ArrayList<>();
        Iterator it = fonts.iterator();
        while (it.hasNext()) {
            d_2 font = (d_2) it.next();
            Iterator it2 = this.d.iterator();
            while (it2.hasNext()) {
                String name = (String) it2.next();
                long tableOffset = ((e_2) font.b.get(name)).b;
                long tableSize = ((e_2) font.b.get(name)).c;
                Iterator it3 = tables.iterator();
                byte[] data = null;
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    a_2 table = (a_2) it3.next();
                    if (table.a == tableOffset && table.b == tableSize) {
                        data = table.c;
                        break;
                    }
                }
                if (data == null) {
                    tables.add(new a_2(tableOffset, tableSize, new byte[Math.toIntExact(tableSize)]));
                }
            }
        }
        // Sorted by offset so the stream only moves forward between reads.
        Collections.sort(tables, (first, second) -> Math.toIntExact(first.a - second.a));
        Iterator it4 = tables.iterator();
        while (it4.hasNext()) {
            a_2 table = (a_2) it4.next();
            long position = table.a + offset;
            com.microsoft.clarity.m.d_2 stream = reader.a;
            stream.a(Math.toIntExact(position - stream.b), false);
            byte[] bytes = table.c;
            reader.a.a(bytes, 0, bytes.length, false);
        }
        return tables;
    }

    /**
     * Parses one offset table: the table count, then three skipped header fields, then 16-byte
     * records of tag, checksum, offset and length. A later record with the same tag replaces the
     * earlier one.
     */
    public static d_2 a(com.microsoft.clarity.e.b_2 reader, int offset, int fontSize, Set set) throws IOException {
        d_2 font = new d_2();
        font.c = set;
        int tableCount = reader.d();
        reader.d();
        reader.d();
        reader.d();
        for (int i = 0; i < tableCount; i++) {
            String tag = reader.b();
            e_2 table = tag.equals("cmap") ? new com.microsoft.clarity.f.c_2() : tag.equals("maxp") ? new com.microsoft.clarity.f.d_2() : new e_2();
            table.a = tag;
            reader.c();
            table.b = reader.c();
            table.c = reader.c();
            // Zero-length tables are dropped, except "glyf", which is kept even when empty.
            if (table.c == 0 && !tag.equals("glyf")) {
                table = null;
            }
            if (table != null) {
                // Table end relative to the font start: offset 900, size 200 and font start 100
                // give 1000, kept only if fontSize is at least 1000.
                if ((table.c + table.b) - offset > fontSize) {
                    l.e("Skip table '" + table.a + "' which goes past the file size; offset: " + table.b + ", size: " + table.c + ", font size: " + fontSize);
                } else {
                    font.b.put(table.a, table);
                }
            }
        }
        return font;
    }

    // sfnt version tags: TrueType, OpenType ("OTTO") and font collection ("ttcf")
    public final byte[] a = {0, 1, 0, 0};
    public final byte[] b = {79, 84, 84, 79};
    public final byte[] c = {116, 116, 99, 102};
    /**
     * Tables whose bytes a(reader, offset, fonts) loads.
     */
    public final List<String> d = Arrays.asList("maxp", "cmap");

}
