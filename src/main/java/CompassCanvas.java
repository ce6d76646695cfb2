/*
 * Draws a compass whose north arm is the sun's direction at the current clock time, rotated using
 * fixed-point tables in six-minute steps. The constructor starts a Timer that triggers a repaint
 * through RepaintTask. Each paint reads the parent's hemisphere and daylight-saving answers, then
 * draws two crossing lines and an N label.
 */
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class CompassCanvas extends Canvas {

	Compass parent;
	Timer timer;
	
	CompassCanvas(Compass parent) {
		this.parent = parent;
		TimerTask repaintTimerTask = new RepaintTask(this);
		timer = new Timer();
		// The first repaint comes one minute after construction, and then one follows every
		// minute.
		timer.schedule(repaintTimerTask, 60000, 60000);
	}

	// sine and cosine of the sun's angle, scaled by 1000, one entry per 6 minutes (1.5 degrees)
	static final long[] x = { 0, 26, 52, 78, 104, 130, 156, 182, 207, 233, 258, 284, 309, 333, 358, 382, 406, 430, 453, 477, 499, 522, 544, 566, 587, 608, 629, 649, 669, 688, 707, 725, 743, 760, 777, 793, 809, 824, 838, 852, 866, 878, 891, 902, 913, 923, 933, 942, 951, 958, 965, 972, 978, 983, 987, 991, 994, 996, 998, 999, 1000, 999, 998, 996, 994, 991, 987, 983, 978, 972, 965, 958, 951, 942, 933, 923, 913, 902, 891, 878, 866, 852, 838, 824, 809, 793, 777, 760, 743, 725, 707, 688, 669, 649, 629, 608, 587, 566, 544, 522, 499, 477, 453, 430, 406, 382, 358, 333, 309, 284, 258, 233, 207, 182, 156, 130, 104, 78, 52, 26 };
	static final long[] y = { 1000, 999, 998, 996, 994, 991, 987, 983, 978, 972, 965, 958, 951, 942, 933, 923, 913, 902, 891, 878, 866, 852, 838, 824, 809, 793, 777, 760, 743, 725, 707, 688, 669, 649, 629, 608, 587, 566, 544, 522, 500, 477, 453, 430, 406, 382, 358, 333, 309, 284, 258, 233, 207, 182, 156, 130, 104, 78, 52, 26, 0, -26, -52, -78, -104, -130, -156, -182, -207, -233, -258, -284, -309, -333, -358, -382, -406, -430, -453, -477, -499, -522, -544, -566, -587, -608, -629, -649, -669, -688, -707, -725, -743, -760, -777, -793, -809, -824, -838, -852, -866, -878, -891, -902, -913, -923, -933, -942, -951, -958, -965, -972, -978, -983, -987, -991, -994, -996, -998, -999 };

	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR);
		int m = now.get(Calendar.MINUTE);

		// Calendar.HOUR runs 0 to 11 and each hour spans ten entries. So 3:30 gives 2*10+5 = 25,
		// or 35 without daylight saving. Hour 0 with daylight saving gives -10, which wraps to
		// 110.
		int table_index = ((h - 1) * 10) + (m / 6);
		if (!parent.daylightSaving) table_index += 10;
		if (table_index > 119) table_index -= 120;
		if (table_index < 0) table_index += 120;

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		int N_height = g.getFont().getHeight();
		final int N_margin = 2;
		int line_length = (getHeight() / 2) - N_height - N_margin;
		// If the screen is too short to fit the label, paint stops after clearing and leaves a
		// blank white canvas.
		if (line_length < 0) return;
		int centre_x = getWidth() / 2;
		int centre_y = getHeight() / 2;
		// Multiplying before dividing by 1000 keeps the fixed-point precision.
		int dx = (int)(line_length * x[table_index] / 1000);
		int dy = (int)(line_length * y[table_index] / 1000);
		// The vector is reversed before noon. With daylight saving the cutoff is 1 pm, because
		// adding 23 modulo 24 subtracts one hour.
		if ((now.get(Calendar.HOUR_OF_DAY) + (parent.daylightSaving ? 23 : 0)) % 24 < 12) {
			dx = -dx;
			dy = -dy;
		}
		if (!parent.northern)
			dy = -dy;
		int north_x = centre_x + dx;
		int north_y = centre_y + dy;
		int south_x = centre_x - dx;
		int south_y = centre_y - dy;
		// East and west are the north vector turned a quarter turn each way.
		int east_x = centre_x + dy;
		int east_y = centre_y - dx;
		int west_x = centre_x - dy;
		int west_y = centre_y + dx;

		g.drawLine(south_x, south_y, north_x, north_y);
		g.drawLine(east_x, east_y, west_x, west_y);

		// The N is drawn below the north end when that end lies in the lower half, and above it
		// otherwise.
		int N_char_y = north_y > centre_y ? north_y + N_margin : north_y - N_height - N_margin;

		g.drawChar('N', north_x, N_char_y, Graphics.TOP | Graphics.HCENTER);
	}
}
