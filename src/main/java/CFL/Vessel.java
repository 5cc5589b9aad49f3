package CFL;

/**
 * Vessel whose diameter follows its pressure (veins) or volume (arteries). The filled cross
 * section grows in proportion to the value above the collapse pressure, so the diameter is d0 at
 * p0 and 0 at or below the collapse pressure (0 where none is given).
 */
public class Vessel {
	double _p0;
	double _pCollapse;
	double _d0;	// m
	double _d;	// current diameter, m
	VesselFlow _vesselFlow;

	public Vessel(double p0, double d0, int type) {
		this(p0, 0, d0, type);
	}

	public Vessel(double p0, double pCollapse, double d0, int type) {
		_p0 = p0;
		_pCollapse = pCollapse;
		_d0 = d0;
		_d = d0;
	}

	public void SetVesselFlow(VesselFlow vesselFlow) {
		_vesselFlow = vesselFlow;
	}

	public void UpdateValues(double value) {
		if (value <= _pCollapse) _d = 0;
		else _d = _d0 * Math.sqrt((value - _pCollapse) / (_p0 - _pCollapse));
	}
}
