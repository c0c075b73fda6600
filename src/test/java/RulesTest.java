/*
 * Calls the rules under the jobs directly instead of playing up to them: number checks in Main's
 * form, payment texts and statuses, line wrapping, the text table, the two bitmap font renderers
 * and the language record store. The renderer tests draw on black offscreen images and read pixels
 * back, and any pixel that is not black counts as drawn. Some tests still need a running game: the
 * payment test reaches the pop-up first, and the store test plays the language menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends GameTestBase {

	@Test
	public void phoneNumberMayHoldPlusSignsAnywhere() throws Exception {
		// paint_form is called directly to open the number form; the number check lets '+' stand
		// anywhere, not only first.
		main.paint_form("Number", "Invalid");
		Form form = currentForm();
		((TextField) form.get(0)).setString("600+111+22");
		press(form, "OK");
		waitForCanvas();
		// The message label stays empty, so the number was not rejected.
		assertEquals("", ((StringItem) form.get(1)).getText());
	}

	@Test
	public void paymentTextsAndStatuses() throws Exception {
		// Status 15 and status 9 have their own texts, and statuses 10 and 6 fall back to the
		// default given.
		assertEquals("Thank you for your payment!", main.getPaymentText(15, "default"));
		assertEquals(0, main.getPaymentText(9, "default").indexOf("Connecting to tracking satellite"));
		assertEquals("default", main.getPaymentText(10, "default"));
		assertEquals("default", main.getPaymentText(6, "default"));

		toPopUp();
		key(FIRE);
		Form form = currentForm();
		// Status 3 is shown as "message (status)". The form stays on screen and the countdown
		// state stays, so 3 is not taken as paid.
		main.paymentStatusChanged(3, "Pending");
		assertEquals("Pending (3)", ((StringItem) form.get(0)).getText());
		assertEquals(Constants.State_Time_For_Pay, Constants.State_Game);
		assertSame(form, current());

		// Status 5 counts as paid: the tracking animation starts and the canvas comes back.
		main.paymentStatusChanged(5, "Billed");
		assertEquals(Constants.State_Animation_Game, Constants.State_Game);
		waitForCanvas();
		frame();
	}

	@Test
	public void divideCadenaWrapsAtSpacesAndPadsToTheWidth() {
		// With width 10, "hello world foo" breaks at the spaces into three lines, and game.lineas
		// is set to the line count. The first line, "hello", is padded with spaces to 10
		// characters.
		String[] lines = game.DivideCadena(new String[] {"hello world foo"}, 10, 1);
		assertEquals(3, game.lineas);
		assertEquals("hello     ", lines[0]);
		assertEquals("world", lines[1].trim());
		assertEquals("foo", lines[2].trim());

		// A text that fits on one line comes back as it is, without padding.
		lines = game.DivideCadena(new String[] {"short"}, 10, 1);
		assertEquals(1, game.lineas);
		assertEquals("short", lines[0]);
	}

	@Test
	public void textTableLinesAndAlphabetRows() throws Exception {
		CTextBuffer unix = new CTextBuffer();
		unix.initialize(null, new ByteArrayInputStream("uno\ndós\n".getBytes("UTF-8")), 0, 0);
		CTextBuffer windows = new CTextBuffer();
		windows.initialize(null, new ByteArrayInputStream("uno\r\ndós\r\n".getBytes("UTF-8")), 0, 0);
		for (int n = 0; n < 3; n++) {
			assertEquals(unix.getText(n), windows.getText(n));
		}
		assertEquals("dós", windows.getText(1));
		assertNull(windows.getText(2));

		// Row 0 of the font map holds 'A' to 'Z' in order, and row 1 starts with 'a'.
		assertEquals('A', Constants.fontMapChars[0][0]);
		assertEquals('Z', Constants.fontMapChars[0][25]);
		assertEquals('a', Constants.fontMapChars[1][0]);
	}

	@Test
	public void drawStringAnchorsByTheMeasuredWidthAndSkipsUnmappedCharacters() throws Exception {
		Image font = Image.createImage("/green_peq.png");
		char[][] map = {{'A', 'B'}};
		int[][] modulos = {{4, 3}, {2, 1}};
		// "A" paints 13 columns. Left anchor: it starts at x 100. HCENTER: it starts at 100 - 13/2
		// = 94 (integer division). RIGHT: it ends at 100, from 87. "B#" ends at 100 too, so the
		// unmapped '#' adds no width.
		assertArrayEquals(new int[] {100, 113}, drawnSpan(font, map, modulos, Graphics.LEFT, "A"));
		assertArrayEquals(new int[] {94, 107}, drawnSpan(font, map, modulos, Graphics.HCENTER, "A"));
		assertArrayEquals(new int[] {87, 100}, drawnSpan(font, map, modulos, Graphics.RIGHT, "A"));
		assertArrayEquals(new int[] {83, 100}, drawnSpan(font, map, modulos, Graphics.RIGHT, "B#"));
	}

	@Test
	public void aNewLineStartsOneGlyphRowLowerInBothFontRenderers() throws Exception {
		Image font = Image.createImage("/green_peq.png");
		char[][] map = {{'A'}, {'B'}};
		int[][] modulos = {{0, 0}, {0, 0}};
		Image page = blackPage();
		// Both renderers must draw the letter after '\n' lower down; pixel (5, 30) is read as the
		// mark of that second line.
		Util_2.drawString(page.getGraphics(), 0, 0, Graphics.LEFT, font, "A\nB", modulos, map, 10, true);
		assertTrue(painted(page, 5, 30));
		page = blackPage();
		BitmapFontRenderer.drawText(page.getGraphics(), 0, 0, Graphics.LEFT, font, "A\nB", modulos, map, 20);
		assertTrue(painted(page, 5, 30));
	}

	private static Image blackPage() {
		Image page = Image.createImage(40, 130);
		// A new Graphics starts in black, so this fills the page black.
		page.getGraphics().fillRect(0, 0, 40, 130);
		return page;
	}

	private static boolean painted(Image page, int x, int y) {
		int[] rgb = new int[1];
		page.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off, so only the colour decides whether the pixel counts as painted.
		return (rgb[0] & 0xFFFFFF) != 0;
	}

	/** The first and the end column that a text drawn at x 100 paints, on a black line. */
	private static int[] drawnSpan(Image font, char[][] map, int[][] modulos, int anchor, String text) {
		Image line = Image.createImage(200, 20);
		Graphics g = line.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 200, 20);
		Util_2.drawString(g, 100, 0, anchor, font, text, modulos, map, 10, true);
		int[] rgb = new int[200];
		// Only row 5 of the 20-pixel line is read; the span is taken from that row alone.
		line.getRGB(rgb, 0, 200, 0, 5, 200, 1);
		int first = -1;
		int end = -1;
		for (int x = 0; x < 200; x++) {
			if ((rgb[x] & 0xFFFFFF) != 0) {
				if (first < 0) {
					first = x;
				}
				// end is one past the last painted column, so end - first is the width: 113 - 100
				// = 13 for "A".
				end = x + 1;
			}
		}
		// Both stay -1 when nothing was painted.
		return new int[] {first, end};
	}

	@Test
	public void languageStoreKeepsOneRecordAndCountsAnEmptyStoreAsNone() {
		// The store name must match the one the game uses, built from its Name_Game, or the test
		// would read another store.
		RecordStorage store = new RecordStorage("Bd_Idioms" + game.Name_Game);
		store.loadAllRecords();
		assertEquals(0, store.recordCount);

		agedFramesUntilState(Constants.State_Idioma);
		// The first fire picks English on a first run. Down, fire and fire then open the language
		// menu again and pick again.
		key(FIRE);
		key(DOWN);
		key(FIRE);
		key(FIRE);
		// After two picks the store still holds one record, so a new pick replaces the stored
		// language instead of adding one.
		assertEquals("/unicode_al.txt", store.loadAllRecords()[0]);
		assertEquals(1, store.recordCount);
		// Forty more saves add records, yet record 0 is still read as the language.
		for (int n = 0; n < 40; n++) {
			store.saveRecord("/unicode_al.txt");
		}
		assertEquals("/unicode_al.txt", store.loadAllRecords()[0]);
		assertEquals(41, store.recordCount);

		// Once the store is deleted, loading counts no records.
		store.deleteStore();
		store.loadAllRecords();
		assertEquals(0, store.recordCount);
	}
}
