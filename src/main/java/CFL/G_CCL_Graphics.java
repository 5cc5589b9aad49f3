/*
 * Builds a fixed-layout Swing panel for a circulation model, with manometers for four pressures,
 * value selectors for the model inputs, and drawn heart and vessel views. A change in any selector
 * goes through one shared listener to ChangedValuesToModel, which writes every selector value into
 * the model's iv_set array. Going the other way, UpdateValues copies outputs from the model's x
 * and xPrev arrays into fields, and paint pushes those fields into the manometers and labels while
 * drawing vessels behind and in front of the child components. Displays therefore show new model
 * values only after UpdateValues runs and a paint follows. Config changes reach the panel through
 * stateChanged, which recolours the vessel views.
 */
package CFL;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Is the listener for the shared G_Config object, and also a container whose children are placed
 * at absolute pixel positions through XYConstraints.
 */
public class G_CCL_Graphics extends JPanel implements ChangeListener
{
    static final long MAX_REDRAW_PERIOD_MS = 30;

    /**
     * Both getters return these shared static instances, so a caller that mutates the returned
     * Dimension changes it for every panel.
     */
    final static Dimension PREFERED_SIZE = new Dimension(800, 450);
    final static Dimension MINIMUM_SIZE = new Dimension(800, 350);
    /**
     * Set by doLayout and cleared by paint, so the whole panel gets a white fill once after each
     * layout pass.
     */
    boolean _relayoutDone;

    Heart _heart;
    Vessel _vVenaCava;
    Vessel _vVenaPulm;
    Vessel _aPulm;
    Vessel _aorta;
    Resistance _resPer;

    C_CCL_Model _model;

    G_Artery _gAorta;
    G_Artery _gAPulm;
    G_Heart _gHeart;
    G_Vein _gVenaCava;
    G_Vein _gVenaPulm;

    boolean _respMode;

    long _lastPaintTime = 0;

    public G_ValueSelector _gSelectorHR;
    public G_ValueSelector _gSelectorBloodVolume;
    public G_ValueSelector _gSelectorAortaCompliance;
    public G_ValueSelector _gSelectorComplianceArteriaPulm;
    public G_ValueSelector _gSelectorPeripheralResistance;
    public G_ValueSelector _gSelectorLungsResistance;
    public G_ValueSelector _gSelectorContractilityLV;
    public G_ValueSelector _gSelectorContractilityRV;

    public JLabel _gQVout;
    public JLabel _gVV;

    public JLabel _labelPartery;

    /**
     * Cached model outputs, written only by UpdateValues and read only by paintComponentFG when
     * the panel paints.
     */
    double _pAorta;
    double _pVCava;
    double _pVCavaMean;
    double _pAPulm;
    double _pVPulm;
    double _pVPulmMean;
    double _qCO;
    double _vv;
    double _pAortaMin;
    double _pAortaMax;
    double _pAortaMean;
    double _pAPulmMean;

    G_Manometer _gPVPulm;
    G_Manometer _gPVCava;
    G_Manometer _gPAorta;
    G_Manometer _gPAPulm;

    /**
     * The width and height set here are independent of PREFERED_SIZE and MINIMUM_SIZE, which the
     * size getters report to the parent layout.
     */
    public G_CCL_Graphics(final int width, final int height, C_CCL_Model model, Heart heart, Vessel vVenaCava, Vessel vVenaPulm, Vessel aorta, Vessel aPulm, Resistance resPer, Resistance resLungs)
    {
        setSize(width, height);

        setLayout(new XYLayout());
        setBackground(Color.white);

        _heart = heart;
        _vVenaCava = vVenaCava;
        _aorta = aorta;
        _vVenaPulm = vVenaPulm;
        _aPulm = aPulm;
        _model = model;
        _resPer = resPer;

        _gQVout = new JLabel("-- ml");
        // A freshly created JLabel has bounds of 0 by 0, so the constraint gets zero width and
        // height at this point.
        add(_gQVout, new XYConstraints(425, 255, _gQVout.getWidth(), _gQVout.getHeight()));

        _gPVCava = new G_Manometer("[mmHg]", 0, 20.0f, new float[]{0, 10, 20});
        _gPVCava.SetElementSize(100, 100);
        // The marker name "mean" must match the string later passed to SetMarkerValue, because
        // markers are updated by name.
        _gPVCava.AddMarker("mean", "mean", 5);
        _gPVCava.SetTicks(5.0f, 5);
        add(_gPVCava, new XYConstraints(698, 150, _gPVCava.getWidth(), _gPVCava.getHeight()));

        _gPVPulm = new G_Manometer("[mmHg]", 0, 20.0f, new float[]{0, 10, 20});
        _gPVPulm.SetElementSize(110, 100);
        _gPVPulm.AddMarker("mean", "mean", 5);
        _gPVPulm.SetTicks(5.0f, 5);
        add(_gPVPulm, new XYConstraints(0, 150, _gPVPulm.getWidth(), _gPVPulm.getHeight()));

        // The aorta gauge gets three named markers, which paintComponentFG fills from PDIAS, PSYS
        // and PSA_MEAN.
        _gPAorta = new G_Manometer("Aorta [mmHg]", 0, 170.0f, new float[]{0, 50, 100, 150, 200});
        _gPAorta.SetTicks(10.0f, 4);
        _gPAorta.SetElementSize(110, 250);
        _gPAorta.AddMarker("max", "max", 10);
        _gPAorta.AddMarker("mean", "mean", 5);
        _gPAorta.AddMarker("min", "min", 0);
        add(_gPAorta, new XYConstraints(600, 0, _gPAorta.getWidth(), _gPAorta.getHeight()));

        _gPAPulm = new G_Manometer("Aa. pulm. [mmHg]", 0, 170.0f, new float[]{0, 50, 100, 150, 200});
        _gPAPulm.SetTicks(10.0f, 4);
        _gPAPulm.SetElementSize(130, 250);
        _gPAPulm.AddMarker("mean", "mean", 5);
        add(_gPAPulm, new XYConstraints(100, 0, _gPAPulm.getWidth(), _gPAPulm.getHeight()));

        // Heart rate default comes from iv_def[HR], cast to int, so a fractional default is
        // truncated.
        _gSelectorHR = new G_ValueSelector("HR [1/min]", new Integer[]{40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160}, (int) model.iv_def[C_CCL_Model.HR], 1, 0, "North", 100);
        add(_gSelectorHR, new XYConstraints(300, 140, _gSelectorHR.getWidth(), _gSelectorHR.getHeight()));

        // The default iv_def[BV] is divided by 1000 for display in litres, and 1000 is passed as
        // the factor, so 5000 shows as 5.
        _gSelectorBloodVolume = new G_ValueSelector("Blood Volume [l]", new Double[]{3d, 3.5d, 4d, 4.2d, 4.4d, 4.6d, 4.8d, 5d, 5.2d, 5.4d, 5.6d, 5.8d, 6d, 6.2d, 6.4d}, model.iv_def[C_CCL_Model.BV] / 1000, 1000, 0, "North", 150);
        add(_gSelectorBloodVolume, new XYConstraints(260, 0, _gSelectorBloodVolume.getWidth(), _gSelectorBloodVolume.getHeight()));
        _gSelectorBloodVolume.SetSpinnerWidth(90);

        // Unlike the other selectors on the panel, the aorta compliance default is the fixed 1.5
        // and is not read from iv_def.
        _gSelectorAortaCompliance = new G_ValueSelector("Compliance [ml/mmHg]", new Double[]{0.5d, 1d, 1.5d, 2d}, 1.5d, 1, 0, "North", 150);
        add(_gSelectorAortaCompliance, new XYConstraints(500, 195, _gSelectorAortaCompliance.getWidth(), _gSelectorAortaCompliance.getHeight()));

        // created and listened to, but not placed on the panel
        _gSelectorComplianceArteriaPulm = new G_ValueSelector("Compliance [%]", new Integer[]{25, 50, 75, 100}, 50, 0.03);

        // The TPR and TLR defaults come straight from iv_def with factor 1, so they show in model
        // units.
        _gSelectorPeripheralResistance = new G_ValueSelector("TPR [mmHg/(ml/s)]", new Double[]{0.2d, 0.4d, 0.6d, 0.8d, 1d, 1.2d, 1.4d, 1.6d, 1.8d, 2d}, model.iv_def[C_CCL_Model.RTP], 1, 0, "North", 200);
        add(_gSelectorPeripheralResistance, new XYConstraints(585, 315, _gSelectorPeripheralResistance.getWidth(), _gSelectorPeripheralResistance.getHeight()));

        _gSelectorLungsResistance = new G_ValueSelector("TLR [mmHg/(ml/s)]", new Double[]{0.02d, 0.04d, 0.08d, 0.1d, 0.12d, 0.14d, 0.16d, 0.18d, 0.2d, 0.25d, 0.3d, 0.35d, 0.4d, 0.45d, 0.5d}, model.iv_def[C_CCL_Model.RPC], 1, 0, "North", 200);
        add(_gSelectorLungsResistance, new XYConstraints(6, 295, _gSelectorLungsResistance.getWidth(), _gSelectorLungsResistance.getHeight()));

        // The default is iv_def[ISRV] times 100, with factor 1/100: an iv_def[ISRV] of 1 shows as 100 %.
        _gSelectorContractilityRV = new G_ValueSelector("Contractility RV [%]", new Integer[]{5, 10, 25, 50, 75, 100, 125, 150}, (int) (100 * model.iv_def[C_CCL_Model.ISRV]), 1d/100d, 4, "North", 140);
        add(_gSelectorContractilityRV, new XYConstraints(200, 195, _gSelectorContractilityRV.getWidth(), _gSelectorContractilityRV.getHeight()));

        // LV uses 25 instead of 100: an iv_def[ISLV] of 4 shows as 100 %, with factor 1/25.
        _gSelectorContractilityLV = new G_ValueSelector("Contractility LV [%]", new Integer[]{5, 10, 25, 50, 75, 100, 125, 150}, (int) (25 * model.iv_def[C_CCL_Model.ISLV]), 1d/25d, 2, "North", 140);
        add(_gSelectorContractilityLV, new XYConstraints(360, 195, _gSelectorContractilityLV.getWidth(), _gSelectorContractilityLV.getHeight()));

        _gHeart = new G_Heart(215, 200, _heart);
        add(_gHeart, new XYConstraints(270, 250, _gHeart.getWidth(), _gHeart.getHeight()));

        _gAorta = new G_Artery(230, 100, "A o r t a", 0.5f, _aorta);
        add(_gAorta, new XYConstraints(450, 212, _gAorta.getWidth(), _gAorta.getHeight()));

        _gAPulm = new G_Artery(170, 100, "Aa. pulmonales", 0.3f, _aPulm);
        add(_gAPulm, new XYConstraints(100, 212, _gAPulm.getWidth(), _gAPulm.getHeight()));

        _gVenaCava = new G_Vein(250, 100, 26, "V. cava sup. et inf.", 0.1f, _vVenaCava);
        add(_gVenaCava, new XYConstraints(430, 350, _gVenaCava.getWidth(), _gVenaCava.getHeight()));

        _gVenaPulm = new G_Vein(230, 100, 26, "Vv. pulmonales", 0.1f, _vVenaPulm);
        add(_gVenaPulm, new XYConstraints(100, 330, _gVenaPulm.getWidth(), _gVenaPulm.getHeight()));

        _gVV = new JLabel("-- l");

        // One listener serves all eight selectors, and each change rewrites all eight iv_set
        // entries, not only the one that moved.
        ChangeListener listener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                gModelGraphics_ValueChanged(e);
            }
        };

        // Registers this panel with the shared config object, so stateChanged runs on config
        // changes.
        G_Config._c.addOnChangeListener(this);

        _gSelectorHR.addChangeListener(listener);
        _gSelectorBloodVolume.addChangeListener(listener);
        _gSelectorAortaCompliance.addChangeListener(listener);
        _gSelectorComplianceArteriaPulm.addChangeListener(listener);
        _gSelectorPeripheralResistance.addChangeListener(listener);
        _gSelectorLungsResistance.addChangeListener(listener);
        _gSelectorContractilityLV.addChangeListener(listener);
        _gSelectorContractilityRV.addChangeListener(listener);

        // Pushes the initial selector values once, so iv_set matches the selectors from
        // construction on without waiting for a user change.
        gModelGraphics_ValueChanged(null);
    }

    /**
     * Reads the current G_Config colour constants each time, so a config change that alters them
     * reaches the four vessel views.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        _gVenaCava.SetColor(G_Config.COLOR_VENA, G_Config.COLOR_VENA_DARK, G_Config.COLOR_VENA_CAVA_BG);
        _gVenaPulm.SetColor(G_Config.COLOR_VENA, G_Config.COLOR_VENA_DARK, G_Config.COLOR_VENA_PULM_BG);

        _gAPulm.SetColor(G_Config.COLOR_ARTERY_PULM_BG, G_Config.COLOR_ARTERY);
        _gAorta.SetColor(G_Config.COLOR_ARTERY_AORTA_BG, G_Config.COLOR_ARTERY);
    }

    @Override
    public Dimension getPreferredSize()
    {
        return PREFERED_SIZE;
    }

    @Override
    public Dimension getMinimumSize()
    {
        return MINIMUM_SIZE;
    }

    /**
     * The event is ignored, which is why the constructor and ResetValues can call this with null.
     */
    void gModelGraphics_ValueChanged(ChangeEvent _event)
    {
        ChangedValuesToModel();
    }

    /**
     * Instantaneous pressures and CO come from x, while means, extremes and volume come from
     * xPrev. Nothing here repaints, so the new values appear at the next paint.
     */
    public void UpdateValues()
    {
        _pAorta = _model.x[C_CCL_Model.PCSA];
        _pVCava = _model.x[C_CCL_Model.PVC];
        _pVCavaMean = _model.xPrev[C_CCL_Model.PVC_MEAN];
        _pAPulm = _model.x[C_CCL_Model.PPCA];
        _pVPulm = _model.x[C_CCL_Model.PPV];
        _pVPulmMean = _model.xPrev[C_CCL_Model.PPV_MEAN];
        _qCO = _model.x[C_CCL_Model.CO];
        _vv = _model.xPrev[C_CCL_Model.VV];
        _pAortaMin = _model.xPrev[C_CCL_Model.PDIAS];
        _pAortaMax = _model.xPrev[C_CCL_Model.PSYS];
        _pAortaMean = _model.xPrev[C_CCL_Model.PSA_MEAN];
        _pAPulmMean = _model.xPrev[C_CCL_Model.PPA_MEAN];
    }

    /**
     * The iv_set indices must match the iv_def indices used for each selector's default: HR,
     * BV, ISRV, ISLV, RTP and RPC. The compliances CSA and CPA have no iv_def
     * counterpart here.
     */
    public void ChangedValuesToModel()
    {
        _model.iv_set[C_CCL_Model.HR] = _gSelectorHR.GetValue();
        _model.iv_set[C_CCL_Model.BV] = _gSelectorBloodVolume.GetValue();

        _model.iv_set[C_CCL_Model.CSA] = _gSelectorAortaCompliance.GetValue();
        _model.iv_set[C_CCL_Model.CPA] = _gSelectorComplianceArteriaPulm.GetValue();

        _model.iv_set[C_CCL_Model.ISLV] = _gSelectorContractilityLV.GetValue();
        _model.iv_set[C_CCL_Model.ISRV] = _gSelectorContractilityRV.GetValue();

        _model.iv_set[C_CCL_Model.RTP] = _gSelectorPeripheralResistance.GetValue();
        _model.iv_set[C_CCL_Model.RPC] = _gSelectorLungsResistance.GetValue();
    }

    /**
     * Resets all eight selectors, then makes one explicit push so iv_set reflects the reset
     * selectors.
     */
    public void ResetValues()
    {
        _gSelectorHR.ResetValue();
        _gSelectorBloodVolume.ResetValue();
        _gSelectorAortaCompliance.ResetValue();
        _gSelectorComplianceArteriaPulm.ResetValue();
        _gSelectorLungsResistance.ResetValue();
        _gSelectorPeripheralResistance.ResetValue();
        _gSelectorContractilityLV.ResetValue();
        _gSelectorContractilityRV.ResetValue();
        gModelGraphics_ValueChanged(null);
    }

    /**
     * Marks that a layout happened so the next paint clears the full panel first.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        _relayoutDone = true;
    }

    /**
     * Overrides paint itself and does not call super.paint, so JComponent's own background and
     * border painting does not run from here. The white fill happens only on the first paint after
     * a layout.
     */
    @Override
    public void paint(Graphics g)
    {
        if (_relayoutDone)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            _relayoutDone = false;
        }

        // vessels behind the components, then the components, then the vessels in front
        paintComponent((Graphics2D) g);

        // Calls paintChildren directly, so the children are drawn between the two vessel passes
        // and the foreground vessels overlap them.
        super.paintChildren(g);

        paintComponentFG((Graphics2D) g);
    }

    /**
     * Is an overload taking Graphics2D, not the JComponent paintComponent(Graphics) override, and
     * is reached only through paint. All coordinates are absolute panel pixels that line up with
     * the XYConstraints positions, and w is the vessel thickness.
     */
    public void paintComponent(Graphics2D g)
    {
        final int w = 25;

        GradientPaint gf1 = new GradientPaint(290, 368, G_Config.COLOR_VENA_PULM_BG, 450, 368, G_Config.COLOR_VENA_PULM_BG_BRIGHTER, false);
        // The horizontal bar starts at x 270 with length 180, so it ends at x 450, where the
        // following curve starts.
        G_Heart.DrawVessle(g, 270, 367, 180, w, G_Heart.ORIENTATION.HORIZONTAL, G_Config.COLOR_VENA_BRIGHTER, gf1);

        G_Heart.DrawVessleCurve2(g, 450, 367, 450, 367 + w, 450, 290 + w + 5, 450, 290, 1f, 2.4f,
                true, G_Config.COLOR_VENA_BRIGHTER2, G_Config.COLOR_VENA_PULM_BG_BRIGHTER);

        // The vertical gradient runs from the pulmonary artery colour at y 250 to the pulmonary
        // vein colour at y 393, which is 366 + 25 + 2, matching the curve's end.
        GradientPaint gfVL = new GradientPaint(0, 250, G_Config.COLOR_ARTERY_PULM_BG, 0, 366 + w + 2, G_Config.COLOR_VENA_PULM_BG, false);
        G_Heart.DrawVessleCurve2(g, 100, 250, 100, 250 + w, 100, 366 + w + 2, 100, 366, -2f, 1f / 2.4f, true, G_Config.COLOR_VENA, gfVL);

        GradientPaint gfVR = new GradientPaint(0, 250, G_Config.COLOR_ARTERY_AORTA_BG, 0, 387 + w, G_Config.COLOR_VENA_CAVA_BG, false);
        // Same shape on the right side at x 680, where the gradient ends at 387 + 25 = 412 in the
        // vena cava colour.
        G_Heart.DrawVessleCurve2(g, 680, 250, 680, 250 + w, 680, 387 + w, 680, 387, 2f, 1f / 2.4f, true, G_Config.COLOR_VENA, gfVR);
    }

    /**
     * Draws after the children, so these vessels sit on top of them. wVena is 26, the same
     * thickness passed to both G_Vein views.
     */
    public void paintComponentFG(Graphics2D g)
    {
        final int wVena = 26;

        // The curve rises from y 413 (387 + 26) to y 290 at x 270, the same x where the vena cava
        // bar below begins.
        G_Heart.DrawVessleCurve2(g, 270, 387, 270, 387 + wVena, 270, 290 + wVena + 5, 270, 290, -1f, 2.4f, true, G_Config.COLOR_VENA_BRIGHTER, G_Config.COLOR_VENA_CAVA_BG_BRIGHTER);

        // The gradient runs from x 430 back to x 270, so the bar from 270 to 430 brightens toward
        // its left end.
        GradientPaint gf1 = new GradientPaint(430, 160, G_Config.COLOR_VENA_CAVA_BG, 270, 160, G_Config.COLOR_VENA_CAVA_BG_BRIGHTER, false);
        G_Heart.DrawVessle(g, 270, 387, 160, wVena, G_Heart.ORIENTATION.HORIZONTAL, G_Config.COLOR_VENA_BRIGHTER, gf1);

        // Manometer values and markers are set from the cached fields during painting, so they
        // match the last UpdateValues call.
        _gPAorta.SetValue(_pAorta);
        _gPAPulm.SetValue(_pAPulm);
        _gPVCava.SetValue(_pVCava);
        _gPVCava.SetMarkerValue("mean", _pVCavaMean);
        _gPVPulm.SetValue(_pVPulm);
        _gPVPulm.SetMarkerValue("mean", _pVPulmMean);
        _gPAorta.SetMarkerValue("min", _pAortaMin);
        _gPAorta.SetMarkerValue("max", _pAortaMax);
        _gPAorta.SetMarkerValue("mean", _pAortaMean);
        _gPAPulm.SetMarkerValue("mean", _pAPulmMean);

        _gQVout.setFont(G_Config.FONT_LABELS_CO);
        _gQVout.setForeground(G_Config.COLOR_LABEL_CO);
        // %1$.1f rounds to one decimal, so a _qCO of 5.04 shows as "CO 5.0 l/min".
        _gQVout.setText(String.format("CO %1$.1f l/min", _qCO));
        _gVV.setText(String.format("Volume %1$.1f l", _vv));

        g.setColor(Color.black);
        // Left connector: down from (50,250) to (50,380), right to x 118, ending in a 6-pixel dot
        // centred on (118,380).
        g.drawLine(50, 250, 50, 380);
        g.drawLine(50, 380, 118, 380);
        g.fillOval(115, 377, 6, 6);

        // Right connector: down from (745,250) to (745,400), left to x 590, ending in a dot
        // centred on (590,400).
        g.drawLine(745, 250, 745, 400);
        g.drawLine(745, 400, 590, 400);
        g.fillOval(587, 397, 6, 6);
    }

}
