/*
 * Simulates a closed circulation made of two atria, two ventricles, pulmonary arteries and veins,
 * and systemic arteries and veins, advancing it by one StepSize on each OneStep call. Each step
 * turns compartment volumes into pressures (ComputeP) and pressures into flows across resistances
 * and valves (ComputeQ). It then adds to the cycle sums and extremes (UpdateStates) and integrates
 * the volumes with an explicit Euler step (ComputeV). Parameters live in three arrays: iv_def
 * holds the defaults, iv_set the chosen values, and iv the values in use, which InValues copies
 * from iv_set. At each cycle end, EndOfCycle derives stroke volume, output and mean pressures,
 * snapshots x into xPrev and resets the accumulators.
 */
package CFL;

public class C_CCL_Model extends C_Model {
    @Override
    public String getModelTag() { return "CCL"; }

// Normal systemic patameters
    static final int STEP = 1;
    static final int HR = 2;
    static final int BV = 3;
    static final int ISRV = 4;
    static final int ISLV = 5;
    static final int VENT_LB = 6;
    static final int VENT_RB = 7;
    static final int RTP = 8;
    static final int RLA = 9;
    static final int RPA = 11;
    static final int RPC = 12;
    static final int RRA = 13;
    static final int RSA = 20;
    static final int CV = 10;
    static final int CPA = 14;
    static final int CPV = 15;
    static final int CSA = 21;
    static final int VENT_LA = 16;
    static final int VENT_RA = 18;
    static final int V0LV = 22;
    static final int V0RV = 23;
    static final int V0LA = 24;
    static final int V0RA = 25;
    static final int RLV = 26;
    static final int RRV = 27;
    static final int AENT_RA = 28;
    static final int AENT_RB = 29;
    static final int AENT_LA = 30;
    static final int AENT_LB = 31;
    static final int C_MAX = 50;

// State variables names
    static final int TIME = 1;
    static final int CO = 2;
    static final int PSA_MEAN = 3;
    static final int SV_LV = 4;
    static final int PPV_MEAN = 5;
    static final int EDV_LV = 6;
    static final int ESV_LV = 7;
    static final int EDV_RV = 8;
    static final int ESV_RV = 9;
    static final int PVC_MEAN = 10;
    static final int PSYS = 11;
    static final int PDIAS = 12;
    static final int PPA_MEAN = 13;
    static final int VRV = 14;
    static final int VPA = 15;
    static final int VPV = 16;
    static final int VLV = 17;
    static final int VSA = 18;
    static final int VV = 19;
    static final int PRV = 20; // pressure inside right ventricle
    static final int PPCA = 21; // pressure before pulmonary arteries
    static final int PPV = 22;  // pressure of pulmonary veins
    static final int PLV = 23;  // pressure inside left ventricle
    static final int PCSA = 24; // pressure before systemic arteries
    static final int PVC = 25;  // pressure of vena cava
    static final int VENT_FORCE = 26;
    static final int USV = 27; // standing volume
    static final int VLA = 28;
    static final int PLA = 29;
    static final int VRA = 30; // right atrium
    static final int PRA = 31; // right atrium
    static final int ECG = 34; // ECG
    
    
    static final int Q_VSA   = 40; // BLOOD FLOW BY AORTIC VALVE
    static final int Q_VPV   = 41; // PULMONARY CAPILLARY BLOOD FLOW
    static final int Q_R_VIN = 42; // VENOUS INFLOW TO RIGHT ATRIUM
    static final int Q_L_VIN = 43; // PULMONARY VENOUS INFLOW TO LEFT ATRIUM
    static final int Q_VPA   = 44; // BLOOD FLOW BY PULMONARY VALVE
    static final int Q_VRV   = 45; // BLOOD FLOW BY TRICUSPID VALVE
    static final int Q_VLV   = 46; // BLOOD FLOW BY MITRAL VALVE
    static final int Q_VV    = 47; // SYSTEMIC PERIPHERAL BLOOD FLOW
    static final int X_PCA   = 48; // COMPUTED PRESSURES
    static final int X_PPV   = 49;
    static final int X_PCSA  = 50;
    static final int X_PVC   = 51;
            
    static final int V_0SUM  = 52; // TOTAL UNSTRESSED VOLUME
    static final int BV_FRACT = 53; // BLOOD VOLUME TOLERANCE FOR EQUILIBRIUM
    static final int BV_DEAD = 54; // DEAD SPACE VOLUME
    
    static final int X_MAX = 60;
   
    public C_CCL_Model(MainFrame theMainFrame, G_CCL_Pane theGraphPane) {
        super(theMainFrame,theGraphPane);
    }

    
    
            /**
             * RSA_BY_COMPLIANCE_CORR scales how far systemic arterial resistance moves per unit
             * change of CSA; the two RELAXED volumes are the ventricular volumes below which
             * ComputeP lowers atrial pressure.
             */
            double
              RSA_BY_COMPLIANCE_CORR=0,
              VLV_RELAXED=125,
              VRV_RELAXED=125;

    /**
     * x is the live state read and written each step; xPrev is the copy taken in EndOfCycle after
     * the cycle results are computed and before they are reset.
     */
    double[] x = new double[X_MAX];
    double[] xPrev = new double[X_MAX];
    double[] iv_def = new double[C_MAX];
    double[] iv_set = new double[C_MAX];
    double[] iv = new double[C_MAX];
    EHeartStimulation ecg = new EHeartStimulation();


    @Override
    public void Model_Init() {
        TimeTics = 0;
        Time_Min = 0;
        Time_Max = 5;
        CycleTime=0;
        IsOneCycle = false;
        IsNewBeat = false;
    }

    @Override
    public void Val_Init() {
        // The 0.001 s step is both the Euler increment in ComputeV and the grid that Heart_Init
        // rounds Period to.
        StepSize = 0.001;
        TotalTime = 0;

// Correction of systemic arterial resistance by compliance
        RSA_BY_COMPLIANCE_CORR = -0.005;


        // Clearing all three arrays first leaves every parameter that is not set below at zero.
        for (int i=0; i<iv_def.length; i++) iv_def[i]=0;
        for (int i=0; i<iv_set.length; i++) iv_set[i]=0;
        for (int i=0; i<iv.length; i++) iv[i]=0;

        iv_def[HR] = 70;      // Heart rate, 1 / min
        iv_def[BV] = 5400;     // Blood volume
        iv_def[ISLV] = 4;     // isovolumetric stretch of left ventricule coeff.
        iv_def[ISRV] = 1.0;   // isovolumetric stretch of right ventricule coeff.
        iv_def[RTP] = 1;
        iv_def[RLA] = 0.008;
        iv_def[RRA] = 0.004;
        iv_def[CV] = 70.0;   // Venous compliance
        iv_def[RPA] = 0.0012000000000000001;
        iv_def[RPC] = 0.1;
        iv_def[CPA] = 5;      // Compliance of pulmonary arteries
        iv_def[CPV] = 16.75;   // Compliance of pulmonary veins
        iv_def[RSA] = 0.015;   // resistance of systemic arteries
        iv_def[CSA] = 1.5;     // Compliance of systemic arteries
        iv_def[V0LV] = 20;
        iv_def[V0RV] = 20;
        iv_def[V0LA] = 30;
        iv_def[V0RA] = 30;
        iv_def[VENT_LA] = 0.3;
        iv_def[VENT_LB] = 0.035;
        iv_def[VENT_RA] = 0.2;
        iv_def[VENT_RB] = 0.03;
        iv_def[V0LA] = 20;
        iv_def[RLA] = 0.003;
        iv_def[RLV] = 0.005;
        iv_def[AENT_LA] = 0.1;
        iv_def[AENT_LB] = 0.07;
        iv_def[V0RA] = 20;
        iv_def[RRA] = 0.003;
        iv_def[RRV] = 0.005;
        iv_def[AENT_RA] = 0.01;
        iv_def[AENT_RB] = 0.09;

        // Starting state: the cycle statistics are replaced at the first cycle end, while the
        // volumes and pressures seed the integration.
        for (int i=0; i<x.length; i++) x[i]=0;
        x[CO] = 3.782;
        x[PSA_MEAN] = 67.0593;
        x[SV_LV] = 50.4031;
        x[PPV_MEAN] = 3.2992;
        x[EDV_LV] = 87.5371;
        x[EDV_RV] = 92.8706;
        x[ESV_LV] = 37.1339;
        x[ESV_RV] = 42.4675;
        x[PVC_MEAN] = 1.2833;
        x[PSYS] = 106.073;   // Systolic pressure
        x[PDIAS] = 59.5764;
        x[PPA_MEAN] = 15.5849;
                
        x[VRV] = 120.0;
        x[VPA] = 53.4654;
        x[VPV] = 57.3418;
        x[VLV] = 120.0;
        x[VSA] = 100.82999999999998;
        x[VV] = 178.2941;
        
        x[PRV] =  1.3315;
        x[PPCA] =  10.6931;
        x[PPV] =  3.3526;
        x[PLV]=  3.3526;
        x[PCSA] =  60.166;
        x[PVC] =  1.3315;
       
        x[VENT_FORCE] = 0;
        x[USV] = 4379.8925;
        x[ECG] = 0;
        
          x[VLA]=100;
          x[PLA]=0;
          x[VRA]=100;
          x[PRA]=0;
          
          // iv_set starts as a copy of the defaults, and InValues then copies it into iv, so all
          // three agree after initialisation.
          System.arraycopy(iv_def, 0, iv_set, 0, iv_def.length);

          Model_Init();
          InValues();                       

          // Dead volume is the part of iv[BV] held neither in the eight compartments nor in the
          // unstressed volumes; with the defaults this is 5400 - 80 - 829.9313 = 4490.0687 ml. It
          // must come after InValues, because Voli_Init fills x[V_0SUM].
          x[BV_DEAD]= iv[BV] - x[V_0SUM] - (x[VRA] + x[VRV] + x[VPA] + x[VPV] + x[VLA] + x[VLV] + x[VSA] + x[VV]);
// End of INIT
CycleTime=Period;
    }

// After change of level configuration
    @Override
    public void InValues() {
        // iv must be filled before Heart_Init, which reads iv[HR]; Voli_Init reads iv_set
        // directly.
        System.arraycopy(iv_set, 0, iv, 0, iv.length);
        Heart_Init();
        Voli_Init();
    }

    void Voli_Init()
    {
// Sum of the four chamber unstressed volumes, 4 × 20 = 80 ml with the defaults; the tolerance set
// next is 0.2 % of blood volume, 10.8 ml for 5400 ml.
x[V_0SUM] = iv_set[V0LV] + iv_set[V0RV] + iv_set[V0LA] + iv_set[V0RA];
// tolerance of the blood volume balance
x[BV_FRACT] = iv_set[BV] * 0.002;
    }
// Firt calls after change of frequency
    void Heart_Init()
    {
// period (duration of heart cycle, sec)
        Period = 60. / iv[HR];
// Period MUST be a multiple of Step to avoid truncation error
        Period = Math.round(Period/StepSize)*StepSize;
        // With HR 70 the period is 60/70 = 0.857142... s, which the rounding above turns into 857
        // steps, 0.857 s; the stimulation source gets this rounded value, so its timing stays on
        // the step grid.
        ecg.SetPeriod(Period);
    }

    /**
     * Turns the per-step sums and extremes of the finished cycle into cycle results, then corrects
     * the venous volume for drift.
     */
    void End_Cycle_Compute()
    {
        double
              xdiv, VNON;

        // The mean pressures arrive as sums over the cycle's steps, so multiplying by 1/TimeTics
        // averages them; when TimeTics is zero the sums are left unchanged instead of dividing by
        // zero.
        if (TimeTics > 0)
            xdiv = 1.0 / TimeTics;
         else
           xdiv = 1;

// SV Stroke volume
        x[SV_LV] = x[EDV_LV] - x[ESV_LV];
        // Cardiac output in L/min from ml per beat, e.g. 50.4031 ml × 70 × 0.001 = 3.528.
        x[CO] = x[SV_LV] * iv[HR] * 0.001;

// average values
        x[PSA_MEAN] = x[PSA_MEAN] * xdiv;
        x[PVC_MEAN] = x[PVC_MEAN] * xdiv;
        x[PPV_MEAN] = x[PPV_MEAN] * xdiv;
        x[PPA_MEAN] = x[PPA_MEAN] * xdiv;

      // USV reports the dead volume that was fixed in Val_Init.
      x[USV] = x[BV_DEAD];

      // restore the blood volume balance when it drifts beyond the tolerance
      VNON = x[VRV] + x[VRA] + x[VPA] + x[VPV] + x[VLV] + x[VLA] + x[VSA] + x[BV_DEAD] + x[V_0SUM];
      // If the total held volume differs from iv[BV] by more than BV_FRACT, the whole gap goes
      // into VV; e.g. a total of 5415 ml against 5400 ml (gap 15 > 10.8) sets VV 15 ml lower.
      // Smaller drifts are left alone.
      if (Math.abs(iv[BV] - VNON - x[VV]) > x[BV_FRACT])
          x[VV] = iv[BV] - VNON;
    }

    /**
     * Seeds each extreme with its current value so UpdateStates can widen it over the next cycle,
     * and zeroes the sums, the step count and the cycle clock.
     */
    void End_Cycle_Init()
    {
// INITIALIZE CYCLE EXTREMES AND SUMS
        x[EDV_LV] = x[VLV];
        x[EDV_RV] = x[VRV];
        x[PSYS] = x[PCSA];
        x[PDIAS] = x[PCSA];

        x[ESV_LV] = x[VLV];
        x[ESV_RV] = x[VRV];
        x[PSA_MEAN] = 0;
        x[PVC_MEAN] = 0;
        x[PPV_MEAN] = 0;
        x[PPA_MEAN] = 0;

        TimeTics = 0;
        CycleTime=0;
    }
@Override
    public void EndOfCycle()
    {
        // Results are computed before the snapshot, so xPrev holds the finished cycle's
        // statistics, and before End_Cycle_Init overwrites them.
        End_Cycle_Compute();
        System.arraycopy(x,0,xPrev,0,x.length);
        End_Cycle_Init();
    }

    void UpdateStates()
    {
        // Adds this step's upstream pressures to the sums that End_Cycle_Compute averages.
        x[PPA_MEAN] = x[PPA_MEAN] + x[PPCA] ;
        x[PPV_MEAN] = x[PPV_MEAN] + x[PPV] ;
        x[PSA_MEAN] = x[PSA_MEAN] + x[PCSA] ;
        x[PVC_MEAN] = x[PVC_MEAN] + x[PVC] ;

// track end-diastolic and end-systolic volumes and arterial pressure extremes
        if (x[EDV_LV]<x[VLV]) x[EDV_LV]=x[VLV];
        // EDV is the largest and ESV the smallest ventricular volume seen in the cycle; PSYS and
        // PDIAS are the extremes of PCSA. These use the volumes from before this step's ComputeV.
        if (x[ESV_LV]>x[VLV]) x[ESV_LV]=x[VLV];

        if (x[PDIAS]>x[PCSA]) x[PDIAS]=x[PCSA];
        if (x[PSYS]<x[PCSA]) x[PSYS]=x[PCSA];
        if (x[EDV_RV]<x[VRV]) x[EDV_RV]=x[VRV];
        if (x[ESV_RV]>x[VRV]) x[ESV_RV]=x[VRV];
    }


    /**
     * Passive atrial pressure, growing exponentially with volume above V0LA; at vla = V0LA it
     * equals AENT_LA, 0.1.
     */
    double V2p_LA(double vla)
    {
         return iv[AENT_LA]*Math.exp(( vla - iv[V0LA]) * iv[AENT_LB]);
    }

        /**
         * Right-atrial counterpart; at vra = V0RA it equals AENT_RA, 0.01.
         */
        double V2p_RA(double vra)
    {
         return iv[AENT_RA]*Math.exp(( vra - iv[V0RA]) * iv[AENT_RB]);
    }

    /**
     * Maps pI, converted by kPa2mmHg, plus caval pressure to a resistance: zero when the sum is
     * not positive, otherwise 0.1·exp(dp·0.3/7.6), e.g. dp = 10 gives about 0.148.
     */
    double VC_Pressure2Resistance(double pI_kPa, double pVC_mmHg)
    {
        double
              dp,
              r;
        final double P0 = 0.1; // mmHg
        final double k=0.3; // mmH2O/kPa
        final double mmH2O_mmHg = 7.6;
        dp = kPa2mmHg(pI_kPa) + pVC_mmHg;

        if(dp <= 0)
            r = 0.0;
           else
            r = P0*Math.exp (dp * k / mmH2O_mmHg);

           return r;
    }

    /**
     * Explicit Euler step: each volume gains inflow minus outflow times StepSize. Every flow
     * leaves one compartment and enters the next, so the total is kept except where the ventricle
     * clamps at zero act. It uses flows from this step's ComputeQ, so it runs last.
     */
    void ComputeV()
    {
        x[VLV]=Math.max(x[VLV]+(x[Q_VLV] - x[Q_VSA])*StepSize, 0 );
        x[VRV]=Math.max(x[VRV]+(x[Q_VRV] - x[Q_VPA])*StepSize, 0 );
        x[VPA]= x[VPA]+(x[Q_VPA] - x[Q_VPV])*StepSize;
        x[VPV]= x[VPV]+(x[Q_VPV] - x[Q_L_VIN])*StepSize;
        x[VSA]= x[VSA]+(x[Q_VSA] - x[Q_VV])*StepSize;
        x[VV]= x[VV]+ (x[Q_VV] - x[Q_R_VIN])*StepSize;

          x[VLA]=x[VLA]+(x[Q_L_VIN] - x[Q_VLV])*StepSize;

          x[VRA]=x[VRA]+(x[Q_R_VIN] - x[Q_VRV])*StepSize;
    }

    void ComputeP()
    {
    // VENT_FORCE only stores the ventricular activation; the pressures below query the stimulation
    // again at the same CycleTime.
    x[VENT_FORCE] = ecg.GetVentricleForce(CycleTime);

    // Active part (volume above V0LA × atrial force × ISLV), plus the passive exponential, minus
    // the cube-root gap when the ventricle is below 125 ml; e.g. VLV = 64 subtracts 5 - 4 = 1. The
    // max keeps that term at zero for larger VLV.
    x[PLA]= Math.max(x[VLA] - iv[V0LA], 0) * (ecg.GetAtriumForce(CycleTime) * iv[ISLV])
            +V2p_LA(x[VLA]) - Math.max(Math.pow(VLV_RELAXED,1.0/3.0) - Math.pow(x[VLV],1.0/3.0),0);

    // Active ventricular term plus a passive exponential that is zero at V0LV because of the -1.
    x[PLV] = (x[VLV] - iv[V0LV]) * (ecg.GetVentricleForce(CycleTime) * iv[ISLV]) + iv[VENT_LA]*(Math.exp( (x[VLV] - iv[V0LV])*iv[VENT_LB] )-1);

    // Mirrors the left atrium, using ISRV, V0RA and the right ventricle's volume.
    x[PRA]= Math.max(x[VRA] - iv[V0RA], 0) * (ecg.GetAtriumForce(CycleTime) * iv[ISRV])
            +V2p_RA(x[VRA]) - Math.max(Math.pow(VRV_RELAXED,1.0/3.0) - Math.pow(x[VRV],1.0/3.0),0);

    x[PRV] = (x[VRV] - iv[V0RV])*(ecg.GetVentricleForce(CycleTime) * iv[ISRV]) + iv[VENT_RA]*(Math.exp( (x[VRV] - iv[V0RV])*iv[VENT_RB] )-1);

        // Vessel pressures are volume over compliance, e.g. the default VSA 100.83 / 1.5 = 67.22.
        x[X_PCA]=x[VPA]*1.0/iv[CPA]; // pulm arteries COMPLIANCE
        x[X_PPV]=(x[VPV])*1.0/iv[CPV];  // Pulm veins
        x[X_PCSA]=x[VSA]*1.0/iv[CSA]; // systemic arteries
        x[X_PVC]=x[VV]*1.0/iv[CV]; // veins
    }

    void ComputeQ()
    {
        // Each flow is a pressure difference over a resistance, using the pressures from this
        // step's ComputeP.
        x[Q_R_VIN]=(x[X_PVC]- x[PRA])*1.0/(iv[RRA]);
        x[Q_VRV]=(x[PRA] - x[PRV])*1.0/iv[RRV];
        if (x[Q_VRV]<0) x[Q_VRV]=0; // tricuspid valve closed
        x[Q_VPA]=(x[PRV] - x[X_PCA])*1.0/iv[RPA];
        if (x[Q_VPA]<0) x[Q_VPA]=0; // pulmonary valve closed
        x[Q_VPV]=(x[X_PCA]  - x[X_PPV])*1.0/iv[RPC];
        x[Q_L_VIN]=(x[X_PPV] - x[PLA])*1.0/iv[RLA];
        x[Q_VLV]=(x[PLA] - x[PLV])*1.0/iv[RLV];
        if (x[Q_VLV]<0) x[Q_VLV]=0; // mitral valve closed
        x[Q_VSA]=(x[PLV] - x[X_PCSA])*1.0/iv[RSA];
        if (x[Q_VSA]<0) x[Q_VSA]=0; // aortic valve closed
        // Peripheral flow from systemic arteries to veins has no valve, so it is not clipped.
        x[Q_VV]=(x[X_PCSA] - x[X_PVC])*1.0/iv[RTP];

          // Upstream pressure of each resistance: with the valve open, PPCA = X_PCA + (PRV -
          // X_PCA) = PRV, and PCSA likewise equals PLV; with it closed, each equals the vessel
          // pressure. PPV and PVC work out to PLA and PRA.
          x[PPCA]=(x[X_PCA] + x[Q_VPA]*iv[RPA]);
          x[PPV]=(x[X_PPV] - x[Q_L_VIN]*iv[RLA]);
          x[PCSA]=(x[X_PCSA] + x[Q_VSA]*iv[RSA]);
          x[PVC]=(x[X_PVC] - x[Q_R_VIN]*iv[RRA]);
    }

           @Override
    public void OneStep()           //////////////////////////////////////////////////////////////  MAIN COMPUTE
    {
    // Resistance is rebuilt each step from its default and the change in CSA, so iv[RSA] never
    // keeps a value copied from iv_set; e.g. CSA 2.5 gives 0.015 + 1.0 × (-0.005) = 0.010.
    iv[RSA] = iv_def[RSA] + (iv[CSA] - iv_def[CSA]) * RSA_BY_COMPLIANCE_CORR;
    x[ECG] = ecg.GetECG(CycleTime);
    // Order matters: pressures from the current volumes, then flows, then statistics on the
    // pre-step values, then new volumes.
    ComputeP();
    ComputeQ();
    UpdateStates();
    ComputeV();

New_Time(); // auxiliary time
New_Cycle(); // end of cycle handling
    }

}
