/*
 * Simulates a left atrium and ventricle filled from a fixed venous pressure CVP and ejecting into
 * one systemic arterial compliance that drains through RTP. Each OneStep computes pressures and
 * flows and refines the step in which ventricular pressure first exceeds aortic pressure. It then
 * Euler-integrates three volumes, adds to stroke work, saves the previous-step values and updates
 * the cycle extremes. Parameters follow an iv_def, iv_set, iv scheme, with iv filled by InValues.
 * EndOfCycle derives stroke volume, output and mean pressure, snapshots x into xPrev and resets.
 */
package CFL;

import javax.swing.JOptionPane;

public class C_IHL_Model extends C_Model {
        /**
         * Indices into iv_def, iv_set and iv, all below C_MAX (20).
         */
        static final int STEP = 1;
        static final int HR = 2;
        static final int CVP = 3;
        static final int V0LV = 4;
        static final int ISV = 5;
        static final int VENT_A = 6;
        static final int VENT_B = 7;
        static final int CSA = 8;
        static final int RFILL = 9;
        static final int RAR = 11;
        static final int RTP = 12;
        static final int V0LA = 15;
        static final int RAV_VALVE = 16;
        static final int AENT_A = 18;
        static final int AENT_B = 19;
        static final int C_MAX = 20;

// lv model state variables names
static final int TIME = 1;
/**
 * Indices into x and xPrev, all below X_MAX (20).
 */
static final int SV = 2;
static final int EDV = 3;
static final int ESV = 4;
static final int CO = 5;
static final int VLV = 6;

static final int PSA_MEAN = 7;
static final int PSYS = 8;
static final int PSA = 9;

static final int PDIAS = 10;
static final int PLV = 11;
static final int VSA = 12;

static final int EDP = 13;
static final int ESP = 14;

static final int VLA = 17;
static final int PLA = 18;
static final int ECG = 19;

static final int X_MAX = 20;

        /**
         * Previous-step values: OneStep uses them to detect the valve crossing and to measure
         * volume change for stroke work.
         */
        double oldPAo;
        double oldPLV;
        double oldVLV;
        double oldVsa;
        double PAo;
        /**
         * Flows are kept in fields between ComputeQ and the integration in OneStep, not in x.
         */
        double QlVin; // inflow into left atrium
        double QlAV; // flow through atrioventricular valve
        double QlVout; // outflow from left ventricle
        double QPer; // peripheral outflow
        double Enow;

    public C_IHL_Model(MainFrame theMainFrame, G_IHL_Pane theGraphPane) {
        super(theMainFrame,theGraphPane);
    }

   /**
    * Stroke work sums, in mmHg·ml and in joules, cleared at each cycle end.
    */
   double
           VLV_RELAXED = 125,
           strokeWork_mmHg_ml,
           strokeWork_J;


    EHeartStimulation ecg = new EHeartStimulation();

    double x[]= new double[X_MAX];
    double xPrev[] = new double[X_MAX];
    double iv_def[] = new double[C_MAX];
    double iv_set[] = new double[C_MAX];
    double iv[] = new double[C_MAX];

    /**
     * Slope of RAR against the change in CSA, applied in OneStep.
     */
    double RAR_BY_COMPLIANCE_CORR = 0;


    double V2p_LV(double v)
    {
        // Passive ventricular pressure; at v = V0LV it equals VENT_A, 0.35 mmHg.
        return iv[VENT_A] * Math.exp((v - iv[V0LV]) * iv[VENT_B]);

    }

    double V2p_LA(double vla)
    {
         return iv[AENT_A]*Math.exp(( vla - iv[V0LA]) * iv[AENT_B]);
    }

    @Override
      public void Model_Init() {
        QlVin = 0;
        QlAV = 0;
        QlVout = 0;
        QPer = 0;
        TimeTics = 0;
        Time_Min = 0.0;
        Time_Max = 5.0;
        CycleTime = 0.;
        IsOneCycle = false;
        IsNewBeat = false;
   }

    @Override
    public void Val_Init() {
        StepSize = 0.001;
        TotalTime = 0;
// RAR_BY_COMPLIANCE_CORR
        RAR_BY_COMPLIANCE_CORR = -0.008;

        for (int i=0; i<iv_def.length; i++) iv_def[i]=0;
        for (int i=0; i<iv_set.length; i++) iv_set[i]=0;
        for (int i=0; i<iv.length; i++) iv[i]=0;

        iv_def[HR] = 70;
        iv_def[CVP] = 10;
        iv_def[V0LV] = 20;
        iv_def[ISV] = 4;
        iv_def[VENT_A] = 0.35; // k_pv
        iv_def[VENT_B] = 0.035;  // k_pv
        iv_def[CSA] = 1.5;
        iv_def[RAR] = 0.02;
        iv_def[RTP] = 1.0;
        iv_def[V0LA] = 20.0;
        iv_def[RFILL] = 0.003;
        iv_def[RAV_VALVE] = 0.005;
        iv_def[AENT_A] = 0.1;
        iv_def[AENT_B] = 0.07;

        x[SV] = 55.16;
        x[EDV] = 95.97;
        x[ESV] = 40.81;
        x[CO] = 4.14;
        x[VLV] = 95.97;

        x[PSA_MEAN] = 71.91;
        x[PSYS] = 112.8;
        x[PSA] = 56.24;
        x[PDIAS] = 54.95;
        x[PLV] = 4.99;
        x[VSA] = 94.87;

        x[EDP] = 4.99;
        x[ESP] = 84.26;

        x[ECG] = 0;

        x[VLA]=0;
        x[PLA]=0;

        // iv_set starts as the defaults; InValues then copies it into iv.
        System.arraycopy(iv_def,0,iv_set,0,iv_def.length);

        // The aortic pressure and the previous-step volumes start from the initial arterial state.
        PAo = x[PSA];
        oldPAo = x[PSA];
        oldVLV = x[VLV];
        oldVsa = x[VSA];

        Model_Init();
        InValues();
        // Overrides the zero set by Model_Init, so the run starts with CycleTime equal to one
        // Period.
        CycleTime=Period;

    }

    void Heart_Init()
    {
// period (duration of heart cycle, sec)
        Period = 60. / iv[HR];
// Period MUST be a multiple of Step to avoid truncation error
          Period = Math.round(Period/StepSize)*StepSize;
        // With HR 70 the rounded period is 857 steps, 0.857 s, and the stimulation source gets
        // that value.
        ecg.SetPeriod(Period);
    }

// After change of level configuration
    @Override
    public void InValues()
    {
        // Heart_Init reads iv[HR], so the copy must come first.
        System.arraycopy(iv_set,0,iv,0,iv.length);
        Heart_Init();
    }

    void End_Cycle_Compute()
    {
// SV Stroke volume
        x[SV]=x[EDV]-x[ESV];
        x[CO]=x[SV]*iv[HR]*0.001;
        // Divides the summed PSA by the step count estimated from CycleTime, e.g. 0.857 / 0.001 =
        // 857 steps.
        x[PSA_MEAN] = x[PSA_MEAN] / ( CycleTime / StepSize );
    }

    void End_Cycle_Init()
    {
        // Seeds the extremes with current values for UpdateStates to widen, and clears the sums,
        // step count, clock and stroke work.
        x[ESV] = x[VLV];
        x[EDV] = x[VLV];
        x[PSYS] = x[PSA];
        x[PDIAS] = x[PSA];
        x[EDP] = x[PLV];
        x[ESP] = x[PLV];
        x[PSA_MEAN] = 0;
        TimeTics = 0;
        CycleTime = 0;
        strokeWork_mmHg_ml = 0;
        strokeWork_J = 0;
    }
@Override
    public void EndOfCycle()
    {
        End_Cycle_Compute();
        System.arraycopy(x,0,xPrev,0,x.length);
        End_Cycle_Init();
    }

    void UpdateStates()
    {
     // EDV and ESV keep the volume extremes of the cycle; EDP and ESP record ventricular pressure
     // at the moment each extreme was reached.
     if(x[VLV] > x[EDV])
        {
            x[EDV] = x[VLV];
            x[EDP] = x[PLV];
        }
     if(x[VLV] < x[ESV])
        {
            x[ESV] = x[VLV];
            x[ESP] = x[PLV];
        }
      if(x[PSYS] < x[PSA])
      {
          x[PSYS] = x[PSA];
      }
      if(x[PDIAS] > x[PSA])
      {
          x[PDIAS] = x[PSA];
      }

    x[PSA_MEAN] = x[PSA_MEAN] + x[PSA];
    }

    void ComputeP()
    {
        // Same form as the closed-loop atrium: active part via ISV, plus the passive exponential,
        // minus the cube-root gap while VLV is below 125 ml.
        x[PLA] = Math.max(x[VLA] - iv[V0LA], 0) * (ecg.GetAtriumForce(CycleTime)* iv[ISV] ) + V2p_LA(x[VLA])
        - Math.max(Math.pow(VLV_RELAXED,1.0/3.0) - Math.pow(x[VLV],1.0/3.0),0);

        x[PLV] = (x[VLV] - iv[V0LV]) * ( ecg.GetVentricleForce(CycleTime) * iv[ISV] ) + V2p_LV( x[VLV] );


        // At the start, 94.87 / 1.5 = 63.25 mmHg.
        PAo = x[VSA] * 1/iv[CSA]; // mmHg
    }

    void ComputeQ()
    {
        // Filling from CVP has no valve and is not clipped, so it reverses when PLA exceeds CVP.
        QlVin = ((iv[CVP] - x[PLA]) / iv[RFILL]);

        QlAV = ((x[PLA]-x[PLV]) / iv[RAV_VALVE]);
        if(QlAV < 0.0)
           QlAV = 0.0;

        QlVout = ((x[PLV] - PAo) / iv[RAR]);
        if(QlVout < 0.0)
           QlVout = 0.0;

        // Peripheral outflow drains to zero pressure through RTP.
        QPer = PAo / iv[RTP];

        // PSA equals PLV while QlVout is positive and PAo while it is clipped to zero.
        x[PSA] = PAo + QlVout * iv[RAR];

    }

@Override
    public void OneStep()         //////////////////////////////////////////////////////////////  MAIN COMPUTE
    {
            double dPAo = 0.0;
            double dPLV = 0.0;
            double dDiff = 0.0;
            double dtStar = 0.0;

        x[ECG] = ecg.GetECG(CycleTime);
        // e.g. CSA 2.5 gives 0.02 + 1.0 × (-0.008) = 0.012.
        iv[RAR] = iv_def[RAR] + (iv[CSA] - iv_def[CSA]) * RAR_BY_COMPLIANCE_CORR;
        ComputeP();
        ComputeQ();
          // True only on the step where ventricular pressure moves from below to above aortic
          // pressure.
          if(x[PLV] > PAo && oldPLV < oldPAo )
          {
              // dtStar is taken from the pressure gap over the difference in their rates of fall,
              // with 0.5 used when that difference is under 0.001.
              dPAo = (oldPAo - PAo) / StepSize;
              dPLV = (oldPLV - x[PLV]) / StepSize;
              dDiff = dPAo - dPLV;
              if(dDiff < 0.001)
                  dtStar = 0.5;
              else
                  dtStar = (PAo - x[PLV]) / dDiff;
              // dtStar is capped at StepSize with an error dialog; with the default 0.001 step,
              // the 0.5 fallback always takes this path.
              if(dtStar > StepSize) {
                  dtStar = StepSize;
                      JOptionPane.showMessageDialog(null, "Step too big!", "Error", JOptionPane.ERROR_MESSAGE);
              }
                    // VLV and VSA restart from their previous-step values and move by equal
                    // amounts in opposite directions, keeping their sum; pressures and flows are
                    // then recomputed from these volumes.
                    x[VLV] = oldVLV - ((PAo - x[PLV]) * 1/iv[RAR] * dtStar * 0.5);
                    x[VSA] = oldVsa + ((PAo - x[PLV]) * 1/iv[RAR] * dtStar * 0.5);
                ComputeP();
                ComputeQ();
          }

       // QlAV moves volume from atrium to ventricle and QlVout from ventricle to arteries, so only
       // QlVin and QPer change the total.
       x[VLA] = x[VLA] + ( QlVin - QlAV ) *  StepSize;
       x[VLV] = x[VLV] + ( QlAV - QlVout ) *  StepSize;
       x[VSA] = x[VSA] + ( QlVout - QPer ) *  StepSize;

        // Only shrinking steps count, e.g. ΔV = -1 ml at PLV 100 mmHg adds 100 mmHg·ml and 1e-6 ×
        // 100 × 101300/760 ≈ 0.0133 J.
        double deltaV_ml = x[VLV] - oldVLV;  // Объем ΔV в мл
        double deltaV_m3 = deltaV_ml * 1e-6;  // Конвертация ΔV в м³
        double plv_Pa = x[PLV] * 101300 / 760; // P_LV в Паскалях

        // Добавляем в сумму только отрицательные значения ΔV
        if (deltaV_ml < 0) {
            strokeWork_mmHg_ml = strokeWork_mmHg_ml + Math.abs(deltaV_ml * x[PLV]);
            // Вычисляем работу в джоулях
            strokeWork_J = strokeWork_J + Math.abs((deltaV_m3 * plv_Pa));
        }

        // Сохраняем текущие значения для следующего шага
        oldPLV = x[PLV];
        // Saved after integration, so the next step compares against this step's pressures and
        // volumes.
        oldPAo = PAo;
        oldVLV = x[VLV];
        oldVsa = x[VSA];

        // Here UpdateStates runs after New_Time and on the integrated volumes, before New_Cycle.
        New_Time();
        UpdateStates();
        New_Cycle();
   }

}
