/*
 * Draws a vessel as a horizontal band of height _vessleSize centred vertically. When the Vessel
 * has _vesselFlow, the band is split into _segments equal columns, each darkened by that segment's
 * _i value and laid out from the right when _reverse is set. Otherwise the band is one solid fill.
 * An optional label and two wall lines are drawn over it.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

public class G_Vein extends JPanel {
	protected Vessel _vein;
	protected String _label;
	/**
	 * Band height in pixels, which is also the spacing of the two wall lines.
	 */
	protected int _vessleSize;
	/**
	 * Label x position as a fraction of width. Example: 0.1 places the label 10% of the way in.
	 */
	protected float _labelAlignX;
	
	Stroke stroke3 = new BasicStroke(3f);
	Stroke stroke2 = new BasicStroke(2f);
	Stroke stroke1 = new BasicStroke(1f);
	Color _color = new Color(1f,1f,1f);
	Color _colorDark = G_Config.COLOR_VENA_DARK;
	Color _colorBG = new Color(0.2f,0.2f,0.2f);
	
	public G_Vein(int width, int height, int vessleSize, String label, float labelAlignX, Vessel vessel){
		super();
		// construct the vein
		setSize(width, height);
		_labelAlignX = labelAlignX;
		_vessleSize = vessleSize;
		_vein = vessel;
		_label = label;
	}
	
	public void paint(Graphics g){
		paintComponent((Graphics2D)g);
	}
	
	void SetColor(Color color, Color colorDark, Color colorBG){
		_color = color;
		_colorDark = colorDark;
		_colorBG = colorBG;
	}
	
	void paintComponent(Graphics2D g){
		int width = getWidth();
        int posY = getHeight()/2;
		
        int thicknessPix = _vessleSize; 
        if(_vein._vesselFlow != null) {
            // Dividing by 256 puts each channel in [0, 1), the range the float Color constructor
            // accepts.
            float c_r = ((float)_colorBG.getRed()) / 256;
        	final float c_g = ((float)_colorBG.getGreen()) / 256;
        	final float c_b = ((float)_colorBG.getBlue()) / 256;
            final float sw_f = (float)width/_vein._vesselFlow._segments;
            for (int i=0; i<_vein._vesselFlow._segments; i++){
            	// Example: _i = 0.25 scales the background by 0.75. Values outside [0, 1] give
            	// components that Color rejects with IllegalArgumentException.
            	float c = (float)(1-_vein._vesselFlow._i[i]*1);
            	g.setColor(new Color(c*c_r, c*c_g, c*c_b));
            	// Example: width 100 and 4 segments give sw_f = 25. When reversed, segment 0 spans
            	// 75 to 100.
            	final int x1 = (int)(_vein._vesselFlow._reverse ? width - (i+1)*sw_f : i*sw_f);
            	final int x2 = (int)(_vein._vesselFlow._reverse ? width - (i)*sw_f : (i+1)*sw_f);
            	g.fillRect(x1, posY -  _vessleSize/2, x2-x1, _vessleSize);
            }
        }else {
        	g.setColor(_colorBG);
        	g.fillRect(0, posY -  _vessleSize/2, width, _vessleSize);
        }
        
        if(_label != null) {
            g.setFont(G_Config.FONT_VESSEL_LABEL);
            g.setColor(G_Config.COLOR_VESSEL_LABEL);
            g.drawString(_label, width*_labelAlignX, posY+G_Config.FONT_VESSEL_LABEL.getSize()/2);
        }
        // The walls are drawn last, so they stay visible over the fill.
        g.setColor(_color);
		g.setStroke(stroke1);
		g.drawLine(0, posY -  thicknessPix/2, width, posY -  thicknessPix/2);
		g.drawLine(0, posY +  thicknessPix/2, width, posY +  thicknessPix/2);
	}
}
