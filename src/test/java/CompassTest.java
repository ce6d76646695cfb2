import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The emulator starts the MIDlet once per JVM: the tests run in name order, setup, compass, exit.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompassTest {

	static Compass midlet;

	@BeforeClass
	public static void start() throws InterruptedException {
		Headless.main(new String[] { "--usesystemclassloader", "Compass" });
		midlet = (Compass) MIDletBridge.getCurrentMIDlet();
		waitForScreen(null);
	}

	// Display.setCurrent takes effect a little later: wait until the screen is no longer the old one.
	static Displayable waitForScreen(Displayable old) throws InterruptedException {
		// Gives up after 100 polls of 50 ms, about five seconds.
		for (int i = 0; i < 100 && midlet.display.getCurrent() == old; i++)
			Thread.sleep(50);
		assertNotSame(old, midlet.display.getCurrent());
		return midlet.display.getCurrent();
	}

	// Answers the current screen as its soft key does and returns the next screen.
	static Displayable answer(Command c) throws InterruptedException {
		Displayable current = midlet.display.getCurrent();
		midlet.commandAction(c, current);
		return waitForScreen(current);
	}

	static String text(Displayable form) {
		return ((StringItem) ((Form) form).get(0)).getText();
	}

	@Test
	public void a_setupQuestions() throws InterruptedException {
		assertTrue(text(midlet.display.getCurrent()).indexOf("Hemispere") >= 0);
		assertTrue(text(answer(midlet.southCmd)).indexOf("daylight savings") >= 0);
		assertFalse(midlet.northern);
		assertTrue(text(answer(midlet.yesCmd)).indexOf("towards the sun") >= 0);
		assertTrue(midlet.daylightSaving);
		assertTrue(answer(midlet.okCmd) instanceof CompassCanvas);
	}

	// Records where paint draws its "N".
	static class Recorder extends Graphics {
		Font font;
		char c;
		int x, y;

		public void setColor(int rgb) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Font getFont() {
			return font;
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}

		public void drawChar(char c, int x, int y, int anchor) {
			this.c = c;
			this.x = x;
			this.y = y;
		}
	}

	@Test
	public void b_compassDrawing() {
		CompassCanvas canvas = (CompassCanvas) midlet.display.getCurrent();
		// northern, daylight saving, clock hour, clock minute
		Object[][] cases = {
			{ true, false, 12, 3 },	// N straight down
			{ true, false, 6, 3 },	// N to the left: the morning
			{ false, false, 12, 3 },	// N straight up
			{ true, true, 13, 3 },	// solar noon: N down
			{ true, true, 0, 33 },	// solar 23:33: N up, a little right
		};
		TimeZone zone = TimeZone.getDefault();
		try {
			for (int i = 0; i < cases.length; i++) {
				boolean northern = (Boolean) cases[i][0], dst = (Boolean) cases[i][1];
				int hour = (Integer) cases[i][2], minute = (Integer) cases[i][3];
				midlet.northern = northern;
				midlet.daylightSaving = dst;
				// Milliseconds from the current UTC time of day to the wanted clock time, kept
				// non-negative before the last remainder; at 10:00 UTC, 12:03 gives 7380000, two
				// hours and three minutes.
				int offset = (int) (((hour * 60 + minute) * 60000L - System.currentTimeMillis() % 86400000 + 86400000) % 86400000);
				// Keeps the offset within twelve hours either way, so 20 hours ahead becomes 4
				// hours behind.
				if (offset > 43200000) offset -= 86400000;
				TimeZone.setDefault(new SimpleTimeZone(offset, "clock"));
				Recorder g = new Recorder();
				canvas.paint(g);

				// The top of the phone points at the sun, 15 degrees an hour, south at solar noon
				// in the north and north in the south; north is the sun's bearing counter-clockwise.
				double solar = hour + minute / 60.0 - (dst ? 1 : 0);
				// At solar noon in the north the sun is at 180, so N is drawn at -180, straight
				// down; solar -0.45 gives -6.75, N just right of up.
				double sun = northern ? 180 + 15 * (solar - 12) : -15 * (solar - 12);
				double labelX = g.x - canvas.getWidth() / 2;
				double labelY = g.y + g.font.getHeight() / 2 - canvas.getHeight() / 2;
				// Screen y grows downwards, so negating it gives a bearing clockwise from the top
				// of the screen: a label straight below the centre gives 180.
				double drawn = Math.toDegrees(Math.atan2(labelX, -labelY));
				// Adding 540 before the second remainder lifts Java's negative remainders, giving
				// an error in -180 to 180; drawn 180 with sun 180 gives 0.
				double error = ((drawn + sun) % 360 + 540) % 360 - 180;
				assertEquals('N', g.c);
				assertEquals("case " + i + " drawn at " + drawn, 0, error, 10);
			}
		} finally {
			// The default zone is JVM-wide, so it is put back even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void c_exit() throws InterruptedException {
		midlet.commandAction(midlet.exitCmd, midlet.display.getCurrent());
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Thread.sleep(50);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
