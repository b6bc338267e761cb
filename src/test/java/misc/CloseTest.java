package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JWindow;

import org.junit.After;
import org.junit.Test;

public class CloseTest {
	static final Color COLOUR = new Color(0x3080C0);
	final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	final PrintStream out = System.out;
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	final Close close = new Close();

	@Test
	public void equalsRecognisesThePattern() {
		BufferedImage row = white(15);
		row.setRGB(0, 0, Color.BLACK.getRGB());
		pattern(row, 0);
		assertTrue(close.equals(row));
		row.setRGB(7, 0, COLOUR.getRGB());
		assertFalse(close.equals(row));
		row.setRGB(7, 0, Color.WHITE.getRGB());
		row.setRGB(13, 0, Color.BLACK.getRGB());
		assertFalse(close.equals(row));
	}

	@Test
	public void containsKeepsTheFirstMatchAndResetsWithoutOne() {
		BufferedImage row = white(300);
		pattern(row, 40);
		pattern(row, 200);
		close.contains(row);
		assertEquals(47, close.presentx);
		assertEquals(0, close.presenty);
		close.contains(white(300));
		assertEquals(-1, close.presentx);
		assertEquals(-1, close.presenty);
	}

	@Test
	public void alertsOnThePatternOnScreen() throws Exception {
		BufferedImage strip = white(screen.width - close.bounds.x);
		pattern(strip, 100);
		JWindow window = new JWindow() {
			@Override
			public void paint(Graphics g) {
				g.drawImage(strip, 0, 0, null);
			}
		};
		window.setBounds(close.bounds.x, close.bounds.y, strip.getWidth(), 1);
		window.setVisible(true);
		Robot robot = new Robot();
		await(() -> COLOUR.equals(robot.getPixelColor(close.bounds.x + 101, close.bounds.y)));
		System.setOut(new PrintStream(printed, true));
		close.init();
		await(() -> dialog() != null);
		JDialog dialog = dialog();
		assertNotNull("no alert", dialog);
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertEquals("Battery Overcharge", pane.getMessage());
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertEquals(new Point(close.bounds.x + 107, close.bounds.y),
				MouseInfo.getPointerInfo().getLocation());
		dialog.dispose();
		expectPrinted(screen.width, screen.height, close.bounds.x + 107, close.bounds.y);
	}

	@Test
	public void startsAndFindsNothingOnABlackStrip() throws Exception {
		System.setOut(new PrintStream(printed, true));
		close.init();
		expectPrinted(screen.width, screen.height, close.bounds.x - 1, close.bounds.y - 1);
		assertNull(dialog());
	}

	@After
	public void stop() {
		if (close.timer != null)
			close.timer.cancel();
		for (Window window : Window.getWindows())
			window.dispose();
		Toolkit.getDefaultToolkit().sync();
		System.setOut(out);
	}

	static BufferedImage white(int width) {
		BufferedImage row = new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			row.setRGB(x, 0, Color.WHITE.getRGB());
		return row;
	}

	// Colours pixels 1, 2, 3, 5 and 13 of the 15-pixel window that starts at x.
	static void pattern(BufferedImage row, int x) {
		for (int i : new int[] { 1, 2, 3, 5, 13 })
			row.setRGB(x + i, 0, COLOUR.getRGB());
	}

	static JDialog dialog() {
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof JDialog
					&& "Battery Indicator".equals(((JDialog) window).getTitle()))
				return (JDialog) window;
		return null;
	}

	void expectPrinted(int... lines) throws InterruptedException {
		StringBuilder expected = new StringBuilder();
		for (int line : lines)
			expected.append(line).append(System.lineSeparator());
		await(() -> printed.toString().length() >= expected.length());
		assertEquals(expected.toString(), printed.toString());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean()
				&& System.currentTimeMillis() < end;)
			Thread.sleep(50);
	}
}
