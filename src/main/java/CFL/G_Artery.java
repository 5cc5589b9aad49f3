/*
 * An AWT component that draws one vessel as a tube whose walls bulge sinusoidally with the vessel
 * diameter. Each paint rebuilds the wall points, then fills one vertical strip per flow segment,
 * shaded from the background colour by that segment's _i value. It then draws an optional label
 * and the two wall outlines on top.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class G_Artery extends Component {

/**
 * Scale factor from the vessel diameter _d to pixels of wall bulge.
 */
private final double _diameterPix_m = 600;

private int _elements = 50;
protected Vessel _artery;
protected String _label;
protected float _labelAlignX;
protected int[] _x, _y0, _y1;
Stroke stroke3 = new BasicStroke(3), stroke2 = new BasicStroke(2), stroke1 = new BasicStroke(1);
Color _colorBG = new Color(1, 1, 1);
Color _colorBorder = new Color(0.2f, 0.2f, 0.2f);

public G_Artery(int width, int height, String label, float labelAlignX, Vessel artery) {
    this.setSize(width, height);
    _artery = artery;
    _label = label;
    _labelAlignX = labelAlignX;
    _x = new int[_elements];
    _y0 = new int[_elements];
    _y1 = new int[_elements];
}

void SetColor(Color colorBG) {
    _colorBG = colorBG;
}

void SetColor(Color colorBG, Color colorBorder) {
    _colorBG = colorBG;
    _colorBorder = colorBorder;
}

public void paint(Graphics canvas) {
    paintComponent((Graphics2D) canvas);
}

void paintComponent(Graphics2D g) {
    int width = this.getWidth();
    int posY = this.getHeight() / 2;
    double d = _artery._d;
    int cnt = _elements;
    // sinusoidal wall profile: narrowest at the ends, widest in the middle, scaled by the diameter
    for (int i = 0; i < cnt; i++) {
        _x[i] = width * i / (cnt - 1);
        // At i=0 the sine is -1, so dy is 12. Near the middle it is 1, so with d=0.01 dy is
        // 2*0.01*600+12, which gives 24.
        int dy = (int) ((1f + Math.sin((double) i / cnt * 2 * Math.PI - Math.PI / 2)) * d * _diameterPix_m
                + 12.0);
        _y0[i] = posY - dy;
        _y1[i] = posY + dy;
    }
    
    if (this._artery._vesselFlow != null) {

        // Channels become fractions, with 255 mapping to about 0.996, so they can be scaled by the
        // shade c.
        float c_r = _colorBG.getRed() / 256f, c_g = _colorBG.getGreen() / 256f, c_b = _colorBG.getBlue() / 256f;

        float sw_f = (float) width / this._artery._vesselFlow._segments;
        int dSw = (int) sw_f;

        for (int i = 0; i < this._artery._vesselFlow._segments; i++) {
            // Maps the strip's left edge to a wall sample. Since i is below _segments, yi stays
            // below _elements.
            int yi = (int) ((double) i * sw_f / width * _elements);
            int vY = _y0 [yi], vHeight = _y1 [yi]- _y0 [yi];

            // An _i of 0 keeps the background colour and 1 gives black. The float Color
            // constructor throws IllegalArgumentException for components outside 0 to 1, so _i
            // must stay in that range.
            float c = (float) (1 - this._artery._vesselFlow._i[i] * 1);
            g.setColor(new Color(c * c_r, c * c_g, c * c_b));

            // When reversed, strips are laid out from the right edge, mirroring the flow
            // direction.
            int x1 = (_artery._vesselFlow._reverse) ? width - (int) ((i + 1) * sw_f) : (int) (i * sw_f);
            int x2 = (_artery._vesselFlow._reverse) ? width - (int) (i * sw_f) : (int) ((i + 1) * sw_f);

            // Inset by one pixel so the fill stays inside the wall lines.
            g.fillRect(x1, vY + 1, x2 - x1, vHeight - 1);
        }
    }
    if (_label != null) {
        g.setFont(G_Config.FONT_VESSEL_LABEL);
        g.setColor(G_Config.COLOR_VESSEL_LABEL);
        // The baseline drops by half the font size to roughly centre the text on the tube's axis.
        g.drawString(_label, width * _labelAlignX, posY + G_Config.FONT_VESSEL_LABEL.getSize()/2);
    }
    g.setColor(_colorBorder);
    g.setStroke(stroke1);
    // Walls are drawn last so the strip fills never cover them.
    g.drawPolyline(_x, _y0, _x.length);
    g.drawPolyline(_x, _y1, _x.length);
}
}
