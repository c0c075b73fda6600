/*
 * Plays one game from the story to the end of tracking and checks each state it passes through.
 * GameTestBase's steps (toMainMenu, toNumberGiven, toPopUp) bring each test to its starting
 * screen. The MPayment shown here answers every payment dialog with status 100, "Not paid", so
 * paid answers are sent by calling main.paymentStatusChanged directly. The form tests wait for the
 * display to change, because Main's form and the canvas replace each other on the display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The jobs of a game: story, phone number, satellite, tracking, pop-up, payment, countdown. */
public class TrackingJobsTest extends GameTestBase {

	@Test
	public void storyIsTypedOutAndFireEndsTheTypingThenOpensTheNumberScreen() {
		toMainMenu();
		key(FIRE);
		assertEquals(Constants.State_Intro, Constants.State_Game);
		// After 45 aged frames the story is typed only part way: at least one line is shown, but
		// not every line.
		for (int i = 0; i < 45; i++) {
			agedFrame();
		}
		assertTrue(game.NLine_AnimationWords >= 1);
		assertTrue(game.NLine_AnimationWords < game.lineas);

		// The first fire ends the typing and shows every line without leaving the story. The
		// second fire opens the number screen and sets the line count back to 0.
		key(FIRE);
		assertEquals(game.lineas, game.NLine_AnimationWords);
		assertEquals(Constants.State_Intro, Constants.State_Game);
		frame();
		key(FIRE);
		assertEquals(Constants.State_Write_Name, Constants.State_Game);
		assertEquals(0, game.NLine_AnimationWords);
		frame();
	}

	@Test
	public void phoneNumberFormTakesOnlyAValidNumberThenTheSatelliteScreenOpens() throws Exception {
		toNumberScreen();
		// Key 5 on the number screen opens Main's form; its field label is text 10 of the table.
		key(Canvas.KEY_NUM5);
		Form form = currentForm();
		TextField field = (TextField) form.get(0);
		StringItem label = (StringItem) form.get(1);
		assertEquals(game.Texto.getText(10), field.getLabel());

		// Both an empty number and one with a letter are refused: the form stays and the label
		// shows text 11. The label is cleared before the second try, so the check must set it
		// again.
		press(form, "OK");
		assertSame(form, current());
		assertEquals(game.Texto.getText(11), label.getText());
		label.setText("");
		field.setString("34a600");
		press(form, "OK");
		assertSame(form, current());
		assertEquals(game.Texto.getText(11), label.getText());

		// A valid number is kept in Constants.INPUT_Telefono and the canvas returns. Fire then
		// opens the satellite screen.
		field.setString("+34600111222");
		press(form, "OK");
		waitForCanvas();
		assertEquals("+34600111222", Constants.INPUT_Telefono);
		frame();
		key(FIRE);
		assertEquals(Constants.State_Animation_Satelite, Constants.State_Game);
		frame();
	}

	@Test
	public void satelliteSearchMovesTheSatelliteLightsItAndGoesOnToTracking() throws Exception {
		toNumberGiven();
		// The first fire opens the satellite screen and the second starts the search, which moves
		// the satellite right from its start at x -40.
		key(FIRE);
		agedFrame();
		key(FIRE);
		agedFrame();
		assertTrue(Constants.Pos_Satelite_X > -40);
		// Its light comes on once the satellite stands on point 5 of its path; the next frame
		// starts tracking.
		agedFramesUntil(new Condition() { public boolean holds() { return game.Show_Luz; } });
		assertEquals(Constants.State_Animation_Satelite, Constants.State_Game);
		assertEquals(Constants.Points_Sat_X[5], Constants.Pos_Satelite_X);
		assertEquals(Constants.Points_Sat_Y[5], Constants.Pos_Satelite_Y);
		agedFrame();
		assertEquals(Constants.State_Animation_Game, Constants.State_Game);
		frame();
	}

	@Test
	public void trackingRunsTheDistortionIntoTheSignalLostPopUp() throws Exception {
		toNumberGiven();
		key(FIRE);
		key(FIRE);
		agedFramesUntilState(Constants.State_Animation_Game);
		// Target_Found is false when tracking begins; the distortion image moves up (negative y)
		// and the target is found when the pop-up comes.
		assertFalse(game.Target_Found);
		agedFrame();
		assertTrue(Constants.Disto_Anim_1_Pos_Y < 0);
		agedFramesUntilState(Constants.State_Pop_Up);
		assertTrue(game.Target_Found);
		frame();
	}

	@Test
	public void aKeyOnThePopUpOpensThePaymentFormAndTheCountdown() throws Exception {
		toPopUp();
		// Any key on the pop-up, key 1 here, opens the payment form and starts the countdown.
		// command fails the test when a label is missing.
		key(Canvas.KEY_NUM1);
		assertEquals(Constants.State_Time_For_Pay, Constants.State_Game);
		Form form = currentForm();
		command(form, "Start");
		command(form, "Back");
	}

	@Test
	public void paymentStartIsAnsweredUnpaidAndTheCountdownShows() throws Exception {
		toPopUp();
		key(FIRE);
		Form form = currentForm();
		// Start gets the "Not paid" answer, status 100, so the game goes back to the countdown and
		// the form's label shows "Not paid (100)".
		press(form, "Start");
		waitForCanvas();
		assertEquals(Constants.State_Time_For_Pay, Constants.State_Game);
		assertEquals("Not paid (100)", ((StringItem) form.get(0)).getText());
		frame();
	}

	@Test
	public void paymentBackGoesToTheCountdownWithoutAsking() throws Exception {
		toPopUp();
		key(FIRE);
		Form form = currentForm();
		String status = ((StringItem) form.get(0)).getText();
		// Back leaves the label as it was, so no payment is asked for.
		press(form, "Back");
		waitForCanvas();
		assertEquals(Constants.State_Time_For_Pay, Constants.State_Game);
		assertEquals(status, ((StringItem) form.get(0)).getText());
		frame();
	}

	@Test
	public void countdownEndsOnTheSatelliteScreenAndFireSkipsIt() throws Exception {
		toPopUp();
		key(FIRE);
		press(currentForm(), "Back");
		waitForCanvas();
		int seconds = game.Time_New_Sat;
		// Each aged frame takes one second off the countdown. At the end the satellite screen
		// opens with the countdown set back to 60.
		agedFrame();
		assertEquals(seconds - 1, game.Time_New_Sat);
		agedFramesUntilState(Constants.State_Animation_Satelite);
		assertEquals(60, game.Time_New_Sat);
		frame();

		searchUntilPopUp();
		key(FIRE);
		press(currentForm(), "Back");
		waitForCanvas();
		agedFrame();
		// Fire during the countdown skips it: the satellite screen opens at once, with the
		// countdown at 60 and the satellite back at x -40.
		key(FIRE);
		assertEquals(Constants.State_Animation_Satelite, Constants.State_Game);
		assertEquals(60, game.Time_New_Sat);
		assertEquals(-40, Constants.Pos_Satelite_X);
		frame();
	}

	@Test
	public void paidAnswerRunsTheTrackingAnimationAndFireReturnsToTheMenu() throws Exception {
		toPopUp();
		key(FIRE);
		currentForm();
		// Status 6 counts as paid. One aged frame shows the second distortion, and the next
		// returns to the animation with zoom image 1.
		main.paymentStatusChanged(6, "Paid");
		waitForCanvas();
		assertEquals(Constants.State_Animation_Game, Constants.State_Game);
		agedFrame();
		assertEquals(Constants.State_Distorcion2, Constants.State_Game);
		agedFrame();
		assertEquals(Constants.State_Animation_Game, Constants.State_Game);
		assertEquals(1, game.Index_Zoom);
		// Fire does nothing while the tracking animation runs.
		key(FIRE);
		assertEquals(Constants.State_Animation_Game, Constants.State_Game);

		// The video can be shown once the cursor index is back at 0. Fire then opens the game's
		// last screen, and another fire goes to the main menu and clears the number.
		agedFramesUntil(new Condition() { public boolean holds() { return game.canShowVideo; } });
		assertEquals(0, Constants.index_Point_Clave);
		key(FIRE);
		assertEquals(Constants.State_Main_Game, Constants.State_Game);
		agedFrame();

		key(FIRE);
		assertEquals(Constants.State_Main_Menu, Constants.State_Game);
		assertEquals("", Constants.INPUT_Telefono);
		frame();
	}
}
