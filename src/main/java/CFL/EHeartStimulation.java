package CFL;

/**
 * Electrical stimulation of the heart over one beat: the activation of atria and ventricles (0 at
 * rest, 1 at full contraction) and the ECG it produces. The cycle time starts at 0 with each beat
 * (P wave and atrial contraction), the ventricles follow after the atrioventricular delay (QRS)
 * and relax before the beat ends (T wave). All times follow the period.
 */
public class EHeartStimulation {
	double _avDelay;		// P onset to QRS onset, s
	double _atrialSystole;	// s
	double _ventricularSystole;	// contraction and relaxation, s

	public EHeartStimulation() {
		SetPeriod(60. / 70.);
	}

	/**
	 * At 70/min (0.857 s) the AV delay is 0.16 s and the ventricular systole 0.39 s; at 160/min
	 * (0.375 s) 0.105 s and 0.26 s, so the ventricles still relax before the beat ends.
	 */
	public void SetPeriod(double period_s) {
		_avDelay = 0.06 + 0.12 * period_s;
		_atrialSystole = 0.9 * _avDelay;
		_ventricularSystole = 0.42 * Math.sqrt(period_s);
	}

	/**
	 * Smooth rise over the first share of the duration and smooth fall over the rest; 0 outside.
	 */
	static double Activation(double t, double duration, double riseShare) {
		if (t <= 0 || t >= duration) return 0;
		double rise = duration * riseShare;
		if (t < rise) return 0.5 * (1 - Math.cos(Math.PI * t / rise));
		return 0.5 * (1 + Math.cos(Math.PI * (t - rise) / (duration - rise)));
	}

	public double GetAtriumForce(double cycleTime_s) {
		return Activation(cycleTime_s, _atrialSystole, 0.5);
	}

	public double GetVentricleForce(double cycleTime_s) {
		return Activation(cycleTime_s - _avDelay, _ventricularSystole, 0.6);
	}

	static double Wave(double t, double center, double width, double amplitude) {
		double d = (t - center) / width;
		return amplitude * Math.exp(-d * d);
	}

	/**
	 * ECG in 0.1 mV (R wave 1 mV = 10), the scale of the Pressures graph's second axis (-32 to
	 * 12): P wave with the atrial contraction, QRS at the ventricular onset, T wave as the
	 * ventricles relax.
	 */
	public double GetECG(double cycleTime_s) {
		double t = cycleTime_s;
		return Wave(t, 0.3 * _atrialSystole, 0.025, 1.5)
				+ Wave(t, _avDelay - 0.02, 0.008, -1)
				+ Wave(t, _avDelay, 0.01, 10)
				+ Wave(t, _avDelay + 0.025, 0.01, -3)
				+ Wave(t, _avDelay + 0.8 * _ventricularSystole, 0.04, 3);
	}
}
