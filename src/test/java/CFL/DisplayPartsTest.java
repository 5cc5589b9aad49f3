package CFL;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DisplayPartsTest {
	/** The points in the order G_Graph draws them. */
	static double[] drawnX(CurveData cd) {
		double[] x = new double[cd._bufSize];
		for (int i = 0; i < cd._bufSize; i++) x[i] = cd._pointsX[(i + cd._nextPos) % cd._bufSize];
		return x;
	}

	@Test
	void ringBufferWrapsOldestFirst() {
		CurveData cd = new CurveData("c", 3);
		cd.AddPoint(1, 10);
		cd.AddPoint(2, 20);
		assertArrayEquals(new double[] { 1, 2 }, drawnX(cd));
		cd.AddPoint(3, 30);
		cd.AddPoint(4, 40);
		cd.AddPoint(5, 50);
		assertArrayEquals(new double[] { 3, 4, 5 }, drawnX(cd));
		assertEquals(50, cd._pointsY[(cd._nextPos + 2) % 3]);
		assertTrue(cd._hasChanged);
	}

	static void assertWithinZeroToOne(VesselFlow f) {
		for (double v : f._i) assertTrue(v >= 0 && v <= 1, "segment value " + v);
	}

	@Test
	void flowPulseTravelsAndStaysWithinZeroToOne() {
		VesselFlow f = new VesselFlow(0.3, 0.03, 20, 300, true, false);
		// 150 ml/s in a 3 cm vessel moves about 0.21 m/s: one 1.5 cm segment per 71 ms
		for (int i = 0; i < 80; i++) f.UpdateValues(150, 0.001);
		assertEquals(0.5, f._i[0], 1e-9);
		for (int i = 0; i < 100; i++) f.UpdateValues(0, 0.001);
		for (int i = 0; i < 500; i++) f.UpdateValues(300, 0.001);
		int pulse = 0;
		while (f._i[pulse] != 0.5) pulse++;
		assertTrue(pulse > 10, "pulse at segment " + pulse);

		f.UpdateValues(1e7, 0.001);
		assertWithinZeroToOne(f);
		assertEquals(1, f._i[19]);
		for (int i = 0; i < 1000; i++) f.UpdateValues(-500, 0.001);
		assertWithinZeroToOne(f);
	}

	@Test
	void paneUpdateFillsCurvesAndMovesBloodFromTheModel() {
		G_IHL_Pane pane = ModelTest.ihl();
		for (int i = 0; i < 3000; i++) {
			pane._model.Comp();
			pane.UpdateGraphicData();
		}
		for (CurveData cd : new CurveData[] { pane._curvePLV, pane._curvePSA, pane._curvePAo, pane._curveVLV, pane._curvePV, pane._curveECG })
			assertTrue(cd._bufSize > 300, cd._label);
		for (double t : drawnX(pane._curvePLV)) assertTrue(t >= 0 && t <= 2.0 + pane._model.Period, "t = " + t);
		for (VesselFlow f : new VesselFlow[] { pane._arteryFlow, pane._veinCavaFlow, pane._veinPulmFlow }) {
			assertWithinZeroToOne(f);
			assertTrue(java.util.Arrays.stream(f._i).anyMatch(v -> v > 0.05));
		}
		assertTrue(pane._artery._d > 0 && pane._artery._d < pane._artery._d0);
	}
}
