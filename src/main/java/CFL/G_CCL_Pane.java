/*
 * Builds and refreshes the display of a circulation simulation driven by a C_CCL_Model.
 * InitContainer creates the vessel, flow, heart and resistance objects, hands them to a
 * G_CCL_Graphics, creates nine curves grouped into three diagrams, and lays everything out.
 * UpdateGraphicData is called repeatedly with fresh model state. It pushes pressures, volumes and
 * flows from the model's x and xPrev arrays into those same objects and samples the curves.
 * InitContainer must run first, because the update dereferences _model and the curve fields
 * without checks.
 */
package CFL;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.util.Vector;

public class G_CCL_Pane extends G_Model_Pane implements Printable {
// Konstanten
	final double VEIN_DIAMETER0 = 0.03 ;
	final double VEIN_PRESSURE0 = 4. ;
	final double VEIN_PRESSURE0_COLLAPS = -3. ;

	final double VPULM_DIAMETER0 = 0.03 ;
	final double VPULM_PRESSURE0 = 6. ;

	final double ROH_BLOOD = 1000. ;			// Dichte von Blut

	final double MMHG2PA = 760. ;

	final double AORTA_DIAMETER0 = 0.02 ;		// Durchmesser Aorta
	final double AORTA_PRESSURE0 = 600. ;

	final double APULM_DIAMETER0 = 0.02 ;
	final double APULM_PRESSURE0 = 350. ;
	final double RESISTANCE_DIAMETER0 = 0.04 ;

	boolean _enableRespiration = false ;	// Atmungseinfluss ein/aus
	double _pw ;			// Strompuls
	double _pPreloadMMHG ;	// Vorlast in mmHg
	double _pAfterloadMMHG ;// Nachlast in mmHg
	double _pAortaSys ;		// aktuelle Druckwerte Aorta
	double _pAortaDia ;
	double _pAortaMean ;
	double _qCO ;			// Herzzeitvolumen, [l/min]

	/**
	 * Length in seconds of the time window for the pressure, volume and ECG plots;
	 * UpdateGraphicData also derives its sampling interval from it, one three-hundredth of this
	 * value.
	 */
	private float DIAGRAM_TIME_SPAN = 2.0f ;
 	G_CCL_Graphics _gCclGraphics ;	// Grafische Darstellung des Kreislaufs mit Ventilen und Widerstaenden
	Heart _heart ;
	Vessel _vVenaCava;			// vena cava
	Vessel _vVenaPulm;			// vena pulmonalis
	Vessel _aPulm ;	// Lungenschlagader,
	Vessel _aorta ;		// Aorta

	VesselFlow _venaCavaFlow ;
	VesselFlow _venaPulmFlow ;
	VesselFlow _aPulmFlow ;
	VesselFlow _aortaFlow ;

	Resistance _resPer ;
	Resistance _resLungs ;

	// Graphen-Objekte, die im Vector _gGraphs enthalten sind:
	CurveData _curvePLV = null ;
	CurveData _curvePRV = null ;
	CurveData _curvePCSA = null ;
	CurveData _curvePPCA = null ;
	CurveData _curveVLV = null ;
	CurveData _curveVRV = null ;
	CurveData _curvePV_LV = null ;
	CurveData _curvePV_RV = null ;
	CurveData _curveECG = null ;

	/**
	 * Holds the diagrams in the left-to-right order in which LayoutPanel places them;
	 * InitContainer clears and refills it.
	 */
	Vector<G_Graph> _gGraphs = new Vector<G_Graph>() ; // Vektor fuer Diagrammobjekte

	C_CCL_Model _model ;

// Konstruktoren /////////////////////////////////////////////////////////////////
	public G_CCL_Pane (MainFrame mainFrame) {
		super(mainFrame) ;
		_enableRespiration = false;
	}

// Methoden /////////////////////////////////////////////////////////////////////

  public void InitContainer(C_CCL_Model model) {
  	// Builds every display object from scratch; calling it again replaces all vessels, curves and
  	// diagrams, so points gathered into the previous curves are no longer shown.
  	_model = model ;

  	// Removes the children of any earlier call so old diagrams do not stay in the pane.
  	removeAll() ;

  	GridBagLayout gbl = new GridBagLayout() ;
    this.setLayout(gbl) ;

// Gefaessobjekte ///////////////////////////////////////////////////////////////
 		_vVenaCava = new Vessel(VEIN_PRESSURE0, VEIN_PRESSURE0_COLLAPS, VEIN_DIAMETER0, 0) ; // Hohlvene, Vorlast
		// Each VesselFlow is attached to its Vessel right after creation, yet both are refreshed
		// separately in UpdateGraphicData.
		_venaCavaFlow = new VesselFlow(0.3, 0.03, 40, 250., true, true) ;
		_vVenaCava.SetVesselFlow(_venaCavaFlow) ;
 		_vVenaPulm = new Vessel(VPULM_PRESSURE0, VEIN_PRESSURE0_COLLAPS, VPULM_DIAMETER0, 0) ;
		_venaPulmFlow = new VesselFlow(0.15, 0.03, 40, 800., true, false) ;
		_vVenaPulm.SetVesselFlow(_venaPulmFlow) ;
 		_aorta = new Vessel(AORTA_PRESSURE0, AORTA_DIAMETER0, 1) ;
		_aortaFlow = new VesselFlow(0.7, 0.02, 40, 2000., true, false) ;
		_aorta.SetVesselFlow(_aortaFlow) ;
 		_aPulm = new Vessel(APULM_PRESSURE0, APULM_DIAMETER0, 1) ;
		_aPulmFlow = new VesselFlow(0.35, 0.02, 40, 1000., true, true) ;
		_aPulm.SetVesselFlow(_aPulmFlow) ;

 		_heart = new Heart() ;

		// Reads RTP and RPC from the model's iv_def, so Val_Init must have filled it before
		// InitContainer runs.
		_resPer = new Resistance(RESISTANCE_DIAMETER0, _model.iv_def[C_CCL_Model.RTP]) ;	// Koerper- und Lungenwiderstand
	  _resLungs = new Resistance(RESISTANCE_DIAMETER0, _model.iv_def[C_CCL_Model.RPC]) ;

  	 // grafische Darstellung des Kreislaufs mit Herz, Gefaessen und
  	 // Widerstaenden
 		_gCclGraphics = new G_CCL_Graphics(800, 600, model, _heart,
 		                 _vVenaCava, _vVenaPulm, _aorta, _aPulm, _resPer, _resLungs) ;

// Kurvenobjekte //////////////////////////////////////////////////////////////
		_curvePLV = new CurveData("Left Ventricle [mmHg]", 600) ;
  	_curvePRV = new CurveData("Right Ventricle [mmHg]", 600) ;
		_curvePCSA = new CurveData("Aorta [mmHg]", 600) ;
  	_curvePPCA = new CurveData("Pulm. Artery [mmHg]", 600) ;
  	_curveVLV = new CurveData("Left Ventricle [ml]", 600) ;
  	_curveVRV = new CurveData("Right Ventricle [ml]", 600) ;
  	_curvePV_LV = new CurveData("Pressure-Volume LV [mmHg-ml]", 600) ;
  	_curvePV_RV = new CurveData("Pressure-Volume RV [mmHg-ml]", 600) ;
  	_curveECG = new CurveData("ECG", 600) ;

    // Without this, each repeated InitContainer would append three more diagrams and LayoutPanel
    // would place old and new ones side by side.
    _gGraphs.clear();

// Diagrammobjekte (enthalten Kurvenobjekte):
    G_Graph gGraph ;
    // This diagram plots pressure against volume, so its points come from model values only and
    // are not shifted by the time window.
    gGraph = new G_Graph("P-V Diagram", "V [ml]", "ml", "p [mmHg]", "mmHg", true);
    gGraph.SetScaling(0.f, 200.f, 0.f, 200.f, 25.f, 50.f) ;
  	gGraph.AddCurveData(_curvePV_LV, gGraph.COLOR_RED);
  	gGraph.AddCurveData(_curvePV_RV, gGraph.COLOR_BLUE);
  	gGraph.SetDecPlaces(0, 0);
  	_gGraphs.add(gGraph);

    gGraph = new G_Graph("Pressures", "t [s]", "s", "p [mmHg]", "mmHg", false);
    gGraph.SetScaling(0.f, DIAGRAM_TIME_SPAN, 0.f, 200.f, -32.f, 12.f, 0.2f, 50.f, 50.f) ;
  	gGraph.AddCurveData(_curvePLV, gGraph.COLOR_RED);
  	gGraph.AddCurveData(_curvePCSA, gGraph.COLOR_ORANGE);
  	gGraph.AddCurveData(_curvePRV, gGraph.COLOR_BLUE);
  	gGraph.AddCurveData(_curvePPCA, gGraph.COLOR_VIOLET);
  	gGraph.AddCurveData(_curveECG, gGraph.COLOR_GREEN, 2);
  	gGraph.SetDecPlaces(2, 0);
  	_gGraphs.add(gGraph);

    gGraph = new G_Graph("Volumes", "t [s]", "s", "V [ml]", "ml", false);
    gGraph.SetScaling(0.f, DIAGRAM_TIME_SPAN, 0.f, 200.f, 0.2f, 50.f) ;
  	gGraph.AddCurveData(_curveVLV, gGraph.COLOR_RED);
  	gGraph.AddCurveData(_curveVRV, gGraph.COLOR_BLUE);
  	gGraph.SetDecPlaces(2, 0);
  	_gGraphs.add(gGraph);


  	LayoutPanel();
  }

  /**
   * Puts the diagrams in row 0, one column each in list order, so the three diagrams take columns
   * 0 to 2. The circulation graphic goes in row 1 across all columns, centered at its own size
   * since fill is NONE. validate() lays the pane out again after its children changed.
   */
  public void LayoutPanel() {
  	this.removeAll();

		GridBagConstraints c = new GridBagConstraints();
  	c.fill = GridBagConstraints.BOTH;
  	c.anchor = GridBagConstraints.SOUTHWEST;
  	c.weightx = 1.0;
  	c.weighty = 1.0;

  	c.gridy = 0;
  	c.gridwidth = 1;	// eine Spalte
  	c.gridheight = 1;
  	for(int i=0; i < _gGraphs.size(); i++) {
  		c.gridx = i;
		  add(_gGraphs.elementAt(i), c) ;
    }

  	c.fill = GridBagConstraints.NONE;
  	c.anchor = GridBagConstraints.CENTER;
  	c.weightx = 1.0;
  	c.weighty = 1.0;
  	c.gridx = 0;
  	c.gridy = 1;
  	c.gridwidth = GridBagConstraints.REMAINDER;	// ganze Zeile
  	c.gridheight = 1;
		this.add(_gCclGraphics, c) ;

  	this.validate() ;
}

	/**
	 * Forwards only to the circulation graphic; curves, _graphStartTime and lastUpdateTime keep
	 * their values.
	 */
	public void ResetValues() {
		_gCclGraphics.ResetValues() ;
	}

  // Annahme: Die Zeit fuer die gesamte Kurve ist deutlich groesser als
  // die Zeitschrittweite (TimeStep):
	private double _graphStartTime = 0. ; // Startzeit fuer gegenwaertigen Intervall
	/**
	 * Model time of the last curve sample; starts at 0 and is compared against DIAGRAM_TIME_SPAN /
	 * 300 to thin out the samples.
	 */
	double lastUpdateTime = 0. ;

	/**
	 * Expects the model to hold the current step's values; adds curve points at most once per
	 * sampling interval.
	 */
	public void UpdateGraphicData() {
		// Zeitbereich fuer den Graphen ist ein ganzzahliges Vielfaches
		// der Herzperiode:
		double diagramWidth = Math.ceil(DIAGRAM_TIME_SPAN / _model.Period) * _model.Period;

  	// Rounding up to whole heart periods aligns each sweep with beats: a 2.0 s span and a Period
  	// of 0.8 s give ceil(2.5) = 3 periods, a 2.4 s window. Once Time passes the window end, the
  	// start moves by one width, so plotted times restart near zero; it moves only one width per
  	// call.
  	if (_model.Time > _graphStartTime + diagramWidth) {
  			_graphStartTime += diagramWidth;
  	}

		if (_gCclGraphics != null) {
			_gCclGraphics.UpdateValues();
		}

		if (_heart != null) {
		  // End-diastolic and end-systolic volumes come from xPrev, all other values from x; each
		  // valve gets its flow plus the pressure difference upstream minus downstream, e.g. PLA -
		  // PLV for the mitral valve.
		  _heart.UpdateValues(_model.xPrev[C_CCL_Model.EDV_LV], _model.xPrev[C_CCL_Model.ESV_LV], _model.x[C_CCL_Model.VLV],
		                 (_model.x[C_CCL_Model.VLA] + _model.x[C_CCL_Model.VLA]) / 2.,				// LV, LA
			               _model.xPrev[C_CCL_Model.EDV_RV], _model.xPrev[C_CCL_Model.ESV_RV], _model.x[C_CCL_Model.VRV],
			               (_model.x[C_CCL_Model.VRA] + _model.x[C_CCL_Model.VRA]) / 2.,				// RV, RA
                     _model.x[C_CCL_Model.Q_VLV],								// mitralisation
			               _model.x[C_CCL_Model.PLA] - _model.x[C_CCL_Model.PLV],				// mitralvalve
			               _model.x[C_CCL_Model.Q_VSA],								// aorticisation
			               _model.x[C_CCL_Model.PLV] - _model.x[C_CCL_Model.PCSA],				// aorticvalve
                     _model.x[C_CCL_Model.Q_VRV],								// tricuspidalisation
			               _model.x[C_CCL_Model.PRA] - _model.x[C_CCL_Model.PRV],				// tricuspidvalve
			               _model.x[C_CCL_Model.Q_VPA],								// pulmonalisation
			               _model.x[C_CCL_Model.PRV] - _model.x[C_CCL_Model.PPCA]);			// pulmonicvalve
  	}

    // The vein objects receive pressures (PVC, PPV) and the arterial ones volumes (VSA, VPA),
    // while every flow object also receives StepSize.
    if (_vVenaCava != null) {
			_vVenaCava.UpdateValues(_model.x[C_CCL_Model.PVC]);
	  }
    if (_venaCavaFlow != null) {
			_venaCavaFlow.UpdateValues(_model.x[C_CCL_Model.Q_VV], _model.StepSize);
	  }
    if (_vVenaPulm != null) {
			_vVenaPulm.UpdateValues(_model.x[C_CCL_Model.PPV]);
	  }
    if (_venaPulmFlow != null) {
			_venaPulmFlow.UpdateValues(_model.x[C_CCL_Model.Q_VPV], _model.StepSize);
	  }
    if (_aorta != null) {
			_aorta.UpdateValues(_model.x[C_CCL_Model.VSA]) ;
	  }
    if (_aortaFlow != null) {
			_aortaFlow.UpdateValues(_model.x[C_CCL_Model.Q_VSA], _model.StepSize) ;
	  }
    if (_aPulm != null) {
			_aPulm.UpdateValues(_model.x[C_CCL_Model.VPA]) ;
	  }
    if (_aPulmFlow != null) {
			_aPulmFlow.UpdateValues(_model.x[C_CCL_Model.Q_VPA], _model.StepSize);
	  }

		// With a 2.0 s span a point is added only once model time has moved at least 2.0 / 300 ≈
		// 0.0067 s since the last one, so a span holds about 300 points when StepSize is smaller
		// than that.
		if ((_model.Time - lastUpdateTime) >= (DIAGRAM_TIME_SPAN / 300.f)) {
			lastUpdateTime = _model.Time;

			// Time curves use time relative to the window start, so after each window shift new
			// points begin again at the left edge.
			_curvePLV.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.PLV]) ;
			_curvePRV.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.PRV]) ;
			_curvePCSA.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.PCSA]) ;
			_curvePPCA.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.PPCA]) ;
			_curveVLV.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.VLV]) ;
			_curveVRV.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.VRV]) ;

  		_curvePV_LV.AddPoint(_model.x[C_CCL_Model.VLV], _model.x[C_CCL_Model.PLV]);
  		_curvePV_RV.AddPoint(_model.x[C_CCL_Model.VRV], _model.x[C_CCL_Model.PRV]);
  		_curveECG.AddPoint(_model.Time - _graphStartTime, _model.x[C_CCL_Model.ECG]);
		}
	}

 	/**
 	 * Only delegates to the superclass; the diagrams and circulation graphic are child components
 	 * and Swing paints them separately.
 	 */
 	public void paintComponent(Graphics g) {
		super.paintComponent(g) ;

	}
}
