/*
 * Holds the geometry and valve openings for drawing a heart, derived from chamber volumes, flows
 * and pressures. UpdateValues turns each volume into a cube-root size, then derives atrium length
 * _a, ventricle length _c, widths _bL and _bR and the chamber radii. It also stores the diastolic
 * and systolic volumes and maps each valve's flow and pressure to an opening fraction through
 * ValveFlowToPos. The 8-argument overload feeds the left-side values to both sides, then marks the
 * right ventricle absent.
 */
package CFL;

public class Heart {
	double _atriumDiameterL;
	double _ventricleDiameterL;
	double _atriumDiameterR;
	double _ventricleDiameterR;
	double _a;
	double _bL;
	double _bR;
	double _c;
	
	double _rRV;
	double _rLV;
	double _rRA;
	double _rLA;
	
	double _volLVMax;
	double _volLVMin;
	double _volRVMax;
	double _volRVMin;

	boolean _isRightVentricle;
	boolean _isLeftVentricle;

	final double ATRIUM_WALL_THICKNESS = 0.005;
	final double VENTRICLE_WALL_THICKNESS = 0.015;
	final double MAX_DIAMETER_M = 0.16;
	final double MIN_DIAMETER_M = 0.03;

	final double VENTRICLE_SHAPE_FACTOR = 1.5;
	final double VENTRICLE_RELAXED_HEIGHT = 0.1;
	final double VENTRICLE_HEIGHT_STIFFNESS = 0.0;
	
	double _fAvL;
	double _fAvR;
	double _fVoutL;
	double _fVoutR;
	
	/**
	 * Per-valve tuning: the opening at zero flow, the flow at which the valve is fully open, and
	 * the pressure difference at which it is fully closed.
	 */
	class VALVE_PARAMS {
		public double _zeroPos;
		public double _openFlow;
		public double _dpClose;
		
		VALVE_PARAMS(double zeroPos, double openFlow, double dpClose){
			_zeroPos = zeroPos;
			_openFlow = openFlow;
			_dpClose = dpClose;
		}
	};
	
	final VALVE_PARAMS VALVE_AORTA = new VALVE_PARAMS(0.2, 300, -15);
	final VALVE_PARAMS VALVE_MITRAL = new VALVE_PARAMS(0.5, 150, -3);
	final VALVE_PARAMS VALVE_PULM = new VALVE_PARAMS(0.2, 150, -5);
	final VALVE_PARAMS VALVE_TRICUSPIDAL = new VALVE_PARAMS(0.5, 100, -3);
	
	/**
	 * Any flow opens the valve from _zeroPos toward 1, and the sign of q is ignored. With zero
	 * flow, dp closes it toward 0. Aorta examples: q = 150 gives 0.2 + 0.8 * 0.5 = 0.6; q = 0 and
	 * dp = -7.5 give 0.2 - 0.2 * 0.5 = 0.1; a positive dp clamps to 0 and leaves 0.2.
	 */
	private double ValveFlowToPos(VALVE_PARAMS v, double q, double dp) {
		double f=0;
		q = Math.abs(q);
		if (q>0) {
			f = v._zeroPos + (1-v._zeroPos)*Math.max(Math.min(q/v._openFlow,1),0);
		}else {
			f = v._zeroPos - v._zeroPos*Math.max(Math.min(dp/v._dpClose,1),0);
		}
		return f;
	}
	
	void UpdateValues(double vDias, double vSys, double vLV, double vLA, double qAV, double pAV, 		double qOut, double pOut) {
		// The 16-argument call sets _isRightVentricle to true, so the right-side values must be
		// cleared after it.
		UpdateValues(vDias,  vSys,  vLV,  vLA,  vDias,  vSys,  vLV,  vLA, 		qAV,  pAV,  qOut,  pOut, 		 qAV,  pAV,  qOut,  pOut);
		_isRightVentricle = false;
		_fVoutR = 0;
		_fAvR = 0;
	}
		
	void UpdateValues(double vDiasLV, double vSysLV, double vLV, double vLA, double vDiasRV, double vSysRV, double vRV, double vRA, 
			double qAVLV, double pAVLV, double qOutLV, double pOutLV, double qAVRV, double pAVRV, double qOutRV, double pOutRV) {
		final double exp = 1.0/3.0;
		final double bScale = 2;
		final double bAdd = 0.015;
		final double oScale = 1.7;
		final double vScale = 100.0;

		// Cube root scaled down by 100. Example: vLV 125 gives 5 / 100 = 0.05. Negative volumes
		// are clamped to 0.
		final double svL = Math.pow(Math.max(vLV, 0), exp)/vScale;
		final double saL = Math.pow(Math.max(vLA, 0), exp)/vScale;
		final double svR = Math.pow(Math.max(vRV, 0), exp)/vScale;
		final double saR = Math.pow(Math.max(vRA, 0), exp)/vScale;
		
		_ventricleDiameterL = Math.pow(svL,1);
		_atriumDiameterL = Math.pow(saL,1);
		_ventricleDiameterR = Math.pow(svR,1);
		_atriumDiameterR = Math.pow(saR,1);
		
		final double atriumDiameter = (_atriumDiameterL+_atriumDiameterR)/2;
		final double ventricleDiameter = (_ventricleDiameterL+_ventricleDiameterR)/2;
		
		// Example: an average atrium size of 0.03 gives 0.03^0.9 / 3 + 0.03 ≈ 0.044.
		// MIN_DIAMETER_M keeps the length above zero.
		_a = Math.pow(atriumDiameter,0.9)/3+MIN_DIAMETER_M;// atrium length
		_c = (Math.pow(ventricleDiameter,0.9)/3+MIN_DIAMETER_M)*VENTRICLE_SHAPE_FACTOR;
	
		// The width grows with the summed cubes of atrium and ventricle size relative to total
		// length, and bAdd gives a 0.015 floor at zero volume.
		_bL = Math.pow(Math.sqrt((Math.pow(saL,3)+Math.pow(svL,3))/(_a+_c)),1.4)*bScale+bAdd;
		_bR = Math.pow(Math.sqrt((Math.pow(saR,3)+Math.pow(svR,3))/(_a+_c)),1.4)*bScale+bAdd;
		
		_rRA = Math.pow(_atriumDiameterR,1.2)*oScale;
		_rLA = Math.pow(_atriumDiameterL,1.2)*oScale;
		_rRV = Math.pow(_ventricleDiameterR,1.2)*1.63;
		_rLV = Math.pow(_ventricleDiameterL,1.2)*1.68;

		_volLVMax = vDiasLV;
		_volLVMin = vSysLV;
		_volRVMax = vDiasRV;
		_volRVMin = vSysRV;
		

		_fAvR = ValveFlowToPos(VALVE_TRICUSPIDAL, qAVRV, pAVRV);
		_fVoutL = ValveFlowToPos(VALVE_AORTA, qOutLV, pOutLV);
		_fAvL = ValveFlowToPos(VALVE_MITRAL, qAVLV, pAVLV);
		_fVoutR = ValveFlowToPos(VALVE_PULM, qOutRV, pOutRV);
				
		// Both ventricles are marked present here; the 8-argument overload clears the right one
		// afterwards.
		_isLeftVentricle = true;
		_isRightVentricle = true;
	}

}
