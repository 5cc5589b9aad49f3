/*
 * Runs both models, IHL and CCL, with null passed to their model and pane constructors, and checks
 * the results after 10 s of model time. At defaults each must beat steadily within physiological
 * ranges. CCL must also keep a constant blood volume and matching left and right stroke volumes.
 * Raising a selector must move results the expected way, and no value of any listed selector may
 * produce a NaN. Every run builds a fresh model and pane, sets at most one selector's spinner by
 * reflection, steps the model and returns xPrev.
 */
package CFL;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Both labs run as the program runs them: Val_Init, the pane's InitContainer (which writes the
 * selectors into iv_set), Run, then one Comp per millisecond step.
 */
class ModelTest {
	static G_IHL_Pane ihl() {
		C_IHL_Model model = new C_IHL_Model(null, null);
		G_IHL_Pane pane = new G_IHL_Pane(null);
		start(model, () -> pane.InitContainer(model));
		return pane;
	}

	static G_CCL_Pane ccl() {
		C_CCL_Model model = new C_CCL_Model(null, null);
		G_CCL_Pane pane = new G_CCL_Pane(null);
		start(model, () -> pane.InitContainer(model));
		return pane;
	}

	static void start(C_Model model, Runnable initContainer) {
		model.Val_Init();
		model._state = C_Model.STATES.C_PROCESS;
		initContainer.run();
		model.Run();
	}

	/** Runs seconds of model time and fails on the first NaN in x. */
	static void run(C_Model model, double[] x, double seconds) {
		// seconds × 1000 Comp calls, one per millisecond step, so 10 s is 10,000 steps. All of x
		// is checked after every step, so the run stops at the first step that yields a NaN.
		for (int i = 0; i < seconds * 1000; i++) {
			model.Comp();
			for (double v : x) assertFalse(Double.isNaN(v), model.getModelTag());
		}
	}

	static double[] ihlBeat(String selector, String value) {
		G_IHL_Pane pane = ihl();
		if (selector != null) select(pane._gIhlGraphics, selector, value);
		run(pane._model, pane._model.x, 10);
		return pane._model.xPrev;
	}

	static double[] cclBeat(String selector, String value) {
		G_CCL_Pane pane = ccl();
		if (selector != null) select(pane._gCclGraphics, selector, value);
		run(pane._model, pane._model.x, 10);
		return pane._model.xPrev;
	}

	static void select(Object graphics, String selector, String value) {
		try {
			((G_ValueSelector) graphics.getClass().getField(selector).get(graphics))._spinner.setValue(value);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field becomes a test failure rather than a skipped
			// setting.
			throw new AssertionError(e);
		}
	}

	static void assertWithin(double low, double high, double v, String what) {
		assertTrue(v >= low && v <= high, what + " = " + v);
	}

	@Test
	void ihlBeatsSteadilyAtDefaults() {
		double[] x = ihlBeat(null, null);
		assertWithin(90, 150, x[C_IHL_Model.PSYS], "systolic");
		assertWithin(40, 90, x[C_IHL_Model.PDIAS], "diastolic");
		assertWithin(40, 90, x[C_IHL_Model.SV], "SV");
		assertWithin(3, 7, x[C_IHL_Model.CO], "CO");
		assertTrue(x[C_IHL_Model.ESV] < x[C_IHL_Model.EDV]);
	}

	@Test
	void cclBeatsSteadilyAtDefaultsWithMatchingVentricles() {
		double[] x = cclBeat(null, null);
		assertWithin(90, 150, x[C_CCL_Model.PSYS], "systolic");
		assertWithin(40, 90, x[C_CCL_Model.PDIAS], "diastolic");
		assertWithin(40, 90, x[C_CCL_Model.SV_LV], "SV");
		assertWithin(3, 7, x[C_CCL_Model.CO], "CO");
		assertTrue(x[C_CCL_Model.ESV_LV] < x[C_CCL_Model.EDV_LV]);
		double svRight = x[C_CCL_Model.EDV_RV] - x[C_CCL_Model.ESV_RV];
		// The right stroke volume is EDV minus ESV and must lie within 10 % of the left; for
		// example, a left SV of 70 ml allows 63 to 77 ml.
		assertWithin(0.9 * x[C_CCL_Model.SV_LV], 1.1 * x[C_CCL_Model.SV_LV], svRight, "right SV");
		double blood = x[C_CCL_Model.V_0SUM] + x[C_CCL_Model.BV_DEAD];
		for (int v : new int[] { C_CCL_Model.VRA, C_CCL_Model.VRV, C_CCL_Model.VPA, C_CCL_Model.VPV,
				C_CCL_Model.VLA, C_CCL_Model.VLV, C_CCL_Model.VSA, C_CCL_Model.VV })
			blood += x[v];
		// V_0SUM, BV_DEAD and the eight compartment volumes must total 5400 ml within 1 ml, so no
		// blood is lost or created over the 10 s.
		assertWithin(5399, 5401, blood, "blood volume");
	}

	@Test
	void selectorsMoveResultsThePhysiologicalWay() {
		// Each call builds its own pane, so the two runs share no state; stroke volume and
		// systolic pressure must both rise from 50 to 150.
		double[] weak = ihlBeat("_gSelectorContractility", "50"), strong = ihlBeat("_gSelectorContractility", "150");
		assertTrue(strong[C_IHL_Model.SV] > weak[C_IHL_Model.SV]);
		assertTrue(strong[C_IHL_Model.PSYS] > weak[C_IHL_Model.PSYS]);
		assertTrue(ihlBeat("_gSelectorCVP", "16")[C_IHL_Model.EDV] > ihlBeat("_gSelectorCVP", "4")[C_IHL_Model.EDV]);
		assertTrue(ihlBeat("_gSelectorPeripheralResistance", "1.6")[C_IHL_Model.PSA_MEAN]
				> ihlBeat("_gSelectorPeripheralResistance", "0.6")[C_IHL_Model.PSA_MEAN]);

		weak = cclBeat("_gSelectorContractilityLV", "50");
		strong = cclBeat("_gSelectorContractilityLV", "150");
		assertTrue(strong[C_CCL_Model.SV_LV] > weak[C_CCL_Model.SV_LV]);
		assertTrue(strong[C_CCL_Model.PSYS] > weak[C_CCL_Model.PSYS]);
		assertTrue(cclBeat("_gSelectorPeripheralResistance", "1.6")[C_CCL_Model.PSA_MEAN]
				> cclBeat("_gSelectorPeripheralResistance", "0.6")[C_CCL_Model.PSA_MEAN]);
	}

	/** The "Step too big!" dialog would block its thread, so the timeout catches it. */
	@Test
	void everySelectorValueStaysFinite() {
		// Each selector value gets a fresh 10 s run. Being preemptive, the timeout runs the sweep
		// on a separate thread and abandons it at 300 s even if it is blocked.
		assertTimeoutPreemptively(Duration.ofSeconds(300), () -> {
			for (String s : List.of("_gSelectorCVP", "_gSelectorHR", "_gSelectorContractility",
					"_gSelectorAortaCompliance", "_gSelectorPeripheralResistance"))
				for (Object v : ((G_ValueSelector) G_IHL_Graphics.class.getField(s).get(ihl()._gIhlGraphics))._valueList)
					ihlBeat(s, v.toString());
			// CCL has its own list, with right-heart and lung selectors and no CVP selector.
			for (String s : List.of("_gSelectorHR", "_gSelectorBloodVolume", "_gSelectorAortaCompliance",
					"_gSelectorComplianceArteriaPulm", "_gSelectorPeripheralResistance", "_gSelectorLungsResistance",
					"_gSelectorContractilityLV", "_gSelectorContractilityRV"))
				for (Object v : ((G_ValueSelector) G_CCL_Graphics.class.getField(s).get(ccl()._gCclGraphics))._valueList)
					cclBeat(s, v.toString());
		});
	}
}
