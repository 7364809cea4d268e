/*
 * Tests DataParser on a two-symbol rates reply and on split, fixing the parsed layout as row, then
 * cell, then value and its status.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DataParserTest {
    @Test
    public void parseRatesKeepsHeadingAndEverySymbolLine() {
        String[][][] rates = DataParser.parseRates("10:00:01<br />Symbol,F1,F1Status,F2,F2Status<br />"
                + "AAA,1.5,0,2.5,1<br />BBB,3.5,2,4.5,0<br />");
        assertEquals("Time:", rates[0][0][0]);
        // Symbol, F1 and F2, with their status columns folded into the same cells, give three
        // cells, so F2 sits at index 2.
        assertEquals(3, rates[1].length);
        assertEquals("F2", rates[1][2][0]);
        assertEquals("AAA", rates[2][0][0]);
        assertEquals("2.5", rates[2][2][0]);
        assertEquals("1", rates[2][2][1]);
        assertEquals("BBB", rates[3][0][0]);
        assertEquals("0", rates[3][2][1]);
    }

    @Test
    public void splitKeepsEmptyAndLastPieces() {
        assertArrayEquals(new String[]{"a", "", "b"}, DataParser.split("a,,b", ","));
        assertArrayEquals(new String[]{"a", ""}, DataParser.split("a,", ","));
        assertArrayEquals(new String[]{"abc"}, DataParser.split("abc", ","));
    }
}
