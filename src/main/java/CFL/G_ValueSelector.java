/*
 * A labelled JSpinner for choosing from a fixed list of values. The spinner holds the list's
 * toString forms, and GetValue maps the current string back to its list entry through GetIndexOf,
 * then scales numeric entries by _factor. ResetValue and SetValue select entries by equals against
 * the original objects. setEnabled sets a flag that suppresses repaints while it updates the child
 * components. Config change events reapply the label font.
 */
package CFL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class G_ValueSelector extends Container  implements ChangeListener {
	JSpinner _spinner;
	JLabel _label;
	Object _defVal;
	Object[] _valueList;
	/**
	 * Applied only to numeric entries in GetValue. Example: entry 5 with factor 0.001 returns
	 * 0.005.
	 */
	double _factor = 1;
	
    public G_ValueSelector(String text, Object[] valueList, Object defVal, double factor, int txtAlign, String layoutAlign, int width){
    	super();
		_factor = factor;
		_defVal = defVal;
		_valueList = valueList;
    	setLayout(new BorderLayout());
    	String[] valueListString = new String[_valueList.length];
    	// The model holds strings, so every later lookup compares string forms.
    	for(int i=0; i<_valueList.length; i++)valueListString[i] = _valueList[i].toString();
    	_spinner = new JSpinner( new SpinnerListModel(valueListString) );
    	// Fixes the spinner width at 56 px and keeps its natural height.
    	_spinner.setPreferredSize(new Dimension(56, _spinner.getPreferredSize().height));
    	JFormattedTextField fSpinner = getTextField(_spinner);
    	if(fSpinner != null){
    		fSpinner.setHorizontalAlignment(SwingConstants.CENTER);
    		fSpinner.setFont(G_Config.FONT_LABELS_VALS);
    	}
    	_spinner.setBorder(BorderFactory.createLineBorder(Color.gray));
    	_label = new JLabel();
    	_label.setHorizontalAlignment(txtAlign);
    	_label.setText(text);
		// If _defVal matches no entry, the spinner keeps the first list element, which
		// SpinnerListModel selects initially.
		ResetValue();
		
		Container cSpinner = new Container();
        cSpinner.setLayout(new FlowLayout());
        cSpinner.add(_spinner);
        
        // layoutAlign is a BorderLayout constraint, for example BorderLayout.NORTH, that places
        // the label around the spinner.
        add(_label, layoutAlign);
        add(cSpinner, BorderLayout.CENTER);
        
		setSize(width, 42);
		G_Config._c.addOnChangeListener(this);
    }

	@Override
	public void stateChanged(ChangeEvent e) {
		_label.setFont(G_Config.FONT_LABELS);
		getTextField(_spinner).setFont(G_Config.FONT_LABELS);
	}
	
	
    public G_ValueSelector(String text, Object[] valueList, Object defVal, double factor, int txtAlign, String layoutAlign){
    	// Defaults the total width to 150 px.
    	this(text, valueList, defVal, factor, txtAlign, layoutAlign, 150);
    }
    
    public G_ValueSelector(String text, Object[] valueList, Object defVal, double factor){
    	// Defaults to a right-aligned label placed above the spinner.
    	this(text, valueList, defVal, factor, JLabel.RIGHT, BorderLayout.NORTH);
    }
    
    
    /**
     * Helper method for edit the JSpinner TextField.
     *
     * @param spinner the custom JSpinner
     * @return the JTextField of the JSpinner Editor
     */
    public static JFormattedTextField getTextField(JSpinner spinner) {
        // Only DefaultEditor subclasses expose a text field. For any other editor the method logs
        // the editor class and returns null.
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        } else {
            System.err.println(
                    "Unexpected editor type: "
                    + spinner.getEditor().getClass()
                    + " isn't a descendant of DefaultEditor");
            return null;
        }
    }
	
    public void SetSpinnerWidth(int spinnerWidth){
    	_spinner.setPreferredSize(new Dimension(spinnerWidth, _spinner.getPreferredSize().height));
    }
	
	public void ResetValue(){
		for(Object obj : _valueList){
			// equals compares the original objects, so the default must have the same type as the
			// entries: Integer 5 does not equal Double 5.0.
			if(obj.equals(_defVal)){
				_spinner.setValue(obj.toString());
				return;
			}
		}
	}
	
	public void SetValue(double val){
		for(Object obj : _valueList){
			// val is boxed to Double, so only Double entries can match. The loop does not stop, so
			// with duplicate entries the last match is selected.
			if(obj.equals(val)){
				_spinner.setValue(obj.toString());
			}
		}
	}
	
	public void SetValue(int val){
		for(Object obj : _valueList){
			// val is boxed to Integer, so only Integer entries can match.
			if(obj.equals(val)){
				_spinner.setValue(obj.toString());
			}
		}
	}
	
	/**
	 * True only inside setEnabled; while it is set, both repaint overrides drop the request.
	 */
	boolean _disableRepainting = false; 
	@Override
	public void setEnabled(boolean enabled) {
		_disableRepainting = true;
		_spinner.setEnabled(enabled);
		_label.setForeground(!enabled ? Color.gray : SystemColor.controlText);
		super.setEnabled(enabled);
		_disableRepainting = false;
	}

	public void repaint() {
		if(!_disableRepainting) {super.repaint();}
	}

	public void repaint(int x, int y, int w, int h) {
		if(!_disableRepainting) {super.repaint(x, y, w, h);}
	}

	public int GetIndexOf(Object obj){
		for(int i=0; i<_valueList.length; i++){
			// Compares string forms with the spinner's value and returns -1 when nothing matches.
			if(_valueList[i].toString().equals(obj))return i;
		}
		return -1;
	}
	
	public double GetValue(){
		Object objStr = _spinner.getValue();
		int index = GetIndexOf(objStr);
		// When the spinner text is not found, the first list entry is used.
		Object obj = (index<0) ? _valueList[0] : _valueList[index];
		// Float, Double and Integer entries are scaled by _factor; for a String entry the result
		// is its list index.
		if(obj instanceof Float) return ((Float)obj) * _factor; 
		else if(obj instanceof Double) return ((Double)obj) * _factor; 
		else if(obj instanceof Integer) return ((Integer)obj) * _factor;
		else return GetIndexOf(obj);
	}
	
	public void addChangeListener(ChangeListener c){
		// Listeners are attached to the spinner itself, so they fire on its value changes.
		_spinner.addChangeListener(c);
	}
}
