/*
 * Tests the display parts without a window. CurveData's ring buffer is read back in drawing order,
 * and VesselFlow's segment shifting and clamping are checked. The IHL pane's curves and vessels
 * must fill after its model runs, and G_ValueSelector and Heart's valve openings are checked.
 * G_Graph's curve and cursor line must land in the expected pixel columns, found by comparing
 * painted images.
 */
package CFL;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DisplayPartsTest {
	/** The points in the order G_Graph draws them. */
	static double[] drawnX(CurveData cd) {
		double[] x = new double[cd._bufSize];
		// Reads from _nextPos, wrapping modulo _bufSize. Before the buffer fills, _nextPos equals
		// _bufSize, so this is just index i. With capacity 3 after five points, the slots hold 4,
		// 5, 3 and _nextPos is 2, which gives 3, 4, 5.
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
		// (2 + 2) % 3 is slot 1, the newest point, whose y is 50.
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
		// After 80 ms the travel has passed one 1.5 cm segment exactly once, writing 150 / 300 =
		// 0.5 into segment 0.
		assertEquals(0.5, f._i[0], 1e-9);
		// Zero flow adds no travel, so nothing shifts. At 300 ml/s (0.42 m/s) the 500 ms move the
		// lone 0.5 about 14 segments and fill the segments behind it with 1.
		for (int i = 0; i < 100; i++) f.UpdateValues(0, 0.001);
		for (int i = 0; i < 500; i++) f.UpdateValues(300, 0.001);
		int pulse = 0;
		while (f._i[pulse] != 0.5) pulse++;
		assertTrue(pulse > 10, "pulse at segment " + pulse);

		// 1e7 ml/s travels about 14 m in one step, hundreds of segments, so the shift is capped at
		// 20 and every segment gets the inlet clamped to 1.
		f.UpdateValues(1e7, 0.001);
		assertWithinZeroToOne(f);
		assertEquals(1, f._i[19]);
		// Negative flow makes the travel negative, so the shift count never exceeds 0 and the
		// segments stay as they were.
		for (int i = 0; i < 1000; i++) f.UpdateValues(-500, 0.001);
		assertWithinZeroToOne(f);
	}

	@Test
	void paneUpdateFillsCurvesAndMovesBloodFromTheModel() {
		G_IHL_Pane pane = ModelTest.ihl();
		for (int i = 0; i < 3000; i++) {
			// Each Comp step is followed by UpdateGraphicData, so the curves and vessel flows are
			// fed from the model state after every step.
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
		// A diameter between 0 and d0 means Vessel.UpdateValues was given a value above the
		// collapse value but below p0.
		assertTrue(pane._artery._d > 0 && pane._artery._d < pane._artery._d0);
	}

	@Test
	void selectorSetValueSelectsNumericEntries() {
		// Entries mix doubles and integers, since 2 and 3 box as Integer; both kinds must be
		// selectable.
		G_ValueSelector s = new G_ValueSelector("v", new Object[] { 0.5, 1.5, 2, 3 }, 0.5, 1);
		s.SetValue(1.5);
		assertEquals(1.5, s.GetValue());
		s.SetValue(3);
		assertEquals(3, s.GetValue());
	}

	@Test
	void eachAtrioventricularValveOpensWithItsOwnSettings() {
		Heart h = new Heart();
		h.UpdateValues(120, 50, 100, 50, 120, 50, 100, 50, 120, 0, 0, 0, 120, 0, 0, 0);
		assertEquals(0.9, h._fAvL, 1e-9); // mitral opens fully at 150 ml/s
		assertEquals(1.0, h._fAvR, 1e-9); // tricuspid at 100 ml/s
	}

	static BufferedImage paint(G_Graph graph) {
		BufferedImage img = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting straight into an off-screen image needs no screen and lets pixels be compared.
		graph.paintComponent(img.createGraphics());
		return img;
	}

	static List<Integer> changedColumns(BufferedImage a, BufferedImage b, int y) {
		List<Integer> columns = new ArrayList<>();
		for (int x = 0; x < a.getWidth(); x++) if (a.getRGB(x, y) != b.getRGB(x, y)) columns.add(x);
		return columns;
	}

	/** With the second axis the plot starts at 65 px and is 169 px wide: 16.9 px per unit from x = 10. */
	@Test
	void graphPlacesCurveAndCursorInsideThePlot() {
		G_Config._c.SetDisplayMode(G_Config.G_SIZE.SMALL, G_Config.G_SIZE.SMALL); // as MainFrame does
		G_Graph graph = new G_Graph("g", "t", "s", "p", "mmHg", "e", "mV", true);
		graph.setSize(235, 135);
		graph.SetScaling(10, 20, 0, 100, 0, 100, 1, 50, 50);
		graph.SetActiveY2(true);
		BufferedImage empty = paint(graph);
		CurveData cd = new CurveData("c", 4);
		cd.AddPoint(15, 0);
		cd.AddPoint(15, 100);
		graph.AddCurveData(cd, graph.COLOR_RED);
		BufferedImage curve = paint(graph);
		// x = 15 maps to 65 + 5 × 16.9 = 149.5 px, drawn at column 149. Row 90 crosses the
		// vertical segment from y 0 to 100, and no other column changes.
		assertEquals(List.of(149), changedColumns(empty, curve, 90));

		graph._cursorX = 230;
		graph._cursorY = 90;
		// the line is redrawn from the cursor's value, which the float scale rounds down by a pixel
		assertEquals(List.of(229), changedColumns(curve, paint(graph), 40));
	}
}
