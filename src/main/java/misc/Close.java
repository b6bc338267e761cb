package misc;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class Close {
	Robot robot;
	int tx = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	int ty = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	BufferedImage screen;
	int presentx = -1;
	int presenty = -1;
	Timer timer;
	Rectangle bounds = new Rectangle(tx - 300, ty - 22, tx - 150, ty - 21);

	// Checks a 15-pixel row against a pattern: pixels 1, 2, 3, 5 and 13 must
	// be coloured, all other pixels must be white or black.
	public boolean equals(BufferedImage image) {
		// Only row 0 is read, and pixels from index 15 on hit no case and are ignored. Colours
		// must match exactly, alpha included, to count as white or black.
		boolean equal = true;
		for (int i = 0; i < image.getWidth(); i++) {
			switch (i) {
			case 0:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 4:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 6:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 7:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 8:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 9:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 10:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 11:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 12:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 14:
				if (!(image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 1:
				if ((image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 2:
				if ((image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 3:
				if ((image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 5:
				if ((image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			case 13:
				if ((image.getRGB(i, 0) == Color.WHITE.getRGB() || image
						.getRGB(i, 0) == Color.BLACK.getRGB()))
					if (equal)
						equal = false;
				break;
			}
		}
		return equal;
	}

	public void contains(BufferedImage image) {
		// The coordinates are reset before every scan, so -1 means no match was found in this
		// capture.
		presentx = -1;
		presenty = -1;
		boolean found=false;
		for (int i = 0; i <= image.getWidth()-15; i++) {
			if (equals(image.getSubimage(i, 0, 15, 1))) {
				if(!found){
				// Adding 7 points at the middle of the 15-pixel window, so a match at i = 40 gives
				// presentx = 47. Only the first match is kept.
				presentx = i + 7;
				presenty = 0;
				found=true;}
			}
		}
	}

	public void init() {
		System.out.println(tx);
		System.out.println(ty);
		try {
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
		timer = new Timer();
		// The timer thread is not a daemon, so it keeps the program running after main returns. It
		// starts at once and repeats every 60000 ms (one minute), with each delay counted from the
		// previous run's start.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				screen = robot.createScreenCapture(bounds);
				contains(screen);
				if (presentx != -1 || presenty != -1) {
					// The match position is relative to the capture, so the capture origin is
					// added to get screen coordinates.
					robot.mouseMove(presentx + bounds.x, presenty + bounds.y);
					Toolkit.getDefaultToolkit().beep();
					// The sleeps also run on the timer thread, which means a match delays the next
					// check by at least four seconds.
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Toolkit.getDefaultToolkit().beep();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Toolkit.getDefaultToolkit().beep();
					// The dialog is modal and runs on the only timer thread, so no further checks
					// happen until it is dismissed.
					JOptionPane.showMessageDialog(null,
							"Battery Overcharge", "Battery Indicator",
							JOptionPane.ERROR_MESSAGE);
				}
				// When nothing matched, this prints bounds.x - 1 and bounds.y - 1.
				System.out.println(presentx + bounds.x);
				System.out.println(presenty + bounds.y);

			}
		}, 0, 60000);
	}

	public static void main(String[] args) {
		Close close = new Close();
		close.init();
	}

}
