/*
 * A labelled vertical bar gauge. The outer container holds a PManometer panel, and that panel
 * paints from the outer fields: a title, a red fill for the current value clamped to [_minValue,
 * _maxValue], tick marks, numeric scale labels and named marker lines. Callers change the value
 * and the marker values through the setters and then repaint. The label size is measured once, on
 * the first paint, and is measured again after any config change event.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class G_Manometer extends Container implements ChangeListener{
	/**
	 * Bar geometry in pixels: bar width, top gap under the title, major and minor tick lengths,
	 * and the x offset of the scale labels from the bar.
	 */
	static final int B_WIDTH = 10;
	static final int B_Y = 5;
	static final int B_MAJORTICKS_WIDTH = 8;
	static final int B_MINORTICKS_WIDTH = 2;
	static final int B_LABEL_SPACE_X = 14;
	
	float _value = 0;
	float _minValue = 0;
	float _maxValue = 1;
	float _ticksMajor = 1;
	/**
	 * Minor subdivisions per major step, so the minor spacing is _ticksMajor / _ticksMinorCnt.
	 */
	int _ticksMinorCnt = 2;
	/**
	 * Values printed as scale labels; entries outside [_minValue, _maxValue] are skipped when
	 * painting.
	 */
	float[] _values;
	/**
	 * Keyed by marker name, so adding a second marker with an existing name replaces the first.
	 */
	Hashtable<String,Marker> _markers; 
	
	String _label;
	/**
	 * -1 means the title has not been measured yet, and the next paint measures it.
	 */
	int _labelWidth = -1;
	int _labelHeight = -1;
	
	/**
	 * A labelled horizontal reference line drawn at a value on the gauge.
	 */
	class Marker {
		String _label;
		String _name;
		float _value;
		
		public Marker(String name, String label, float value){
			_label = label;
			_value = value;
			_name = name;
		}
	}
	
	public G_Manometer(String text, float minVal, float maxVal, float[] values){
		super();
		_minValue = minVal;
		_maxValue = maxVal;
		_values = values;
		_markers = new Hashtable<String,Marker>();
		
		BorderLayout bl = new BorderLayout();
		setLayout(bl);
		_label = text;
		_pManometer = new PManometer();
		add(_pManometer, BorderLayout.CENTER);
		// Registering here lets a config change force the title to be measured again.
		G_Config._c.addOnChangeListener(this);
		// Defaults: a major tick every 10 units with 2 minor steps per major, so a tick every 5
		// units.
		SetTicks(10, 2);
		Resize(100,40);
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		// Resetting to -1 makes the next paint measure the title again, because the fonts may have
		// changed.
		_labelHeight = -1;
	}
	
	public void SetElementSize(int width, int height) {
		Resize(width, height);
	}
	
	public void SetTicks(float major, int minorCnt){
		_ticksMajor = major;
		_ticksMinorCnt = minorCnt;
	}
	
	public void Resize(int width, int height){
		setSize(width, height);
	}
	
	public void SetValue(double value){
		_value = (float)value;
	}
	
	public void AddMarker(String name, String label, double value){
		_markers.put(name, new Marker(name, label, (float)value));
	}
	
	public void SetMarkerValue(String name, double value){
		Marker m = this._markers.get(name);
		// An unknown name is ignored without error.
		if(m == null) return;
		m._value = (float)value;
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
	
	Stroke stroke = new BasicStroke(1f);
	
	class PManometer extends JPanel{
		@Override
		public void paint(Graphics g) {
			g.setFont(G_Config.FONT_LABELS);
			if(_labelHeight < 0) {
				_labelHeight = g.getFontMetrics().getHeight();
				Rectangle2D bounds = g.getFontMetrics().getStringBounds(_label, g);
				_labelWidth = (int)bounds.getWidth();
			}
			g.drawString(_label, (getWidth() - _labelWidth) / 2, _labelHeight);
			Graphics2D g2 = (Graphics2D)g;
			g2.setStroke(stroke);
			int bx1 = getWidth() / 2 - B_WIDTH;
			int by1 = B_Y + _labelHeight;
			int bx2 = bx1 + B_WIDTH;
			int by2 = getHeight() - 1;
			// Pixels per unit. Example: by1 = 25, by2 = 99, min 0, max 148 gives 74 / 148 = 0.5 px
			// per unit.
			float valToPix = (by2 - by1) / (_maxValue - _minValue);
			// Clamping keeps the fill inside the bar when the value is out of range.
			float value = Math.max(Math.min(_maxValue,_value),_minValue);
			int bFillHeight = (int)((value - _minValue)*valToPix);
			g.setColor(new Color(0xff6666));
			g.fillRect(bx1, by2-bFillHeight, bx2-bx1, by2);
			
			g.setColor(Color.white);
			// Draws a white highlight line two thirds of the way across the fill.
			g.drawLine(bx1 + (bx2-bx1)/3 * 2, by2 - bFillHeight +3, bx1 + (bx2-bx1)/3 * 2, by2);
			
			g.setColor(Color.darkGray);
			g.drawRect(bx1, by1, bx2-bx1, by2 -by1);
			float tn = _ticksMajor / _ticksMinorCnt;
			// Ticks start at the minor step at or below min. Example: min 3 and tn 5 give
			// floor(0.6) * 5 = 0.
			float vx = (float)Math.floor(_minValue/tn) * tn; 
			int cnt = 0;
			int tx = bx2 + 4;
			int ty;
			g.setColor(Color.darkGray);
			do{
				// Every _ticksMinorCnt-th tick, counted from the first, is drawn long. The
				// do-while always draws at least one tick.
				boolean isMajor = cnt % _ticksMinorCnt == 0;
				ty = (int)(valToPix * (vx - _minValue));
				g.drawLine(tx, by2 - ty, tx + (isMajor?B_MAJORTICKS_WIDTH:B_MINORTICKS_WIDTH), by2 - ty);
				vx += tn;
				cnt++;
			}while (vx <= _maxValue);
			g.setFont(G_Config.FONT_METER_LABELS);
			tx = bx2 + B_LABEL_SPACE_X;
			for (int i=0; i<_values.length; i++){
				if(_values[i]<_minValue)continue;
				if(_values[i]>_maxValue)continue;
				ty = (int)(valToPix * (_values[i] - _minValue));
				// The baseline sits 3 px below the tick and is capped at by2, so the bottom label
				// stays level with the bar foot.
				g.drawString(Float.toString(_values[i]), tx, Math.min(by2 - ty+1 + 2, by2));
			}
			// Marker lines run from the left edge to the bar's right edge, with the label drawn on
			// the line at x = 0.
			tx = 0;
			for (Marker m : _markers.values()){
				if(m._value < _minValue)continue;
				if(m._value > _maxValue)continue;
				ty = (int)(valToPix * (m._value - _minValue));
				g.drawLine(tx, by2 - ty, bx2, by2 - ty);
				g.drawString(m._label, tx, by2 - ty);
			}
		}
	};
	
	PManometer _pManometer;
}
