/*
 * Plays the menus as a player would, pressing keys and touches, and checks the state they lead to
 * through Constants.State_Game and the canvas fields. Each test starts a new MIDlet with the
 * statics reset by GameTestBase. agedFrame moves every game clock back an hour, so each timed step
 * is due at the next paint and one frame stands for one step. As these tests reach them, the main
 * menu items are 0 start, 1 language, 2 help, 3 about and 4 exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;

/** The jobs of the menus: start, language, main menu, help, about, exit, pause and resume. */
public class MenuJobsTest extends GameTestBase {

	@Test
	public void firstStartShowsLogosThenCoverThenLanguageMenu() {
		assertEquals(Constants.State_Logo, Constants.State_Game);
		// The first aged frame moves on to the second logo (Index_Logo 1), the second ends the
		// logos and shows the cover, and the third ends the cover.
		agedFrame();
		assertEquals(1, game.Index_Logo);
		assertEquals(Constants.State_Logo, Constants.State_Game);
		agedFrame();
		assertEquals(Constants.State_Caratula, Constants.State_Game);
		agedFrame();
		assertEquals(Constants.State_Idioma, Constants.State_Game);
		// The language menu uses the Item_Language array itself, so assertSame holds.
		assertSame(Constants.Item_Language, game.Items_Menu);
		frame();
	}

	@Test
	public void chosenLanguageIsLoadedStoredAndReadAtTheNextStart() throws Exception {
		agedFramesUntilState(Constants.State_Idioma);
		// Two downs and fire pick the third language; its text table has "Jugar" as text 2, and
		// the main menu opens on item 0.
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		assertEquals("Jugar", game.Texto.getText(2));
		assertEquals(0, game.Indice_Menu);
		frame();

		// The record store manager is kept across the stop and handed to the new start, so the
		// second run reads the language saved by the first.
		RecordStoreManager store = MIDletBridge.getRecordStoreManager();
		stopGame();
		start(store);
		// With a language stored, the first state after the cover is the main menu, not the
		// language menu.
		agedFramesUntil(new Condition() { public boolean holds() { return Constants.State_Game > Constants.State_Caratula; } });
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		assertEquals("/unicode_es.txt", game.Idioma_Text);
		assertEquals("Jugar", game.Texto.getText(2));
		frame();
	}

	@Test
	public void mainMenuSelectionMovesWithinItsItemsAndFollowsTouch() {
		toMainMenu();
		// The selection stops at both ends: up at 0 stays at 0, and four downs from 2 stop at 4.
		// KEY_NUM8 moves down and KEY_NUM2 moves up, as the arrows do.
		key(UP);
		assertEquals(0, game.Indice_Menu);
		key(DOWN);
		key(Canvas.KEY_NUM8);
		assertEquals(2, game.Indice_Menu);
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		assertEquals(4, game.Indice_Menu);
		key(Canvas.KEY_NUM2);
		assertEquals(3, game.Indice_Menu);

		// A touch at x 240, y 335 selects item 1, and one frame later its job, the language menu,
		// opens.
		touch(240, 195 + 140);
		assertEquals(1, game.Indice_Menu);
		agedFrame();
		assertEquals(Constants.State_Idioma, Constants.State_Game);
	}

	@Test
	public void helpShowsTheStoryTextScrollsAndGoesBack() {
		toMainMenu();
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(Constants.State_Help, Constants.State_Game);
		frame();
		int lineas = game.lineas;
		// The text must be longer than the 15 rows on screen, or it would have nothing to scroll.
		assertTrue(lineas > Constants.Lineas_State_Help);

		key(UP);
		assertEquals(0, Constants.gscroll);
		// Forty downs go past the end, and the scroll stops where the last 15 rows fill the
		// screen: a 30-line text stops at 15.
		for (int i = 0; i < 40; i++) {
			key(DOWN);
		}
		assertEquals(lineas - Constants.Lineas_State_Help, Constants.gscroll);
		key(Canvas.KEY_NUM2);
		assertEquals(lineas - Constants.Lineas_State_Help - 1, Constants.gscroll);

		// The right softkey goes back and also sets the scroll to 0, so help opens at its top the
		// next time.
		key(RIGHT_SOFTKEY);
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		assertEquals(0, Constants.gscroll);
		frame();
	}

	@Test
	public void aboutLeadsDownToThePaymentPageAndBackToTheMenu() {
		toMainMenu();
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		key(FIRE);
		assertEquals(Constants.State_About, Constants.State_Game);
		frame();
		// Down and up switch between the about page and the payment page, and 5 goes back to the
		// main menu.
		key(DOWN);
		assertEquals(Constants.State_About_Fortumo, Constants.State_Game);
		frame();
		key(UP);
		assertEquals(Constants.State_About, Constants.State_Game);
		key(Canvas.KEY_NUM5);
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		frame();
	}

	@Test
	public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
		toMainMenu();
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		// The end is waited for, not checked at once; once the current MIDlet is no longer a Main,
		// the game has exited.
		waitFor(new Condition() { public boolean holds() { return !(MIDletBridge.getCurrentMIDlet() instanceof Main); } });
		assertNotSame(main, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseAndResumeKeepTheCanvasAndItsState() throws Exception {
		toMainMenu();
		key(DOWN);
		// The canvas object, its state and its menu index must all outlive a pause and resume.
		// Exit_Game must stay false, since it is the flag that stopGame uses to end the game
		// thread.
		MIDletBridge.getMIDletAccess(main).pauseApp();
		MIDletBridge.getMIDletAccess(main).startApp();
		assertSame(game, main.Game);
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		assertEquals(1, game.Indice_Menu);
		waitForCanvas();
		assertFalse(game.Exit_Game);
	}
}
