package CFL;

/**
 * Blood moving along a vessel in segments. _i holds per segment the flow that entered it,
 * relative to qMax and held within 0 to 1; the values move on one segment for each segment length
 * the blood travels at the flow's velocity.
 */
public class VesselFlow {
	int _segments;
	boolean _reverse;	// drawn from the right end
	double[] _i;
	double _qMax;	// ml/s
	double _segmentLength_m;
	double _area_m2;
	double _travel_m = 0;	// distance travelled since the last shift

	public VesselFlow(double length_m, double diameter_m, int segments, double qMax, boolean enabled, boolean reverse) {
		_segments = segments;
		_reverse = reverse;
		_i = new double[segments];
		_qMax = qMax;
		_segmentLength_m = length_m / segments;
		_area_m2 = Math.PI * diameter_m * diameter_m / 4;
	}

	public void UpdateValues(double q_ml_s, double dt_s) {
		_travel_m += q_ml_s * 1e-6 / _area_m2 * dt_s;
		int shifts = (int) (_travel_m / _segmentLength_m);
		if (shifts <= 0) return;
		_travel_m -= shifts * _segmentLength_m;
		double inlet = Math.max(0, Math.min(1, q_ml_s / _qMax));
		int n = Math.min(shifts, _segments);
		System.arraycopy(_i, 0, _i, n, _segments - n);
		for (int k = 0; k < n; k++) _i[k] = inlet;
	}
}
