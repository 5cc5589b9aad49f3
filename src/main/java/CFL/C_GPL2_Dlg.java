package CFL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Help | GPL v2 License Information: the licence notice in a read-only text area.
 */
public class C_GPL2_Dlg extends JDialog {
	/**
	 * Built once when the class loads by concatenating MainFrame's constants, so the header
	 * follows any change to them. Blank lines separate paragraphs, because the area keeps explicit
	 * newlines as well as wrapping.
	 */
	static final String GPL2_NOTICE = MainFrame.CLAB_TITLE_SHORT + " " + MainFrame.CLAB_VERSION + "\n"
			+ "Copyright (C) " + MainFrame.CLAB_UNI_LONG + "\n\n"
			+ "This program is free software; you can redistribute it and/or modify it under the terms of "
			+ "the GNU General Public License as published by the Free Software Foundation; either "
			+ "version 2 of the License, or (at your option) any later version.\n\n"
			+ "This program is distributed in the hope that it will be useful, but WITHOUT ANY WARRANTY; "
			+ "without even the implied warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE. "
			+ "See the GNU General Public License for more details.\n\n"
			+ "You should have received a copy of the GNU General Public License along with this program; "
			+ "if not, write to the Free Software Foundation, Inc., 51 Franklin Street, Fifth Floor, "
			+ "Boston, MA 02110-1301 USA.";

	/**
	 * 14 rows by 50 columns sets the area's preferred size, and the scroll pane added around it
	 * lets longer text scroll instead of growing the dialog.
	 */
	JTextArea textArea = new JTextArea(GPL2_NOTICE, 14, 50);
	JPanel panelButton = new JPanel(new FlowLayout());
	JButton buttonOK = new JButton("OK");

	public C_GPL2_Dlg(Frame parent) {
		// The final true makes the dialog modal, so once shown it blocks input to the parent until
		// it is disposed.
		super(parent, "GPL v2 License Information", true);
		// Read-only so the notice cannot be altered; MainFrameTest checks this.
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		// Breaking at word boundaries keeps every paragraph inside the 50 columns, so only
		// vertical scrolling is ever needed.
		textArea.setWrapStyleWord(true);
		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// dispose hides the dialog and releases its resources, which also ends a modal
				// show that is waiting on it.
				dispose();
			}
		});
		panelButton.add(buttonOK);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
	}
}
