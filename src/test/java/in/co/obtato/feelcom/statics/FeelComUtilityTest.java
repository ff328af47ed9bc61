/*
 * Unit tests of FeelComUtility's static helpers: email and password checks, number parsing, array
 * lookup, HTML table and newline conversion, file names, and bitmap resizing and encoding.
 * Robolectric supplies the Android Bitmap, BitmapFactory and Base64 classes.
 */
package in.co.obtato.feelcom.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeelComUtilityTest {

    @Test
    public void emailsAndPasswordsAreValidatedByTheirRules() {
        assertTrue(FeelComUtility.isValidEmail("meera@example.com"));
        assertFalse(FeelComUtility.isValidEmail("meera@"));
        assertFalse(FeelComUtility.isValidEmail(""));
        assertFalse(FeelComUtility.isValidEmail(null));
        // Each rejected password differs from the accepted one in one way: no symbol, only seven
        // characters, or a space.
        assertTrue(FeelComUtility.isValidPassword("society1!"));
        assertFalse(FeelComUtility.isValidPassword("society12"));
        assertFalse(FeelComUtility.isValidPassword("soc1!ty"));
        assertFalse(FeelComUtility.isValidPassword("society 1!"));
    }

    @Test
    public void numbersAreRecognisedAndParsed() {
        assertTrue(FeelComUtility.isNumeric("-2.5"));
        // Exponent notation counts as numeric.
        assertTrue(FeelComUtility.isNumeric("1e3"));
        assertFalse(FeelComUtility.isNumeric("12a"));
        assertEquals(2.5, FeelComUtility.fcParseDouble("2.5"), 0);
        // Unparsable text and null both give 0 rather than throwing.
        assertEquals(0, FeelComUtility.fcParseDouble("two"), 0);
        assertEquals(0, FeelComUtility.fcParseDouble(null), 0);
        // Empty text and a lone decimal point or comma are rejected, while 0 is accepted.
        assertFalse(FeelComUtility.numberOk(""));
        assertFalse(FeelComUtility.numberOk("."));
        assertFalse(FeelComUtility.numberOk(","));
        assertTrue(FeelComUtility.numberOk("0"));
    }

    @Test
    public void stringIndexIsTheFirstMatchOrMinusOne() {
        String[] days = {"Mon", "Tue", "Mon"};
        // "Mon" sits at 0 and 2, so the first match wins.
        assertEquals(0, FeelComUtility.fcGetStringIndex(days, "Mon"));
        assertEquals(1, FeelComUtility.fcGetStringIndex(days, "Tue"));
        assertEquals(-1, FeelComUtility.fcGetStringIndex(days, "Sun"));
    }

    @Test
    public void htmlTablesBecomeAListOrEmailParagraphs() {
        String table = "<table width='100%'><tr><td>Quorum</td><td>One third</td></tr>"
                + "<tr><td>Notice</td><td>14 days</td></tr></table>";
        // Each row's two cells are joined with " : ", as list items in the first form and as
        // paragraphs starting "# " in the second; the table markup itself is dropped.
        assertEquals("<ol><li/>Quorum : One third</li><li/>Notice : 14 days</li></ol>", FeelComUtility.htmlTableToList(table));
        assertEquals("<p># Quorum : One third</p><p># Notice : 14 days</p>", FeelComUtility.htmlTableToEmailText(table));
    }

    @Test
    public void escapedNewLinesBecomeLineBreaksOrSpaces() {
        // The input holds a backslash and an n as two characters, which become one real line
        // break.
        assertEquals("Model\nBye-laws\nText", FeelComUtility.unEscapeNewLine("Model\\nBye-laws\\nText"));
        assertEquals("Model Bye-laws", FeelComUtility.removeNewLine("Model\\nBye-laws"));
        assertEquals("no break", FeelComUtility.removeNewLine("no break"));
    }

    @Test
    public void fileNamesAndBitmapsForSharing() {
        // Fourteen digits followed by the given extension.
        assertTrue(FeelComUtility.getUniqueFileName(".jpg").matches("\\d{14}\\.jpg"));
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Width 200 scaled to 50 keeps the 2:1 ratio: 100 × 50 / 200 = 25.
        Bitmap small = FeelComUtility.resizeBitmap(wide, 50, true);
        assertEquals(50, small.getWidth());
        assertEquals(25, small.getHeight());
        // getStringImage gives Base64 of JPEG bytes; decoding them back to a 50-pixel-wide image
        // proves the round trip.
        byte[] jpeg = Base64.decode(FeelComUtility.getStringImage(small), Base64.DEFAULT);
        assertEquals(50, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
