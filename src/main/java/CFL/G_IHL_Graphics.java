/*
 * Builds a Swing panel with fixed positions that shows the circulation diagram: views of the
 * Heart, Vessel and Resistance objects it receives, two manometers, a cardiac-output label and
 * five value selectors. Input goes to the model through one path: every selector's listener calls
 * ChangedValuesToModel, which writes all five selected values into the model's iv_set array.
 * Results come back through another: UpdateValues only stores pressures and output in fields, and
 * paintComponent passes them to the manometers and label on the next paint. Changes from G_Config
 * arrive through stateChanged, which recolors the vessel views.
 */
package CFL;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class G_IHL_Graphics extends JPanel implements ChangeListener {
	static final long  MAX_REDRAW_PERIOD_MS = 30;

	static final Dimension PREFERED_SIZE = new Dimension(800, 450);
	static final Dimension MINIMUM_SIZE = new Dimension(800, 350);
	/**
	 * Set by doLayout and cleared by paint after one full white fill, so the background is wiped
	 * only on the first paint after a layout pass.
	 */
	boolean _relayoutDone;

	Heart _heart;
	Vessel _vein;
	Vessel _artery;
	Vessel _veinCava;
	C_IHL_Model _model;
	Resistance _resistance;

	G_Artery _gVessel;
	G_Heart _gHeart;
	G_Vein _gVein;
	G_Vein _gVeinCava;
	G_Resistance _gPerRes;

	long _lastPaintTime = 0;

	public G_ValueSelector _gSelectorCVP; // a selector for cardiac filling pressure
	public G_ValueSelector _gSelectorHR; // HR selector
	public G_ValueSelector _gSelectorContractility; // Emax selector
	public G_ValueSelector _gSelectorAortaCompliance; // Arterial Compliance selector
	public G_ValueSelector _gSelectorPeripheralResistance; // peripheral resistance selector

	public JLabel _gQVout;
	public JLabel _labelPartery;

	/**
	 * Latest values stored by UpdateValues and read only by paintComponent; all are zero until
	 * UpdateValues is first called.
	 */
	double _pCVP_mmHg;
	double _pAfterload_mmHg;
	
	double _pAortaDia_mmHg;
	double _pAortaSys_mmHg;
	double _pAortaMean_mmHg; 
	
	double _qCO_lmin;

	G_Manometer _gCVP;
	G_Manometer _gAfterload;

	/**
	 * XYLayout places each child at fixed coordinates using the child's own current size. The CVP,
	 * HR, contractility and TPR selectors take their defaults from model.iv_def.
	 */
	public G_IHL_Graphics(int width, int height, C_IHL_Model model, Heart heart, Vessel vein, Vessel artery, Vessel veinCava, Resistance resistance) {
		setSize(width, height);

		setLayout(new XYLayout());
		setBackground(Color.white);

		_heart = heart;
		_vein = vein;
		_artery = artery;
		_veinCava = veinCava;
		_model = model;
		_resistance = resistance;

		_gQVout = new JLabel("-- ml");
		_gQVout.setVerticalAlignment(SwingConstants.CENTER);
		add(_gQVout, new XYConstraints(240, 256, _gQVout.getWidth(), _gQVout.getHeight()));
		
		_gCVP = new G_Manometer("", 0, 30, new float[] { 0, 10, 20 });
		_gCVP.SetElementSize(100, 100);
		_gCVP.SetTicks(5, 5);
		add(_gCVP, new XYConstraints(10, 118, _gCVP.getWidth(), _gCVP.getHeight()));

		_gAfterload = new G_Manometer("Aorta [mmHg]", 0, 170, new float[] { 0, 50, 100, 150, 200 });
		_gAfterload.SetTicks(10, 4);
		_gAfterload.SetElementSize(120, 250);
		_gAfterload.AddMarker("max", "max", 10);
		_gAfterload.AddMarker("mean", "mean", 5);
		_gAfterload.AddMarker("min", "min", 0);
		add(_gAfterload, new XYConstraints(270, 0, _gAfterload.getWidth(), _gAfterload.getHeight()));

		// change the pre-load field
		_gSelectorCVP = new G_ValueSelector("CVP [mmHg]", new Integer[] { 0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 22, 24, 26, 28, 30 },	(int) model.iv_def[C_IHL_Model.CVP], 1.0,	0, "North", 80);
		add(_gSelectorCVP, new XYConstraints(20, 70, _gSelectorCVP.getWidth(), _gSelectorCVP.getHeight()));

		// HR field
		_gSelectorHR = new G_ValueSelector("HR [1/min]", new Integer[] { 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160 }, (int) model.iv_def[C_IHL_Model.HR], 1.0, 0, "North", 120);
		add(_gSelectorHR, new XYConstraints(250, 300, _gSelectorHR.getWidth(), _gSelectorHR.getHeight()));

		// Emax field
		_gSelectorContractility = new G_ValueSelector("Contractility [%]", new Integer[] { 25, 50, 75, 100, 125, 150, 175, 200 }, (int) (25 * model.iv_def[C_IHL_Model.ISV]), 0.04, 0,	"North", 120);
		// The contractility selector shows 25 times the model's ISV default and is built with
		// 0.04, which is 1/25, the inverse of that scaling.
		add(_gSelectorContractility, new XYConstraints(250, 344, _gSelectorContractility.getWidth(), _gSelectorContractility.getHeight()));

		// arterial compliance field
		_gSelectorAortaCompliance = new G_ValueSelector("Compliance [ml/mmHg]", new Double[] {0.5, 1.0, 1.5, 2.0 }, 1.5, 1.0, 0, "North");
		add(_gSelectorAortaCompliance, new XYConstraints(360, 200, _gSelectorAortaCompliance.getWidth(), _gSelectorAortaCompliance.getHeight()));

		// peripheral resistance field
		_gSelectorPeripheralResistance = new G_ValueSelector("TPR [mmHg/(ml/s)]", new Double[] { 0.2, 0.4, 0.6, 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4, 1.6, 1.8, 2.0 }, model.iv_def[C_IHL_Model.RTP], 1.0, 0, "North", 100);
		add(_gSelectorPeripheralResistance, new XYConstraints(500, 290, _gSelectorPeripheralResistance.getWidth(), _gSelectorPeripheralResistance.getHeight()));

		_gHeart = new G_Heart(215, 200, heart);
		add(_gHeart, new XYConstraints(80, 250, _gHeart.getWidth(), _gHeart.getHeight()));

		_gVessel = new G_Artery(280, 86, "A o r t a", 0.5f, artery);
		add(_gVessel, new XYConstraints(250, 220, _gVessel.getWidth(), _gVessel.getHeight()));

		_gVein = new G_Vein(150, 100, 28, "Vv. pulmonales", 0.1f, vein);
		add(_gVein, new XYConstraints(0, 182, _gVein.getWidth(), _gVein.getHeight()));

		
		_gVeinCava = new G_Vein(100, 86, 26, "V. cava", 0.2f, veinCava);
		add(_gVeinCava, new XYConstraints(590, 220, _gVeinCava.getWidth(), _gVeinCava.getHeight()));

		_gPerRes = new G_Resistance(60, 86, "", resistance);
		add(_gPerRes, new XYConstraints(530, 220, _gPerRes.getWidth(), _gPerRes.getHeight()));

		// One listener is shared by all five selectors, so a change to any one of them re-sends
		// all five values to the model.
		ChangeListener listener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) { gIhlGraphics_ValueChanged(e); }
		};

		// Registers the panel itself with the config object, so stateChanged recolors the vessel
		// views when the config changes. This is separate from the selector listener.
		G_Config._c.addOnChangeListener(this);

		_gSelectorCVP.addChangeListener(listener);
		_gSelectorContractility.addChangeListener(listener);
		_gSelectorHR.addChangeListener(listener);
		_gSelectorPeripheralResistance.addChangeListener(listener);
		_gSelectorAortaCompliance.addChangeListener(listener);

		// Pushes the selectors' starting values into iv_set before any user input, so the model
		// starts from what the selectors show.
		gIhlGraphics_ValueChanged(null);
	}

	@Override
	public void doLayout() {  // you should not perform any drawing in doLayout, only layouting!!!
		super.doLayout();
		// Marks that a layout pass happened so the next paint clears the whole area first.
		_relayoutDone = true;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Each view takes the current G_Config colors, so this can run any number of times and
		// always gives the same colors.
		_gVessel.SetColor(G_Config.COLOR_ARTERY_AORTA_BG, G_Config.COLOR_ARTERY);
		_gVein.SetColor(G_Config.COLOR_VENA, G_Config.COLOR_VENA_DARK, G_Config.COLOR_VENA_PULM_BG);
		_gVeinCava.SetColor(G_Config.COLOR_VENA, G_Config.COLOR_VENA_DARK, G_Config.COLOR_VENA_CAVA_BG);
		_gPerRes.SetColor(G_Config.COLOR_VENA, G_Config.COLOR_ARTERY_AORTA_BG, G_Config.COLOR_VENA_CAVA_BG);
	}

	public void ResetValues() {
		_gSelectorCVP.ResetValue();
		_gSelectorContractility.ResetValue();
		_gSelectorHR.ResetValue();
		_gSelectorPeripheralResistance.ResetValue();
		_gSelectorAortaCompliance.ResetValue();
		
		// The explicit call makes sure the model receives the reset values after all five
		// selectors are back at their defaults.
		gIhlGraphics_ValueChanged(null);
	}

	@Override
	public Dimension getPreferredSize() {
		return PREFERED_SIZE;
	}

	@Override
	public Dimension getMinimumSize() {
		return MINIMUM_SIZE;
	}

	/**
	 * Ignores its event, which lets the constructor and ResetValues call it with null.
	 */
	void gIhlGraphics_ValueChanged(ChangeEvent e) {
		ChangedValuesToModel();
	}
	
	/**
	 * Only stores the values and does not repaint; they appear on screen when paint next runs.
	 */
	public void UpdateValues(double pCVP_mmHg, double pAfterload_mmHg, double pAortaDia_mmHg, double pAortaSys_mmHg, double pAortaMean_mmHg, double qCO_lmin) {
		_pCVP_mmHg = pCVP_mmHg;
		_pAfterload_mmHg = pAfterload_mmHg;
		_pAortaDia_mmHg = pAortaDia_mmHg;
		_pAortaSys_mmHg = pAortaSys_mmHg;
		_pAortaMean_mmHg = pAortaMean_mmHg; 
		_qCO_lmin = qCO_lmin;
	}

	/**
	 * Uses the same iv indices that the constructor reads defaults from (ISV, CVP, HR, RTP); CSA has
	 * no iv_def source here.
	 */
	public void ChangedValuesToModel() { // get selector changes and transfer them to the model
		// Each selector writes to its own iv_set index, so the order of these assignments does not
		// change the result.
		_model.iv_set[C_IHL_Model.ISV] = _gSelectorContractility.GetValue(); // new contractility factor
	
		_model.iv_set[C_IHL_Model.CSA] = _gSelectorAortaCompliance.GetValue(); // new arterial compliance

		_model.iv_set[C_IHL_Model.CVP] = _gSelectorCVP.GetValue(); // new venous pressure (pre-load)

		_model.iv_set[C_IHL_Model.HR] = _gSelectorHR.GetValue(); // new heart rate

		_model.iv_set[C_IHL_Model.RTP] = _gSelectorPeripheralResistance.GetValue();
	}

	@Override
	public void paint(Graphics g) {
		// paint does not call super.paint, so the standard background fill is skipped. The white
		// fill here runs only after a layout, and later paints draw over the previous frame.
		if (_relayoutDone) {
			g.setColor(Color.white);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			_relayoutDone = false;
		}
		// This calls the Graphics2D overload declared below, which is a separate method from
		// JComponent's paintComponent(Graphics). Children are painted afterwards, so they appear
		// on top of the vessel shapes.
		paintComponent((Graphics2D) g);
		super.paintChildren(g);
	}

	public void paintComponent(Graphics2D g) {
		// Vessels are drawn w+3 = 28 pixels thick. The curve runs down from (260,218) to
		// (260,290), with control offsets of w+3 and w+5.
		final int w = 25;
		GradientPaint gf1 = new GradientPaint(100, 368, G_Config.COLOR_VENA_PULM_BG, 260, 368, G_Config.COLOR_VENA_PULM_BG_BRIGHTER, false); // horizontal gradient
		// pulm.vein
		G_Heart.DrawVessle(g, 150, 218, 110, w + 3, G_Heart.ORIENTATION.HORIZONTAL, G_Config.COLOR_VENA_BRIGHTER, gf1);

		G_Heart.DrawVessleCurve2(g, 260, 218, 260, 218 + w + 3, 260, 290 + w + 5, 260, 290, 2, 0.25f, true, G_Config.COLOR_VENA_BRIGHTER2, G_Config.COLOR_VENA_PULM_BG_BRIGHTER);
		
		// The manometer and label values are set while painting, so the paintChildren call that
		// follows draws them with the current numbers.
		_gCVP.SetValue(_pCVP_mmHg);
		_gAfterload.SetValue(_pAfterload_mmHg);
		_gAfterload.SetMarkerValue("min", _pAortaDia_mmHg);
		_gAfterload.SetMarkerValue("max", _pAortaSys_mmHg);
		_gAfterload.SetMarkerValue("mean", _pAortaMean_mmHg);
		_gQVout.setFont(G_Config.FONT_LABELS_CO);
		_gQVout.setForeground(G_Config.COLOR_LABEL_CO);
		// Formats with one decimal place; for example, 5.04 l/min is shown as "CO 5.0 l/min".
		_gQVout.setText(String.format("CO %1$.1f l/min", _qCO_lmin));
	}
}
