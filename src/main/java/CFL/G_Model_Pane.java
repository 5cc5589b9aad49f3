package CFL;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the model panes: holds the graphs and the circulation drawing of one model and prints
 * them on one page.
 */
public abstract class G_Model_Pane extends JPanel implements Printable {
	MainFrame _mainFrame;
	PageFormat _pageFormat;	// kept from Page Setup for the next print

	public G_Model_Pane(MainFrame mainFrame) {
		_mainFrame = mainFrame;
	}

	public abstract void ResetValues();

	public abstract void UpdateGraphicData();

	/**
	 * Draws the pane on page 0, scaled to fit the imageable area.
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		if (pageIndex > 0) return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double scale = Math.min(pf.getImageableWidth() / getWidth(), pf.getImageableHeight() / getHeight());
		g2.scale(scale, scale);
		printAll(g2);
		return PAGE_EXISTS;
	}

	public void printGraphPane() {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (_pageFormat == null) _pageFormat = job.defaultPage();
		job.setPrintable(this, _pageFormat);
		if (!job.printDialog()) return;
		try {
			job.print();
		} catch (PrinterException ex) {
			JOptionPane.showMessageDialog(_mainFrame, "Printing failed: " + ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void pageSetup() {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (_pageFormat == null) _pageFormat = job.defaultPage();
		_pageFormat = job.pageDialog(_pageFormat);
	}
}
