package CFL;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Starts the program: creates the main window and shows it centred on the screen.
 */
public class Main {
    public static void main(String[] args) {
	MainFrame frame = new MainFrame();
	frame.validate();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension frameSize = frame.getSize();
	frame.setLocation((screenSize.width - frameSize.width) / 2,
		(screenSize.height - frameSize.height) / 2);
	frame.setVisible(true);
    }
}
