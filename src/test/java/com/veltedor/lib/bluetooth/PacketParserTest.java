/*
 * Checks PacketParser.parseResponse, which turns the spaced hex text of a 20-byte reply into a map
 * of decimal strings keyed by field name. The command byte at index 2 picks which fields are read.
 * Each test builds one reply for a command and reads back its fields. An unknown command gives
 * only the head, and text that is not 20 bytes long gives an empty map.
 */
package com.veltedor.lib.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketParserTest {

    // The service broadcasts each byte as "%02X " (note the trailing space).
    private static final String TAIL = "00 00 00 00 00 00 00 00 00 ";

    @Test
    public void timeReplyJoinsTheYearBytes() {
        Map m = PacketParser.parseResponse("81 11 B7 01 01 07 E8 03 05 0E 07 " + TAIL);
        // The head is the first three bytes joined with no spaces.
        assertEquals("8111B7", m.get("head"));
        // Bytes 5 and 6 (07 E8) are joined as 7 * 256 + 232 = 2024; the bytes after them are read
        // one each, so 0E gives 14.
        assertEquals("2024", m.get("year"));
        assertEquals("3", m.get("month"));
        assertEquals("5", m.get("day"));
        assertEquals("14", m.get("hour"));
        assertEquals("7", m.get("min"));
    }

    @Test
    public void versionReplySkipsBytesSixAndEight() {
        Map m = PacketParser.parseResponse(
                "81 11 BE 01 01 01 FF 02 FF 0A A1 B2 C3 D4 3C 0E 05 00 00 00 ");
        // Bytes 5, 7 and 9 (01, 02, 0A) give 1.2.10, and the FF filler in 6 and 8 is skipped.
        assertEquals("1.2.10", m.get("fwversion"));
        // Bytes 10 to 13 are kept as hex text, not turned into a number.
        assertEquals("A1B2C3D4", m.get("sensorversion"));
        // Byte 14 is the battery: 0x3C is 60.
        assertEquals("60", m.get("batlevel"));
        // Bytes 15 and 16 give hour 14 and minute 5, with no zero padding.
        assertEquals("14:5", m.get("time"));
    }

    @Test
    public void settingsReplyReadsBytesFiveToSeven() {
        // The keys are checked with the spellings the parser uses.
        Map m = PacketParser.parseResponse("81 11 F2 01 01 01 00 02 " + TAIL + "00 00 00 ");
        assertEquals("1", m.get("notify"));
        assertEquals("0", m.get("callphone"));
        assertEquals("2", m.get("vibritiomMode"));
    }

    @Test
    public void syncReplyReadsTheThreeSwitches() {
        Map m = PacketParser.parseResponse("81 11 E5 01 01 00 01 01 " + TAIL + "00 00 00 ");
        assertEquals("0", m.get("lowBatty"));
        assertEquals("1", m.get("disconnect"));
        assertEquals("1", m.get("antiLost"));
    }

    @Test
    public void periodReplyReadsDateStateAndMode() {
        // The 13 bytes given here plus seven from the tail make 20; 07E9 is 2025, 0C is 12, 1F is
        // 31, and 1E is 30.
        Map m = PacketParser.parseResponse("81 11 E8 01 01 07 E9 0C 1F 07 1E 01 02 " + TAIL.substring(6));
        assertEquals("2025", m.get("year"));
        assertEquals("12", m.get("month"));
        assertEquals("31", m.get("day"));
        assertEquals("7", m.get("hour"));
        assertEquals("30", m.get("min"));
        assertEquals("1", m.get("state"));
        assertEquals("2", m.get("vibritionMode"));
    }

    @Test
    public void otherHeadGivesOnlyTheHead() {
        Map m = PacketParser.parseResponse("81 11 B0 01 01 07 E8 03 05 0E 07 " + TAIL);
        // B0 is not a command the parser reads, so only the head is present.
        assertEquals(1, m.size());
        assertEquals("8111B0", m.get("head"));
    }

    @Test
    public void missingOrWronglySizedInputGivesEmptyMap() {
        assertTrue(PacketParser.parseResponse(null).isEmpty());
        // This reply is 19 bytes long because the tail lost one byte.
        assertTrue(PacketParser.parseResponse("81 11 B7 01 01 07 E8 03 05 0E 07 " + TAIL.substring(3)).isEmpty());
    }

    @Test(expected = NumberFormatException.class)
    public void nonHexFieldThrows() {
        // A non-hex pair in a field the command reads makes the parser throw instead of giving an
        // empty map.
        PacketParser.parseResponse("81 11 E5 01 01 ZZ 01 01 " + TAIL + "00 00 00 ");
    }
}
