/*
 * Timer callback that asks its canvas to repaint on each run.
 */
import java.util.TimerTask;

class RepaintTask extends TimerTask {

	private final CompassCanvas canvas;

	RepaintTask(CompassCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.repaint();
	}
}
