package CFL;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.util.Vector;

/**
 * Builds the model's vessels, heart and graphs, and on every simulation step copies model state
 * into them.
 */
public class G_IHL_Pane extends G_Model_Pane implements Printable {
	final double VEIN_DIAMETER0 = 0.03;    // m
	final double VEIN_PRESSURE0 = 15;	   // mmHg
	final double VEIN_CAVA_DIAMETER0 = 0.03;    // m
	final double VEIN_CAVA_PRESSURE0 = 15; 	    // mmHg
	final double VEIN_CAVA_PRESSURE = 25;	   // mmHg
	final double ROH_BLOOD = 1000;              // kg/m3
	final double MMHG2PA = 760;
	final double AORTA_DIAMETER0 = 0.02;	 	  // m
	final double AORTA_PRESSURE0 = 550;	      // mmHg
	final double RESISTANCE_DIAMETER0 = 0.04;   // m
	final double RESISTANCE_PRESSURE0 = 15;	    // mmHg
	double _pw;
	double _pCVP_MMHG;
	double _pAfterloadMMHG;
	double _pAortaSys;
	double _pAortaDia;
	double _pAortaMean;
	double _qCO;
	private float DIAGRAM_TIME_SPAN = 2.0f;
	Vessel _vein;
	Vessel _artery;
	Vessel _veinCava;
	VesselFlow _arteryFlow;
	VesselFlow _veinCavaFlow;
	VesselFlow _veinPulmFlow;
	Heart _heart;
	Resistance _resistance;

	G_IHL_Graphics _gIhlGraphics;

	CurveData _curvePLV;
	CurveData _curvePSA;
	CurveData _curvePAo;
	CurveData _curveVLV;
	CurveData _curvePV;
	CurveData _curveECG;	

	Vector<G_Graph> _gGraphs = new Vector<G_Graph>();

	C_IHL_Model _model;

	public G_IHL_Pane(MainFrame mainFrame) {
		super(mainFrame);
	}

	/**
	 * removeAll here and _gGraphs.clear below keep repeated calls from stacking duplicate
	 * components.
	 */
	public void InitContainer(C_IHL_Model model) {
		_model = model;

		removeAll();
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		_veinCavaFlow = new VesselFlow(0.3, 0.03, 20, 300, true, false);
		_veinPulmFlow = new VesselFlow(0.3, 0.03, 20, 300, true, false);
		_arteryFlow = new VesselFlow(0.7, 0.02, 50, 2000, true, false);

		_vein = new Vessel(VEIN_PRESSURE0, VEIN_DIAMETER0, 0);
		_artery = new Vessel(AORTA_PRESSURE0, AORTA_DIAMETER0, 1);
		_veinCava = new Vessel(VEIN_CAVA_PRESSURE0, VEIN_CAVA_DIAMETER0, 0);

		_vein.SetVesselFlow(_veinPulmFlow);
		_artery.SetVesselFlow(_arteryFlow);
		_veinCava.SetVesselFlow(_veinCavaFlow);

		_heart = new Heart();

		// Uses the same default RTP as the TPR selector, so both start from the same value.
		_resistance = new Resistance(RESISTANCE_DIAMETER0, _model.iv_def[C_IHL_Model.RTP]); 

		// Must come after the heart, vessels and resistance, because it keeps references to them.
		// Its constructor also writes iv_set.
		_gIhlGraphics = new G_IHL_Graphics(600, 600, model, _heart, _vein, _artery, _veinCava, _resistance);

		_curvePLV = new CurveData("Left Ventricle [mmHg]", 600);
		_curvePSA = new CurveData("Aortic Root [mmHg]", 600);
		_curvePAo = new CurveData("Aorta [mmHg]", 600);
		_curveVLV = new CurveData("Left Ventricle [ml]", 600);
		_curvePV = new CurveData("Pressure-Volume [mmHg-ml]", 600);
		_curveECG = new CurveData("ECG", 600);	

		_gGraphs.clear();
		G_Graph gGraph;

		// Pressure-Volume Loop
		gGraph = new G_Graph("P-V Diagram", "V [ml]", "ml", "p [mmHg]", "mmHg",	true);

		gGraph.SetScaling(0, 200, 0, 200, 25, 50); // initial scaling
		gGraph.AddCurveData(_curvePV, gGraph.COLOR_RED);

		gGraph.SetDecPlaces(0, 0);
		_gGraphs.add(gGraph);     

		// Pressure waves 
		gGraph = new G_Graph("Pressures", "t [s]", "s", "p [mmHg]", "mmHg", false);
		gGraph.SetScaling(0, DIAGRAM_TIME_SPAN, 0, 200, -32, 12, 0.2f, 50, 50); // initial scaling

		gGraph.AddCurveData(_curvePLV, gGraph.COLOR_RED);
		gGraph.AddCurveData(_curvePSA, gGraph.COLOR_VIOLET);
		gGraph.AddCurveData(_curvePAo, gGraph.COLOR_ORANGE);	
		gGraph.AddCurveData(_curveECG, gGraph.COLOR_GREEN, 2);	

		gGraph.SetDecPlaces(2, 0);
		_gGraphs.add(gGraph);     

		// Volumes
		gGraph = new G_Graph("Volumes", "t [s]", "s", "V [ml]", "ml", false);
		gGraph.SetScaling(0, DIAGRAM_TIME_SPAN, 0, 200, 0.2f, 50); // initial scaling

		gGraph.AddCurveData(_curveVLV, gGraph.COLOR_RED);

		gGraph.SetDecPlaces(2, 0);
		_gGraphs.add(gGraph);     

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.SOUTHWEST;
		// With a weight of 4 against 1 for the graphics row, the graphs receive 4/5 of any spare
		// height.
		c.weightx = 1.0;  // how much extra horizontal space this panel gets to grow if the parent panel has space to spare.
		c.weighty = 4.0;  // how much extra vertical space this panel gets to grow if the parent panel has space to spare.

		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;

		// Row 0 holds one graph per column.
		for (int i = 0; i < _gGraphs.size(); i++) {
			c.gridx = i;
			add(_gGraphs.elementAt(i), c);
		}

		// NONE with CENTER keeps the graphics at its fixed preferred size (800×450), centered in
		// its cell.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1.0;  // how much extra horizontal space this panel gets to grow if the parent panel has space to spare.
		c.weighty = 1.0;  // how much extra vertical space this panel gets to grow if the parent panel has space to spare.

		c.gridx = 0;
		c.gridy = 1;
		// REMAINDER spans the graphics across every graph column of row 1.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;

		add(_gIhlGraphics, c);

		validate(); // Some components have changed. Push the change across the entire pane. 
	}

	@Override
	public void ResetValues() { // Reset the free controller inputs to their default values.
		_gIhlGraphics.ResetValues();
	}

	private double _graphStartTime = 0;
	double lastUpdateTime = 0.0;

	@Override
	public void UpdateGraphicData() {
		double diagramWidth = DIAGRAM_TIME_SPAN;
		// Rounds the sweep up to whole cardiac periods, so each sweep restarts at the same phase.
		// For example, with Period 0.8 s, ceil(2/0.8) = 3, giving 2.4 s. A Period of 0 gives NaN,
		// and then the sweep start never advances.
		diagramWidth = Math.ceil(diagramWidth / _model.Period) * _model.Period;

		if (_model.Time > _graphStartTime + diagramWidth) {
			_graphStartTime += diagramWidth;
		}

		double pCVP_mmHg = _model.iv[C_IHL_Model.CVP];
		double pAfterload_mmHg = _model.x[C_IHL_Model.PSA];
		double pAortaDia_mmHg = _model.xPrev[C_IHL_Model.PDIAS];
		double pAortaSys_mmHg = _model.xPrev[C_IHL_Model.PSYS];
		double pAortaMean_mmHg =  _model.xPrev[C_IHL_Model.PSA_MEAN];
		double qCO_lmin = _model.xPrev[C_IHL_Model.CO];
		
		// These objects are null until InitContainer has run.
		if (_gIhlGraphics!=null) _gIhlGraphics.UpdateValues(pCVP_mmHg, pAfterload_mmHg, pAortaDia_mmHg, pAortaSys_mmHg, pAortaMean_mmHg, qCO_lmin); 

		if (_heart!=null) _heart.UpdateValues(_model.xPrev[C_IHL_Model.EDV], _model.xPrev[C_IHL_Model.ESV], _model.x[C_IHL_Model.VLV], _model.x[C_IHL_Model.VLA], _model.QlAV, _model.x[C_IHL_Model.PLA] - _model.x[C_IHL_Model.PLV], _model.QlVout, _model.x[C_IHL_Model.PLV] - _model.x[C_IHL_Model.PSA]);
		if (_vein!=null) _vein.UpdateValues(_model.iv[C_IHL_Model.CVP]);
		if (_artery!=null) _artery.UpdateValues(_model.x[C_IHL_Model.VSA]);
		// The flows receive StepSize, so they are updated on every step, ahead of the data-rate
		// limit below.
		if (_arteryFlow!=null) _arteryFlow.UpdateValues(_model.QlVout, _model.StepSize);
		// The vena cava gets the fixed constant 25 mmHg, not a model value.
		if (_veinCava!=null) _veinCava.UpdateValues(VEIN_CAVA_PRESSURE);
		if (_veinCavaFlow!=null) _veinCavaFlow.UpdateValues(_model.QPer, _model.StepSize);
		if (_veinPulmFlow!=null) _veinPulmFlow.UpdateValues(_model.QlVin, _model.StepSize);
		if (_resistance!=null) _resistance.UpdateValues(_model.iv[C_IHL_Model.RTP]);

		// The limit is 2/300 ≈ 6.7 ms of model time, so there are at most about 300 points per
		// sweep.
		if (_model.Time - lastUpdateTime < DIAGRAM_TIME_SPAN / 300) return;  // reduction of data rate
		lastUpdateTime = _model.Time;

		// Times are relative to the sweep start, so each sweep redraws from t = 0.
		_curvePLV.AddPoint(_model.Time - _graphStartTime, _model.x[C_IHL_Model.PLV]);
		_curvePSA.AddPoint(_model.Time - _graphStartTime, _model.x[C_IHL_Model.PSA]);
		_curvePAo.AddPoint(_model.Time - _graphStartTime, _model.PAo);
		_curveVLV.AddPoint(_model.Time - _graphStartTime, _model.x[C_IHL_Model.VLV]);
		// The P-V loop plots volume against pressure with no time axis, so the sweep wrap does not
		// affect it.
		_curvePV.AddPoint(_model.x[C_IHL_Model.VLV], _model.x[C_IHL_Model.PLV]);
		_curveECG.AddPoint(_model.Time - _graphStartTime, _model.x[C_IHL_Model.ECG]);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
}
