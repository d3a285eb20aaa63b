/*
 * Tests FontTableParser on synthetic font files. The file helper builds one font or a collection
 * whose fonts share one maxp and one cmap table. The tests check that parsing gives one ParsedFont
 * per directory, that loadTables reads each shared table once, that a collection with 0 or more
 * than 1024 fonts fails, and that a table reaching past the file's end is skipped.
 */
package com.microsoft.clarity.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.microsoft.clarity.e.FontReader;
import com.microsoft.clarity.m.CountingStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class FontTablesTest {
    private final FontTableParser parser = new FontTableParser();
    private FontReader reader;

    /**
     * n font directories (in a version 2 "ttcf" header claiming count fonts when ttc) that all
     * point at one maxp table of maxpLength bytes (6 present) and one 4-byte cmap table.
     */
    private static byte[] file(boolean ttc, int count, int n, int maxpLength) {
        // The collection header is "ttcf", a version int, a count int, n offsets and 12 zero
        // bytes, which makes 24 + 4n bytes.
        int header = ttc ? 24 + 4 * n : 0;
        // Each directory is 12 bytes of header plus two 16-byte table records, 44 bytes in all.
        // With ttc and n = 2, the header is 32 bytes and the tables start at 32 + 88 = 120.
        int tables = header + 44 * n;
        ByteBuffer buf = ByteBuffer.allocate(tables + 10);
        if (ttc) {
            buf.put("ttcf".getBytes()).putInt(0x20000).putInt(count);
            for (int i = 0; i < n; i++) {
                buf.putInt(header + 44 * i);
            }
            buf.put(new byte[12]);
        }
        for (int i = 0; i < n; i++) {
            buf.putInt(0x10000).putShort((short) 2).put(new byte[6]);
            // Every directory points at the same offsets, so all fonts share the one maxp at
            // tables and the one cmap at tables + 6.
            buf.put("maxp".getBytes()).putInt(0).putInt(tables).putInt(maxpLength);
            buf.put("cmap".getBytes()).putInt(0).putInt(tables + 6).putInt(4);
        }
        return buf.put(new byte[] {0, 0, 0, 1, 0, 2, 9, 8, 7, 6}).array();
    }

    private ArrayList<ParsedFont> fonts(byte[] data) throws IOException {
        reader = new FontReader(new CountingStream(new ByteArrayInputStream(data)));
        return parser.readFonts(reader, 0, data.length, Collections.emptySet());
    }

    @Test
    public void singleFontAndCollectionLoadEachSharedTableOnce() throws IOException {
        for (int n = 1; n <= 2; n++) {
            byte[] data = file(n > 1, n, n, 6);
            ArrayList<ParsedFont> fonts = fonts(data);
            assertEquals(n, fonts.size());
            for (ParsedFont font : fonts) {
                assertEquals(Set.of("maxp", "cmap"), font.tables.keySet());
            }
            ArrayList<FontTable> tables = parser.loadTables(reader, 0, fonts);
            assertEquals(2, tables.size());
            // The shared maxp starts at tables, which is data.length − 10 because only the 10
            // table bytes follow the directories.
            assertEquals(data.length - 10, tables.get(0).offset);
            assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 2}, tables.get(0).bytes);
            assertArrayEquals(new byte[] {9, 8, 7, 6}, tables.get(1).bytes);
        }
    }

    @Test
    public void collectionWithZeroOrOver1024FontsFails() {
        // Both calls build no directories. The first fails because it claims 0 fonts and the
        // second because it claims 1025 fonts.
        assertThrows(IOException.class, () -> fonts(file(true, 0, 0, 6)));
        assertThrows(IOException.class, () -> fonts(file(true, 1025, 0, 6)));
    }

    @Test
    public void tablePastFileSizeIsSkipped() throws IOException {
        // The file ends at tables + 10, so an 11-byte maxp starting at tables overruns it by one
        // byte and only cmap is kept.
        assertEquals(Set.of("cmap"), fonts(file(false, 0, 1, 11)).get(0).tables.keySet());
    }
}
