/*
 * Parses sfnt font data (a single TrueType or OpenType font, or a "ttcf" collection) from a
 * forward-only FontReader, then loads the bytes of chosen tables. readFonts reads the header and
 * calls readFont for each member font; readFont collects the table records that lie within
 * fontSize into a ParsedFont. loadTables then takes those fonts and reads each needed table once.
 * Both calls must use the same reader, in that order, since every seek is a forward skip from
 * reader.stream.position. The offset argument gives where the font file begins in that stream.
 */
package com.microsoft.clarity.d;

import com.microsoft.clarity.e.FontReader;
import com.microsoft.clarity.f.CmapTableRecord;
import com.microsoft.clarity.f.MaxpTableRecord;
import com.microsoft.clarity.f.TableRecord;
import com.microsoft.clarity.m.CountingStream;
import com.microsoft.clarity.q.WarningLog;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FontTableParser {
    /**
     * Returns an empty list when the first 4 bytes match none of the three tags; a collection
     * yields one ParsedFont per listed offset.
     */
    public final ArrayList<ParsedFont> readFonts(FontReader reader, int offset, int fontSize, Set set) throws IOException {
        ArrayList<ParsedFont> fonts = new ArrayList<>();
        byte[] tag = reader.readBytes(4);
        if (Arrays.equals(tag, collectionTag)) {
            int high = reader.read();
            int low = reader.read();
            if ((high | low) < 0) {
                throw new EOFException();
            }
            // The major version is the two bytes as a signed 16-bit value, and the minor is the
            // next uint16 as a fraction of 65536, so bytes 0, 2 followed by 0 give 2.0.
            float version = (reader.readUInt16() / 65536.0f) + ((short) ((high << 8) + low));
            int fontCount = (int) reader.readUInt32();
            if (fontCount <= 0 || fontCount > 1024) {
                throw new IOException("Invalid number of fonts " + fontCount);
            }
            ArrayList<Long> fontOffsets = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < fontCount; i++) {
                fontOffsets.add(reader.readUInt32());
            }
            // Ascending order lets every member be reached by forward skips only, since
            // CountingStream rejects a negative skip.
            Collections.sort(fontOffsets, (first, second) -> Math.toIntExact(first - second));
            if (version >= 2.0f) {
                // Skip the DSIG tag, length and offset of version 2 collection headers
                reader.readUInt32();
                reader.readUInt32();
                reader.readUInt32();
            }
            while (index < fontCount) {
                // The argument is the distance from the current position reader.stream.position to
                // the member font's start.
                reader.skip(fontOffsets.get(index) + offset - reader.stream.position);
                // Skip the member's 4-byte sfnt version so readFont() starts at its table count.
                reader.skip(4L);
                fonts.add(readFont(reader, offset, fontSize, set));
                index++;
            }
        } else if (Arrays.equals(tag, trueTypeTag) || Arrays.equals(tag, openTypeTag)) {
            // The 4-byte tag is already consumed, so readFont() starts at the table count.
            fonts.add(readFont(reader, offset, fontSize, set));
        }
        return fonts;
    }

    /**
     * Reads the bytes of every table named in loadedTableTags for each font. Tables with the same
     * offset and size, as fonts in a collection can share, are read once. Every font must contain
     * each named table, or get() returns null here.
     */
    public final ArrayList<FontTable> loadTables(FontReader reader, int offset, ArrayList<ParsedFont> fonts) throws IOException {
        ArrayList<FontTable> tables = new ArrayList<>();
        Iterator<ParsedFont> it = fonts.iterator();
        while (it.hasNext()) {
            ParsedFont font = it.next();
            Iterator<String> it2 = loadedTableTags.iterator();
            while (it2.hasNext()) {
                String name = it2.next();
                long tableOffset = font.tables.get(name).offset;
                long tableSize = font.tables.get(name).length;
                Iterator<FontTable> it3 = tables.iterator();
                byte[] data = null;
                while (true) {
                    if (!it3.hasNext()) {
                        break;
                    }
                    FontTable table = it3.next();
                    if (table.offset == tableOffset && table.size == tableSize) {
                        data = table.bytes;
                        break;
                    }
                }
                // Only a table with a new offset and size is added, with a zeroed buffer that the
                // second pass fills.
                if (data == null) {
                    tables.add(new FontTable(tableOffset, tableSize, new byte[Math.toIntExact(tableSize)]));
                }
            }
        }
        // Reading in ascending offset order keeps each skip forward; a table that starts before
        // the previous one ended would need a negative skip, which CountingStream rejects with an
        // IOException.
        Collections.sort(tables, (first, second) -> Math.toIntExact(first.offset - second.offset));
        Iterator<FontTable> it4 = tables.iterator();
        while (it4.hasNext()) {
            FontTable table = it4.next();
            // Table offsets count from the font file's start, so offset shifts them into stream
            // positions: with offset 100, table offset 40 and the stream at 120, it skips 20
            // bytes.
            long position = table.offset + offset;
            CountingStream stream = reader.stream;
            stream.skip(Math.toIntExact(position - stream.position), false);
            byte[] bytes = table.bytes;
            reader.stream.readFully(bytes, 0, bytes.length, false);
        }
        return tables;
    }

    /**
     * Expects the reader past the 4-byte sfnt version, at the table count; set is stored on the
     * font unchanged.
     */
    public static ParsedFont readFont(FontReader reader, int offset, int fontSize, Set set) throws IOException {
        ParsedFont font = new ParsedFont();
        font.set = set;
        int tableCount = reader.readUInt16();
        // Skips searchRange, entrySelector and rangeShift of the offset table.
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        for (int i = 0; i < tableCount; i++) {
            String tag = reader.readTag();
            TableRecord table = tag.equals("cmap") ? new CmapTableRecord() : tag.equals("maxp") ? new MaxpTableRecord() : new TableRecord();
            table.tag = tag;
            // Skips the table checksum.
            reader.readUInt32();
            table.offset = reader.readUInt32();
            table.length = reader.readUInt32();
            // Zero-length records are dropped, except for glyf.
            if (table.length == 0 && !tag.equals("glyf")) {
                table = null;
            }
            if (table != null) {
                // With offset 0 and fontSize 1000, a table at 900 of length 200 ends at 1100, so
                // it is logged and left out. A later record with the same tag replaces an earlier
                // one in the map.
                if ((table.length + table.offset) - offset > fontSize) {
                    WarningLog.warn("Skip table '" + table.tag + "' which goes past the file size; offset: " + table.offset + ", size: " + table.length + ", font size: " + fontSize);
                } else {
                    font.tables.put(table.tag, table);
                }
            }
        }
        return font;
    }

    // sfnt version tags: TrueType, OpenType ("OTTO") and font collection ("ttcf")
    public final byte[] trueTypeTag = {0, 1, 0, 0};
    public final byte[] openTypeTag = {79, 84, 84, 79};
    public final byte[] collectionTag = {116, 116, 99, 102};
    /**
     * Tables whose bytes loadTables(reader, offset, fonts) loads.
     */
    public final List<String> loadedTableTags = Arrays.asList("maxp", "cmap");

}
