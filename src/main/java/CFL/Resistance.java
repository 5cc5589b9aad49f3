package CFL;

/**
 * Resistance drawn by G_Resistance as a band of thickness _d_m that bends more as the
 * resistance grows relative to r0.
 */
public class Resistance {
	double _d_m;	// m
	double _r0;
	double _rf = 1;	// resistance relative to r0

	public Resistance(double d_m, double r0) {
		_d_m = d_m;
		_r0 = r0;
	}

	public void UpdateValues(double r) {
		_rf = r / _r0;
	}
}
