import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Main in MicroEmulator without a window and drives its Game_Canvas as a player
 * does: keys and touches go in under the canvas lock, the same lock that its paint holds, and
 * frames are painted on an offscreen 480x800 screen.
 */
public abstract class GameTestBase {
	static final int UP = -1, DOWN = -2, FIRE = -5, RIGHT_SOFTKEY = -7;

	Main main;
	Game_Canvas game;
	private Thread gameThread;
	private Graphics screen;

	interface Condition {
		boolean holds();
	}

	@Before
	public void startGame() throws Exception {
		start(null);
	}

	@After
	public void stopGame() throws Exception {
		game.Exit_Game = true;
		gameThread.join(5000);
	}

	/** A new start of the MIDlet; store, when given, is the record store of an earlier run. */
	void start(RecordStoreManager store) throws Exception {
		resetConstants();
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--resizableDevice", "480", "800", "--appclassloader", "system", "Main"});
		if (store != null) {
			((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(store);
		}
		main = (Main) MIDletBridge.getCurrentMIDlet();
		game = main.Game;
		gameThread = game.m_thread;
		screen = Image.createImage(480, 800).getGraphics();
		waitFor(new Condition() { public boolean holds() { return Constants.State_Game == 0; } });
		frame();
	}

	/** Restores what earlier games changed in the shared statics of Constants. */
	static void resetConstants() {
		Constants.State_Game = -1;
		Constants.Time_Distorcion = 0;
		Constants.Disto_Anim_1_Pos_Y = 0;
		Constants.Disto_Anim_2_Pos_Y = 0;
		Constants.gscroll = 0;
		Constants.INPUT_Telefono = "";
		Constants.Pos_Cursor_X = 85;
		Constants.Pos_Cursor_Y = 85;
		Constants.Pos_Satelite_X = -40;
		Constants.Pos_Satelite_Y = 50;
		Constants.index_Sat = 0;
		Constants.index_Point_Clave = 0;
		Constants.ObjePointClave_X = false;
		Constants.ObjePointClave_Y = false;
		Constants.Pos_Text_Satelite_Y = 650;
		Constants.Sonido_On = true;
	}

	void key(int keyCode) {
		synchronized (game) {
			game.keyPressed(keyCode);
		}
	}

	void touch(int x, int y) {
		synchronized (game) {
			game.pointerPressed(x, y);
		}
	}

	void frame() {
		synchronized (game) {
			game.paint(screen);
		}
	}

	/** One frame after every clock of the game has been moved back an hour. */
	void agedFrame() {
		synchronized (game) {
			long hourAgo = System.currentTimeMillis() - 3600000;
			game.Time_Prev = hourAgo;
			game.Time_Cursor = hourAgo;
			game.Time_AnimationWords = hourAgo;
			game.Time_Animation_Tracker = hourAgo;
			Constants.Time_Distorcion = hourAgo;
			game.paint(screen);
		}
	}

	void agedFramesUntil(Condition condition) {
		for (int i = 0; i < 2000; i++) {
			if (condition.holds()) {
				return;
			}
			agedFrame();
		}
		fail("not reached in 2000 frames");
	}

	void agedFramesUntilState(final int state) {
		agedFramesUntil(new Condition() { public boolean holds() { return Constants.State_Game == state; } });
	}

	static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached in 10 s");
			}
			Thread.sleep(10);
		}
	}

	Displayable current() {
		return main.getDisplay().getCurrent();
	}

	Form currentForm() throws InterruptedException {
		waitFor(new Condition() { public boolean holds() { return current() instanceof Form; } });
		return (Form) current();
	}

	void waitForCanvas() throws InterruptedException {
		waitFor(new Condition() { public boolean holds() { return current() == game; } });
	}

	/** The command with this label on the form's soft buttons. */
	static Command command(Form form, String label) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(form);
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		fail("no command " + label);
		return null;
	}

	void press(Form form, String label) throws Exception {
		main.commandAction(command(form, label), form);
	}

	/** Logos and cover of a first run, then English from the language menu. */
	void toMainMenu() {
		agedFramesUntilState(Constants.State_Idioma);
		key(FIRE);
		assertTrue(Constants.State_Game == Constants.State_Main_Menu);
		frame();
	}

	/** Start, and the story skipped. */
	void toNumberScreen() {
		toMainMenu();
		key(FIRE);
		agedFrame();
		key(FIRE);
		key(FIRE);
		frame();
	}

	/** A number given in Main's form, and back on the number screen. */
	void toNumberGiven() throws Exception {
		toNumberScreen();
		key(Canvas.KEY_NUM5);
		Form form = currentForm();
		((TextField) form.get(0)).setString("+34600111222");
		press(form, "OK");
		waitForCanvas();
	}

	/** From the satellite screen: the search, the tracking and the "signal lost" pop-up. */
	void searchUntilPopUp() {
		key(FIRE);
		agedFramesUntilState(Constants.State_Pop_Up);
		frame();
	}

	void toPopUp() throws Exception {
		toNumberGiven();
		key(FIRE);
		searchUntilPopUp();
	}
}
