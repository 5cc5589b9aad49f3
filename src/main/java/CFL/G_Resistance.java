/*
 * Draws a flow resistance as a tube whose height comes from the resistance's _d_m at 600 pixels
 * per meter. Its upper and lower edges come from G_Heart.drawSArcR, which takes a factor derived
 * from _rf. An optional grey label is drawn first, then the outline is stroked in _color, then the
 * enclosed region is filled with a left-to-right gradient.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.JPanel;

public class G_Resistance extends JPanel {
	/**
	 * Example: a _d_m of 0.01 gives 6 px of thickness.
	 */
	private final double _diameterPix_m = 600.0; // pixels per meter
	
	protected Resistance _resistance;
	protected String _label;
	
	Stroke stroke3 = new BasicStroke(3f);
	Stroke stroke2 = new BasicStroke(2f);
	Stroke stroke1 = new BasicStroke(1f);
	Color _color = new Color(1f,1f,1f);
	Color _colorBG1 = new Color(0.2f,0.2f,0.2f);
	Color _colorBG2 = new Color(0.2f,0.2f,0.2f);
	
	public G_Resistance(int width, int height, String label, Resistance resistance){
        setSize(width, height);
		_resistance = resistance;
		_label = label;
	}
	
	void SetColor(Color color){
		_color = color;
	}
	
	void SetColor(Color color, Color colorBG1, Color colorBG2){
		_color = color;
		_colorBG1 = colorBG1; _colorBG2 = colorBG2;
	}
	
	public void paint(Graphics g){
		paintComponent((Graphics2D)g);
	}
	
	void paintComponent(Graphics2D g){
		int width = getWidth();
        int posY = getHeight()/2;
        
        if(_label != null) {
            g.setFont(G_Config.FONT_VESSEL_LABEL);
            g.setColor(Color.gray);
            g.drawString(_label, width/10, posY+G_Config.FONT_VESSEL_LABEL.getSize()/2);
        }
		int thicknessPix = (int)(_resistance._d_m * _diameterPix_m);
		double rf = 1000000;
		// The factor is 3.5 / _rf, so _rf 0.5 gives 7.0. A _rf of zero or less keeps the default
		// of 1,000,000.
		if(_resistance._rf>0) rf = (1.0/_resistance._rf)*3.5;
		final boolean reverse = false;
		
		GeneralPath p = new GeneralPath(); 
		// The top edge runs left to right and the bottom edge right to left, so together they
		// trace the outline in one direction.
		p.append(G_Heart.drawSArcR(null, 0, posY-thicknessPix/2, width, posY-thicknessPix/2, rf, reverse, true, false), false);
		p.append(G_Heart.drawSArcR(null, width, posY+thicknessPix/2, 0, posY+thicknessPix/2, rf, reverse, true, false), false);
		g.setColor(_color);
		g.setStroke(stroke1);
		g.draw(p);
		
		// This second path starts at the top-left corner, joins the bottom edge to the top one
		// (connect = true) and is closed, so it forms a single fillable region.
		p = new GeneralPath(); 
		p.moveTo (0, posY-thicknessPix/2);
		p.append(G_Heart.drawSArcR(null, 0, posY-thicknessPix/2, width, posY-thicknessPix/2, rf, reverse, true, false), false);
		p.append(G_Heart.drawSArcR(null, width, posY+thicknessPix/2, 0, posY+thicknessPix/2, rf, reverse, true, false), true);
		p.closePath();
		// Non-cyclic gradient from _colorBG1 at x = 0 to _colorBG2 at the right edge.
		GradientPaint gf = new GradientPaint(0,0, _colorBG1, width,0, _colorBG2, false);
		g.setPaint(gf);
		g.fill(p);
	}
}
