/*
 * Walks the user through a hemisphere question, a daylight-saving question and an instruction to
 * point the phone at the sun, then shows the compass screen. Each answer moves to the next screen
 * through commandAction. The answers are kept in northern and daylightSaving, which CompassCanvas
 * reads on every paint. Exit ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Compass extends MIDlet implements CommandListener {

	Display display;
	Command northCmd = new Command("North", Command.OK, 1);
	Command southCmd = new Command("South", Command.CANCEL, 1);
	Command yesCmd = new Command("Yes", Command.OK, 1);
	Command noCmd = new Command("No", Command.CANCEL, 1);
	Command okCmd = new Command("OK", Command.OK, 1);
	Command exitCmd = new Command("Exit", Command.EXIT, 1);

	public void startApp() {
		// The display must be fetched before any form is shown, because every screen method calls
		// setCurrent on it.
		display = Display.getDisplay(this);
		getHemispere();
	}
	
	/**
	 * Stays true unless South is chosen.
	 */
	boolean northern = true;
	boolean daylightSaving;
	
	public void getHemispere() {
		Form form = new Form("");
		form.append("Are you in the North or Southern Hemispere?");
		form.addCommand(northCmd);
		form.addCommand(southCmd);
		form.setCommandListener(this);
		display.setCurrent(form);
	}
	
	public void getDaylightSaving() {
		Form form = new Form("");
		form.append("Are you in daylight savings time?");
		form.addCommand(yesCmd);
		form.addCommand(noCmd);
		form.setCommandListener(this);
		display.setCurrent(form);
	}
	public void showInstructions() {
		Form form = new Form("");
		form.append("Now lie the phone flat so that the top of the phone points towards the sun.");
		form.addCommand(okCmd);
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	public void showCompas() {
		Canvas canvas = new CompassCanvas(this);
		canvas.addCommand(exitCmd);
		canvas.setCommandListener(this);
		display.setCurrent(canvas);
	}

	/**
	 * Commands are matched by identity against the fields, so the next screen depends on which
	 * Command object fired, not on its label or type.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == northCmd) {
			northern = true;
			getDaylightSaving();
		} else if (c == southCmd) {
			northern = false;
			getDaylightSaving();
		} else if (c == yesCmd) {
			daylightSaving = true;
			showInstructions();
		} else if (c == noCmd) {
			daylightSaving = false;
			showInstructions();
		} else if (c == okCmd) {
			showCompas();
		} else if (c == exitCmd) {
			destroyApp(false);
			notifyDestroyed();
		}
	}
	
	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
