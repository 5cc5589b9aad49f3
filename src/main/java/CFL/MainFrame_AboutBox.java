/*
 * Builds a modal, non-resizable About dialog with four of MainFrame's text constants, one label
 * each, stacked above an OK button that disposes it.
 */
package CFL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help | About: the program's title, version, institute and subtitle.
 */
public class MainFrame_AboutBox extends JDialog {
	/**
	 * Zero rows with one column give a single column with one equal-height row per label added.
	 */
	JPanel panelText = new JPanel(new GridLayout(0, 1));
	JPanel panelButton = new JPanel(new FlowLayout());
	JButton buttonOK = new JButton("OK");

	public MainFrame_AboutBox(Frame parent) {
		super(parent, "About", true);
		// Empty border leaves 10 px above and below and 20 px at each side of the labels.
		panelText.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		panelText.add(new JLabel(MainFrame.CLAB_TITLE_SHORT));
		panelText.add(new JLabel(MainFrame.CLAB_VERSION));
		panelText.add(new JLabel(MainFrame.CLAB_UNI_LONG));
		panelText.add(new JLabel(MainFrame.CLAB_SUBTITLE));
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButton.add(buttonOK);
		getContentPane().add(panelText, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
		setResizable(false);
	}
}
