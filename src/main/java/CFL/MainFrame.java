/*
 * Builds the main window of a simulator with two models and drives it. The constructor registers
 * an IHL and a CCL model, each paired with its graph pane in two tables keyed by the same name,
 * then lays out the menus and toolbar and starts a background thread. That thread's run() loop
 * advances whichever model _currentModelName selects, pushes the results to the matching pane,
 * repaints at most about every 60 ms and sleeps to hold a loop time set by the model's step size
 * times the speed ratio. Toolbar and menu handlers run on the Swing event thread and change that
 * shared selection, the ratio, the run or pause state and the display size.
 */
package CFL;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements Runnable so the frame itself is the body of the runner thread created in the
 * constructor.
 */
public class MainFrame extends JFrame implements Runnable {
    // < Strings & Labels >
    public static String CLAB_TITLE_SHORT = "CLabUZH";
    /**
     * Together with CLAB_TITLE_SHORT and CLAB_UNI_SHORT this forms the window title set in
     * jbInit(); these are public static and not final, so a change only reaches the title if made
     * before jbInit() runs.
     */
    public static String CLAB_VERSION = "V8.5.2";
    public static String CLAB_UNI_SHORT = "University of Zuerich";
    public static String CLAB_UNI_LONG = "2011 Institute of Physiology, University of Zuerich, Switzerland";
    public static String CLAB_SUBTITLE = "";
    private JPanel contentPane;
    private JMenuBar jMenuBar1 = new JMenuBar();
    private JMenu jMenuFile = new JMenu();
    private JMenuItem jMenuFileExit = new JMenuItem();
    private JMenuItem jMenuFilePrint = new JMenuItem();
    private JMenuItem jMenuFilePageSetup = new JMenuItem();
    private JMenu jMenuHelp = new JMenu();
    private JMenuItem jMenuHelpAbout = new JMenuItem();
    private JMenuItem jMenuHelp_GPL2_Info = new JMenuItem();
    private JToolBar jToolBar = new JToolBar();
    private JToggleButton buttonModelIHL = new JToggleButton();
    private JToggleButton buttonModelCCL = new JToggleButton();
    private JButton buttonReset = new JButton();
    private JButton buttonFontBigger = new JButton();
    private JButton buttonFontSmaller = new JButton();
    public JLabel statusBar = new JLabel();
    private JLabel jLabelSpeed = new JLabel();
    private JLabel jLabelModel = new JLabel();
    private JLabel jLabelParams = new JLabel();
    private JLabel jLabelDisplay = new JLabel();
    /**
     * Each entry is "x" followed by a whole number; speedSpinner_stateChanged parses the digits
     * after the "x" into speedControlRatio, so new entries must keep that form.
     */
    private String[] speedStrings = { "x1", "x2", "x5", "x10",
	    "x20", "x30", "x50" };
    private JSpinner speedSpinner = new JSpinner(new SpinnerListModel(
	    speedStrings));
    private BorderLayout borderLayout1 = new BorderLayout();
    private JToggleButton runButton = new JToggleButton();
    /**
     * Both panes are created with this frame as field initialisers, before the constructor body
     * runs, so modelsInit() can hand them to their models.
     */
    private G_IHL_Pane _ihlPane = new G_IHL_Pane(this);
    private G_CCL_Pane _cclPane = new G_CCL_Pane(this);

    // </ Strings & Labels >

    // < Sub-objects >

    Thread runner;

    /**
     * _models and _graphPanes share the keys "IHL" and "CCL"; _currentModelName selects one entry
     * from each, and is null only until modelsInit() calls SwitchModel.
     */
    Hashtable<String, C_Model> _models;
    Hashtable<String, G_Model_Pane> _graphPanes;
    String _currentModelName;

    /**
     * Multiplies the model's step size when run() computes the desired loop time; it is written
     * from the spinner on the event thread, read by the runner thread, and kept at 1 or more.
     */
    int speedControlRatio = 1;

    // <//Sub-objects >

    // Construct the frame

    public MainFrame() {
	// The tables must exist before modelsInit() fills them, and modelsInit() runs before jbInit(),
	// so its first SwitchModel finds contentPane still null and skips adding the pane; the add
	// after jbInit() places it instead.
	_graphPanes = new Hashtable<String, G_Model_Pane>();
	_models = new Hashtable<String, C_Model>();

	modelsInit();
	// Enabling window events routes the close box through processWindowEvent, which exits the
	// program.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	try {
	    jbInit();
	} catch (Exception e) {
	    // A failure during layout is only printed; construction continues with whatever components
	    // were set up.
	    e.printStackTrace();
	}
	this.contentPane.add(GetCurrentGraphPane(), BorderLayout.CENTER);
	G_Config._c.SetDisplayMode(G_Config.G_SIZE.SMALL,
		G_Config.G_SIZE.SMALL);

	// The thread is started last, after the current pane is in the layout, because run()
	// immediately asks for the current model and pane.
	if (runner == null) {
	    runner = new Thread(this);
	    runner.start(); // run() loop
	}
    }

    // ---------------------------------------------------------------------------------------

    public void modelsInit() {
	// < ihlModel >
	C_IHL_Model ihlModel = new C_IHL_Model(this, _ihlPane);
	// Each model is initialised and put in the C_PROCESS state before its pane's container is
	// built from it.
	ihlModel.Val_Init();
	ihlModel._state = C_Model.STATES.C_PROCESS;

	this._ihlPane.InitContainer(ihlModel);

	this._models.put("IHL", ihlModel);
	this._graphPanes.put("IHL", this._ihlPane);
	// Selecting IHL here makes it the model shown at startup; CCL is registered afterwards but not
	// selected.
	SwitchModel("IHL");
	// </ ihlModel >

	// < ccl Model >
	C_CCL_Model cclModel = new C_CCL_Model(this, _cclPane);
	cclModel.Val_Init();
	cclModel._state = C_Model.STATES.C_PROCESS;

	this._cclPane.InitContainer(cclModel);

	this._models.put("CCL", cclModel);
	this._graphPanes.put("CCL", this._cclPane);
	// < / ccl Model >
    }

    // ---------------------------------------------------------------------------------------

    // Component initialization
    public void jbInit() throws Exception {
	this.contentPane = (JPanel) this.getContentPane();

	this.contentPane.setLayout(borderLayout1);
	this.getContentPane().setBackground(SystemColor.control);

	this.setContentPane(contentPane);
	this.setSize(new Dimension(782, 575));
	this.setTitle(CLAB_TITLE_SHORT + " " + CLAB_VERSION + " - "
		+ CLAB_UNI_SHORT);

	statusBar.setBackground(SystemColor.control);
	statusBar.setText(" ");

	jMenuFile.setText("File");
	jMenuFileExit.setText("Exit");
	jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		jMenuFileExit_actionPerformed(e);
	    }
	});
	jMenuHelp.setText("Help");
	jMenuHelpAbout.setText("About");
	jMenuHelpAbout.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		jMenuHelpAbout_actionPerformed(e);
	    }
	});
	jMenuHelp_GPL2_Info.setText("GPL v2 License Information");
	jMenuHelp_GPL2_Info.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		jMenuHelp_GPL2_Info_actionPerformed(e);
	    }
	});

	speedSpinner.setMaximumSize(new Dimension(50, 27));
	speedSpinner.setMinimumSize(new Dimension(50, 27));
	speedSpinner.setPreferredSize(new Dimension(50, 27));
	// Starting at "x1" matches the initial speedControlRatio of 1.
	speedSpinner.setValue(speedStrings[0]);
	JFormattedTextField fSpeed = G_ValueSelector.getTextField(speedSpinner);
	// The spinner's text field may be absent, in which case centring the text is skipped.
	if (fSpeed != null)
	    fSpeed.setHorizontalAlignment(JTextField.CENTER);
	speedSpinner.addChangeListener(new ChangeListener() {
	    @Override
	    public void stateChanged(ChangeEvent e) {
		speedSpinner_stateChanged(e);
	    }

	});

	this.contentPane.setMinimumSize(new Dimension(790, 550));
	this.contentPane.setPreferredSize(new Dimension(790, 550));

	jLabelSpeed.setText("Speed:");

	jLabelModel.setText("Model:");
	jLabelParams.setText("Parameters:");
	jLabelDisplay.setText("Display:");

	runButton.setMaximumSize(new Dimension(27, 27));
	runButton.setMinimumSize(new Dimension(27, 27));
	runButton.setPreferredSize(new Dimension(27, 27));
	// Selected means running: the selected icon is pause.gif, and runButton_actionPerformed runs
	// the model when selected and stops it otherwise.
	runButton.setSelected(true);
	try {
	    // getResource yields null for a missing file and ImageIcon then throws
	    // NullPointerException, which is caught so the button is left without its icon.
	    runButton.setIcon(new ImageIcon(
		    MainFrame.class.getResource("run.gif")));
	    runButton.setSelectedIcon(new ImageIcon(MainFrame.class
		    .getResource("pause.gif")));
	} catch (NullPointerException ex) {
	    System.out.println("Icon Image not found. " + ex);
	}
	runButton.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		runButton_actionPerformed(e);
	    }
	});

	buttonModelIHL.setEnabled(true);
	buttonModelIHL.setMaximumSize(new Dimension(75, 27));
	buttonModelIHL.setMinimumSize(new Dimension(75, 27));
	buttonModelIHL.setPreferredSize(new Dimension(75, 27));
	buttonModelIHL.setText("IHL");
	buttonModelIHL.setToolTipText("Isolated Heart Lab");
	try {
	    buttonModelIHL.setIcon(new ImageIcon(
		    MainFrame.class.getResource("ihl_icon.gif")));
	} catch (NullPointerException ex) {
	    System.out.println("Icon Image not found. " + ex);
	}
	buttonModelIHL.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		buttonModelIHL_actionPerformed(e);
	    }
	});
	buttonModelCCL.setEnabled(true);
	buttonModelCCL.setMaximumSize(new Dimension(75, 27));
	buttonModelCCL.setMinimumSize(new Dimension(75, 27));
	buttonModelCCL.setPreferredSize(new Dimension(75, 27));
	buttonModelCCL.setText("CCL");
	buttonModelCCL.setToolTipText("Closed Circulation Lab");
	try {
	    buttonModelCCL.setIcon(new ImageIcon(
		    MainFrame.class.getResource("ccl_icon.gif")));
	} catch (NullPointerException ex) {
	    System.out.println("Icon Image not found. " + ex);
	}
	buttonModelCCL.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		buttonModelCCL_actionPerformed(e);
	    }
	});

	buttonReset.setText("Reset");
	buttonReset.setToolTipText("Reset parameters to defaults");
	buttonReset.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		buttonReset_actionPerformed(e);
	    }
	});

	buttonFontBigger.setText("");
	buttonFontBigger
		.setToolTipText("Enlarge font and increase graphical contrast");
	buttonFontBigger.setMaximumSize(new Dimension(32, 27));
	buttonFontBigger.setMinimumSize(new Dimension(32, 27));
	buttonFontBigger.setPreferredSize(new Dimension(32, 27));
	buttonFontBigger.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		buttonFontBigger_actionPerformed(e);
	    }
	});
	try {
	    buttonFontBigger.setIcon(new ImageIcon(
		    MainFrame.class.getResource("font_enlarge.gif")));
	} catch (NullPointerException ex) {
	    System.out.println("Icon Image not found. " + ex);
	}

	buttonFontSmaller.setText("");
	buttonFontSmaller
		.setToolTipText("Downsize font and reduce graphical contrast");
	buttonFontSmaller.setMaximumSize(new Dimension(32, 27));
	buttonFontSmaller.setMinimumSize(new Dimension(32, 27));
	buttonFontSmaller.setPreferredSize(new Dimension(32, 27));
	buttonFontSmaller.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		buttonFontSmaller_actionPerformed(e);
	    }
	});
	try {
	    buttonFontSmaller.setIcon(new ImageIcon(
		    MainFrame.class.getResource("font_smaller.gif")));
	} catch (NullPointerException ex) {
	    System.out.println("Icon Image not found. " + ex);
	}

	jMenuFilePrint.setText("Print...");
	jMenuFilePrint.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		jMenuFilePrint_actionPerformed(e);
	    }
	});
	jMenuFilePageSetup.setText("Page Setup...");
	jMenuFilePageSetup.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		jMenuFilePageSetup_actionPerformed(e);
	    }
	});

	// Left-aligned flow with 2-pixel gaps; the separators split the bar into model, speed,
	// parameter and display groups.
	jToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
	jToolBar.addSeparator(new Dimension(14, 27));
	jToolBar.add(jLabelModel, null);
	jToolBar.add(buttonModelIHL, null);
	jToolBar.add(buttonModelCCL, null);
	jToolBar.addSeparator();
	jToolBar.add(jLabelSpeed, null);
	jToolBar.add(speedSpinner, null);
	jToolBar.add(runButton, null);
	jToolBar.addSeparator(new Dimension(14, 27));
	jToolBar.add(jLabelParams, null);
	jToolBar.add(buttonReset, null);
	jToolBar.addSeparator(new Dimension(14, 27));
	jToolBar.add(jLabelDisplay, null);
	jToolBar.add(buttonFontSmaller, null);
	jToolBar.add(buttonFontBigger, null);
	jToolBar.addSeparator(new Dimension(14, 27));

	jMenuFile.add(jMenuFilePrint);
	jMenuFile.add(jMenuFilePageSetup);
	jMenuFile.addSeparator();
	jMenuFile.add(jMenuFileExit);
	jMenuHelp.add(jMenuHelpAbout);
	jMenuHelp.add(jMenuHelp_GPL2_Info);
	jMenuBar1.add(jMenuFile);
	jMenuBar1.add(jMenuHelp);
	this.setJMenuBar(jMenuBar1);
	this.contentPane.add(jToolBar, BorderLayout.NORTH);
	this.contentPane.add(statusBar, BorderLayout.SOUTH);

	registerMacHandlers();

    }

    // ---------------------------------------------------------------------------------------

    // < Menu handlers >

    // File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
	// Ends the whole VM, so the runner thread's endless loop stops with it.
	System.exit(0);
    }

    // Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
	// Centres the dialog over the frame: for a 782-wide frame at x 100 and a 400-wide dialog, x is
	// (782 - 400) / 2 + 100 = 291; setModal(true) before show() makes show() block until the
	// dialog closes.
	MainFrame_AboutBox dlg = new MainFrame_AboutBox(this);
	Dimension dlgSize = dlg.getPreferredSize();
	Dimension frmSize = this.getSize();
	Point loc = this.getLocation();
	dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
		(frmSize.height - dlgSize.height) / 2 + loc.y);
	dlg.setModal(true);
	dlg.pack();
	dlg.show();
    }

    // Help | GPL v2 Information
    public void jMenuHelp_GPL2_Info_actionPerformed(ActionEvent e) {
	// Same centring and modal display as the About dialog.
	C_GPL2_Dlg dlg = new C_GPL2_Dlg(this);
	Dimension dlgSize = dlg.getPreferredSize();
	Dimension frmSize = this.getSize();
	Point loc = this.getLocation();
	dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
		(frmSize.height - dlgSize.height) / 2 + loc.y);
	dlg.setModal(true);
	dlg.pack();
	dlg.show();
    }

    // Overridden so we can exit when window is closed
    @Override
    protected void processWindowEvent(WindowEvent e) {
	// The default handling runs first; only the closing event then exits the program.
	super.processWindowEvent(e);
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    jMenuFileExit_actionPerformed(null);
	}
    }

    // ---------------------------------------------------------------------------------------

    // < overrides >
    @Override
    public boolean postEvent(Event evt) {
	// Any call to this AWT event entry point fails with UnsupportedOperationException.
	throw new UnsupportedOperationException(
		"Method postEvent() not yet implemented.");
    }

    // < / overrides >

    // < Public methods >
    public boolean isCurrentModel(String modelStr) {
	// The stored name is dereferenced, so this throws NullPointerException if called before
	// modelsInit() has selected a model.
	return this._currentModelName.equals(modelStr);
    }

    public C_Model GetModel(String modelStr) {
	// The guard matters because Hashtable.get throws NullPointerException on a null key; an
	// unknown name instead gives null.
	if (modelStr == null) {
	    return null;
	}
	return this._models.get(modelStr);
    }

    public C_Model GetCurrentModel() {
	return GetModel(this._currentModelName);
    }

    public G_Model_Pane GetCurrentGraphPane() {
	// Returns null before any model is selected, which lets the first SwitchModel call skip
	// removing an old pane.
	if (this._currentModelName == null) {
	    return null;
	}
	return this._graphPanes.get(this._currentModelName);
    }

    public G_Model_Pane GetGraphPane(String name) {
	return this._graphPanes.get(name);
    }

    public void updateGraphicData() {
	// Needs a current pane; run() calls it only after finding a current model.
	this.GetCurrentGraphPane().UpdateGraphicData();
    }

    public void run() {
	// Timing state for the pacing loop: values are microseconds from System.nanoTime() / 1000,
	// except the two _ms values.
	long previousTime_us = 0; // from System (us)
	long requiredDelay_ms = 0; // to delay 'run' (ms)

	long lastPaintTime_ms = 0; // (ms)
	long loopNtime_us = 0; // loop time n (us)
	final int NLOOPS = 10; // for smoothed loop times

	previousTime_us = System.nanoTime() / 1000;
	boolean wasPaused = true;

	for (;;) {
	    // The current model is looked up on every pass, so a switch made on the event thread takes
	    // effect on the next iteration.
	    C_Model model = GetCurrentModel();
	    if (model != null && !model.IsStopped()) {
		model.Comp();

		updateGraphicData();

		// Repaints at most once per 60000 us: with lastPaintTime_ms at 1000, the pane repaints
		// once previousTime_us passes 1060000.
		if (previousTime_us - lastPaintTime_ms * 1000 > 60000L) {
		    GetCurrentGraphPane().repaint();
		    lastPaintTime_ms = previousTime_us / 1000;
		}

		long systemTime_us = System.nanoTime() / 1000; // (us)

		// desired and measured loop time (us):
		double desiredLoopTime_us = model.getStepSize_ms()
			* this.speedControlRatio * 1000;
		// previousTime_us was set before the last sleep, so the measured time covers that sleep as
		// well as Comp() and the graphics update.
		long currentLoopTime_us = systemTime_us - previousTime_us;

		// smoothing:
		if (!wasPaused) {
		    // Moving average giving the new sample a weight of 1/10: an old 1000 us and a new 2000
		    // us give 900 + 200 = 1100 us.
		    loopNtime_us = (long) (loopNtime_us * ((double) (NLOOPS - 1) / NLOOPS) + currentLoopTime_us
			    * (1.0 / NLOOPS));
		} else {
		    // The first pass after a pause skips the average, since previousTime_us was not
		    // updated while paused and the sample would include the whole pause.
		    wasPaused = false; // loopNtime_us not reinitialized; using
				       // last value
		}

		// The delay accumulates rather than being recomputed, so long loops pull later sleeps down
		// and short ones push them up: desired 10000 us against a smoothed 8000 us adds round(2.0)
		// = 2 ms; when the total is zero or below, no sleep happens.
		requiredDelay_ms += Math.round((desiredLoopTime_us - loopNtime_us) / 1000.0);

		previousTime_us = systemTime_us;

		if (requiredDelay_ms > 0) {
		    try {
			Thread.sleep(requiredDelay_ms);
		    } catch (InterruptedException ex) {
			// An interrupt is only logged; the loop carries on.
			System.out
				.println("Error from 'runner' thread : "
				+ ex.getMessage());
		    }
		}
	    }

	    else {
		try {
		    // With no model or a stopped one, the thread polls every 200 ms and marks the pause
		    // for the smoothing step.
		    Thread.sleep(200); // (ms)
		    wasPaused = true;
		} catch (InterruptedException ex) {
		    System.out.println("Error from 'runner' thread : "
			    + ex.getMessage());
		}

	    }
	}
    }

    /**
     * Only a change of name swaps panes: the new model takes the old one's stopped or running
     * state, the old pane leaves the centre and the new one takes it; on the first call there is
     * no old model, so the new one is run.
     */
    void SwitchModel(String newModel) {
	if (this._currentModelName == null
		|| !this._currentModelName.equals(newModel)) {
	    // pause
	    C_Model model = GetCurrentModel();
	    boolean pauseState = false;
	    if (model != null)
		pauseState = model.IsStopped();

	    G_Model_Pane oldGraphPane = GetCurrentGraphPane();

	    // run
	    this._currentModelName = newModel;

	    if (oldGraphPane != null)
		this.contentPane.remove(oldGraphPane);
	    // contentPane is null when modelsInit() calls this from the constructor, so there the pane
	    // is added after jbInit() instead.
	    if (this.contentPane != null)
		this.contentPane.add(GetCurrentGraphPane(), BorderLayout.CENTER);

	    model = GetCurrentModel();
	    if (pauseState)
		model.Stop();
	    else
		model.Run();
	}
	GetCurrentGraphPane();

	// validate() lays out the content pane again after its centre component changed.
	validate();
	repaint();

	// Keeps the two toggle buttons exclusive, also when the current model is chosen again and
	// Swing has toggled its button off.
	if (_currentModelName.equals("IHL")) {
	    this.buttonModelCCL.setSelected(false);
	    this.buttonModelIHL.setSelected(true);
	} else if (_currentModelName.equals("CCL")) {
	    this.buttonModelCCL.setSelected(true);
	    this.buttonModelIHL.setSelected(false);
	}

    }

    void ResetCurrentModel() {
	G_Model_Pane modelPane = GetCurrentGraphPane();
	if (modelPane != null) {
	    // Reset goes through the pane, not the model; without a current pane it does nothing.
	    modelPane.ResetValues();
	}
    }

    // < / Public methods >

    // ---------------------------------------------------------------------------------------

    // < Handlers >

    void speedSpinner_stateChanged(ChangeEvent e) {
	// For "x20", split("x", 2) yields "" and "20", so the ratio becomes 20; a value below 1 is
	// raised to 1, and text that does not parse leaves the previous ratio unchanged.
	String str = (String) speedSpinner.getValue();
	String strs[] = str.split("x", 2);
	if (strs.length == 2) {
	    try {
		this.speedControlRatio = Integer.valueOf(strs[1]);
		this.speedControlRatio = this.speedControlRatio < 1 ? 1
			: this.speedControlRatio;
	    } catch (NumberFormatException ex) {

	    }
	}
    }

    void runButton_actionPerformed(ActionEvent e) {
	if (runButton.isSelected()) {
	    // Follows the toggle's selected state, which Swing has already flipped before this handler
	    // runs.
	    GetCurrentModel().Run();
	} else {
	    GetCurrentModel().Stop();
	}
    }

    void repaintButton_actionPerformed(ActionEvent e) {
	GetCurrentGraphPane().repaint();
    }

    void jMenuFilePrint_actionPerformed(ActionEvent e) {
	// Printing and page setup are handed to whichever pane is current.
	GetCurrentGraphPane().printGraphPane();
    }

    void jMenuFilePageSetup_actionPerformed(ActionEvent e) {
	GetCurrentGraphPane().pageSetup();
    }

    void helpButton_actionPerformed(ActionEvent e) {
	jMenuHelpAbout_actionPerformed(e);
    }

    void buttonModelIHL_actionPerformed(ActionEvent e) {
	SwitchModel("IHL");
    }

    void buttonModelCCL_actionPerformed(ActionEvent e) {
	SwitchModel("CCL");
    }

    void buttonReset_actionPerformed(ActionEvent e) {
	ResetCurrentModel();
    }

    void buttonFontSmaller_actionPerformed(ActionEvent e) {
	// Passes DOWNSIZE for both arguments to the shared G_Config._c, then repaints the whole frame
	// so the change shows.
	G_Config._c.SetDisplayMode(G_Config.G_SIZE.DOWNSIZE,
		G_Config.G_SIZE.DOWNSIZE);
	this.repaint();
    }

    void buttonFontBigger_actionPerformed(ActionEvent e) {
	// Mirror of the smaller-font handler with ENLARGE for both arguments.
	G_Config._c.SetDisplayMode(G_Config.G_SIZE.ENLARGE,
		G_Config.G_SIZE.ENLARGE);
	this.repaint();
    }

    // < /Handlers >

    // ---------------------------------------------------------------------------------------

    // < OSX >
    public static boolean runningOnMac() {
	// os.name is lower-cased so the prefix test ignores case.
	String s = System.getProperty("os.name").toLowerCase();
	return s.startsWith("mac os x");
    }

    public void registerMacHandlers() {
	// Returns without change when not on macOS or where java.awt.Desktop is not supported.
	if (!runningOnMac() || !Desktop.isDesktopSupported())
	    return;
	// The application menu's About and Quit run the same handlers as the Help and File menus.
	Desktop desktop = Desktop.getDesktop();
	desktop.setAboutHandler(e -> jMenuHelpAbout_actionPerformed(null));
	// The quit response is never used, since the exit handler ends the VM.
	desktop.setQuitHandler((e, response) -> jMenuFileExit_actionPerformed(null));
    }

    // < /OSX >
}
