/*
 * Starts the program through Main.main once for all tests, finds the MainFrame among the open
 * frames and drives it through its action handlers. The tests cover model switching with run and
 * pause, resetting selector values, display size steps, printing into an image, XYLayout sizing,
 * and the About and licence dialogs. All tests share that frame and its two models. Model time
 * advances without any call from the test thread, so waitFor polls for conditions instead of
 * checking them once.
 */
package CFL;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The window as Main starts it: one frame for all tests, since its runner thread never ends.
 */
class MainFrameTest {
	static MainFrame frame;

	@BeforeAll
	static void start() {
		// main builds and shows the frame and returns without handing it back, so the frame is
		// looked up through Frame.getFrames.
		Main.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame) frame = (MainFrame) f;
		assertNotNull(frame);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, then asserts once more, so a condition that
		// is still false fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void startsWithIhlCurrentAndStepping() throws InterruptedException {
		assertTrue(frame.isShowing());
		assertTrue(frame.isCurrentModel("IHL"));
		C_Model ihl = frame.GetModel("IHL");
		double t0 = ihl.Time;
		// Time must grow by more than 0.05 s with no call from the test, which shows the model is
		// running.
		waitFor(() -> ihl.Time > t0 + 0.05);
	}

	@Test
	void switchingCarriesRunPauseState() throws InterruptedException {
		C_Model ihl = frame.GetModel("IHL"), ccl = frame.GetModel("CCL");
		// IHL is paused before switching, and the newly current CCL model must then be stopped
		// too, its Time unchanged over 300 ms.
		ihl.Stop();
		waitFor(ihl::IsStopped);
		frame.buttonModelCCL_actionPerformed(null);
		assertTrue(frame.isCurrentModel("CCL"));
		waitFor(ccl::IsStopped);
		double t0 = ccl.Time;
		Thread.sleep(300);
		assertEquals(t0, ccl.Time);

		// CCL is set running before switching back, and IHL, stopped earlier, must then advance,
		// so the running state carries over in both directions.
		ccl.Run();
		double t1 = ihl.Time;
		frame.buttonModelIHL_actionPerformed(null);
		waitFor(() -> ihl.Time > t1 + 0.05);
	}

	@Test
	void resetRestoresSelectorDefaultsIntoModel() {
		G_IHL_Pane pane = (G_IHL_Pane) frame.GetGraphPane("IHL");
		C_IHL_Model model = pane._model;
		G_IHL_Graphics g = pane._gIhlGraphics;
		g._gSelectorHR._spinner.setValue("120");
		g._gSelectorPeripheralResistance._spinner.setValue("2.0");
		// Setting the spinner writes into the model's iv_set at once, before any reset.
		assertEquals(120, model.iv_set[C_IHL_Model.HR]);
		frame.buttonModelIHL_actionPerformed(null);
		// After IHL is made current, Reset must put the HR spinner back to "70" and every listed
		// input back to its iv_def value.
		frame.buttonReset_actionPerformed(null);
		assertEquals("70", g._gSelectorHR._spinner.getValue());
		for (int i : new int[] { C_IHL_Model.HR, C_IHL_Model.CVP, C_IHL_Model.ISV, C_IHL_Model.CSA, C_IHL_Model.RTP })
			assertEquals(model.iv_def[i], model.iv_set[i], 1e-9);
	}

	@Test
	void displaySizeStepsAndStopsAtItsEnds() {
		// One step up must give MEDIUM, two more must stop at LARGE with contrast following, and
		// three steps down must bring both back to SMALL.
		frame.buttonFontBigger_actionPerformed(null);
		assertEquals(G_Config.G_SIZE.MEDIUM, G_Config._fontSize);
		frame.buttonFontBigger_actionPerformed(null);
		frame.buttonFontBigger_actionPerformed(null);
		assertEquals(G_Config.G_SIZE.LARGE, G_Config._fontSize);
		assertEquals(G_Config.G_SIZE.LARGE, G_Config._contrast);
		for (int i = 0; i < 3; i++) frame.buttonFontSmaller_actionPerformed(null);
		assertEquals(G_Config.G_SIZE.SMALL, G_Config._fontSize);
		assertEquals(G_Config.G_SIZE.SMALL, G_Config._contrast);
	}

	@Test
	void printDrawsPageZeroOnly() throws Exception {
		G_Model_Pane pane = frame.GetCurrentGraphPane();
		PageFormat pf = new PageFormat();
		// A new TYPE_INT_RGB image starts black (0xff000000), so pixels of any other colour are
		// those that print drew.
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		assertEquals(Printable.PAGE_EXISTS, pane.print(page.createGraphics(), pf, 0));
		int drawn = 0;
		for (int y = 0; y < page.getHeight(); y++)
			for (int x = 0; x < page.getWidth(); x++)
				if (page.getRGB(x, y) != 0xff000000) drawn++;
		assertTrue(drawn > 1000);
		// Only page 0 exists; index 1 must be refused.
		assertEquals(Printable.NO_SUCH_PAGE, pane.print(page.createGraphics(), pf, 1));
	}

	@Test
	void xyLayoutGivesZeroSizedLabelItsPreferredSize() {
		JPanel panel = new JPanel(new XYLayout());
		JLabel label = new JLabel("CO 5.0 l/min");
		// The label has not been laid out, so its width and height are 0 and the layout must fall
		// back to the preferred size.
		panel.add(label, new XYConstraints(240, 256, label.getWidth(), label.getHeight()));
		panel.doLayout();
		assertEquals(240, label.getX());
		assertEquals(256, label.getY());
		assertEquals(label.getPreferredSize(), label.getSize());
		// The panel has no border, so its preferred width is just the label's right edge.
		assertEquals(240 + label.getWidth(), panel.getPreferredSize().width);
	}

	static String texts(Container c) {
		StringBuilder s = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) s.append(((JLabel) child).getText()).append('\n');
			if (child instanceof JTextArea) s.append(((JTextArea) child).getText());
			// Recurses into every container, labels included, so nested panels and the scroll
			// pane's text area are all collected.
			if (child instanceof Container) s.append(texts((Container) child));
		}
		return s.toString();
	}

	static JButton okButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && "OK".equals(((JButton) child).getText())) return (JButton) child;
			// Depth-first search returning the first OK button found, or null when there is none.
			JButton inChild = child instanceof Container ? okButton((Container) child) : null;
			if (inChild != null) return inChild;
		}
		return null;
	}

	static String showAndClose(Runnable menuAction) throws Exception {
		// Showing a modal dialog blocks its caller until the dialog closes, so the menu action is
		// queued on the event thread and the test thread polls for any showing JDialog.
		SwingUtilities.invokeLater(menuAction);
		JDialog[] dlg = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) dlg[0] = (JDialog) w;
			return dlg[0] != null;
		});
		String text = texts(dlg[0].getContentPane());
		// The click runs on the event thread and is waited for; disposing the dialog also releases
		// the blocked modal show.
		SwingUtilities.invokeAndWait(() -> okButton(dlg[0]).doClick());
		waitFor(() -> !dlg[0].isShowing());
		return text;
	}

	@Test
	void dialogsShowTheirTexts() throws Exception {
		String about = showAndClose(() -> frame.jMenuHelpAbout_actionPerformed(null));
		assertTrue(about.contains(MainFrame.CLAB_TITLE_SHORT));
		assertTrue(about.contains(MainFrame.CLAB_VERSION));
		assertTrue(about.contains(MainFrame.CLAB_UNI_LONG));
		String gpl = showAndClose(() -> frame.jMenuHelp_GPL2_Info_actionPerformed(null));
		assertTrue(gpl.contains("GNU General Public License"));
		assertTrue(gpl.contains("version 2 of the License, or (at your option) any later version"));
		assertTrue(gpl.contains("WITHOUT ANY WARRANTY"));
		// Read-only is checked on a fresh dialog that is never shown.
		assertFalse(new C_GPL2_Dlg(frame).textArea.isEditable());
	}
}
