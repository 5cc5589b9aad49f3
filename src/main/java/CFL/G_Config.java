/*
 * Keeps display styling in static fonts, colors, a curve stroke and a legend height, derived from
 * two levels, font size and contrast, each SMALL, MEDIUM or LARGE. SetDisplayMode either sets a
 * level directly or steps it by one with ENLARGE or DOWNSIZE. It then reassigns the statics for
 * the resulting levels and sends a ChangeEvent to the listeners registered on the instance it was
 * called on. Because the styling fields are static, every instance writes the same values, but
 * each instance has its own listener list, so listeners hear only calls made on the instance they
 * joined.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class G_Config {
  // Singleton instance
  static G_Config _c = new G_Config() ;

  // Event Listener:
  protected EventListenerList settingChangedListenerList =
                                                       new EventListenerList();

  /**
   * SetDisplayMode stores only SMALL, MEDIUM or LARGE here, since ENLARGE and DOWNSIZE act as step
   * commands and are never stored.
   */
  static G_SIZE _fontSize = G_SIZE.SMALL ;
  /**
   * Current contrast level, kept by the same rule as _fontSize.
   */
  static G_SIZE _contrast = G_SIZE.SMALL ;

  static float COL_F = 0.0f ;		// Farbkorrekturfaktor fuer helle Schriftfarbe

  /**
   * These color, font and stroke fields are package-visible statics that SetDisplayMode reassigns
   * on each call.
   */
  static Color COLOR_ARTERY = null ;
	static Color COLOR_ARTERY_DARK = null ;
	static Color COLOR_ARTERY_AORTA_BG = null ;
  static Color COLOR_ARTERY_PULM_BG = null ;
  static Color COLOR_VENA = null ;
  static Color COLOR_VENA_DARK = null ;
  static Color COLOR_VENA_BRIGHTER = null ;
  static Color COLOR_VENA_BRIGHTER2 = null ;
  static Color COLOR_VENA_CAVA_BG = null ;
  static Color COLOR_VENA_CAVA_BG_BRIGHTER = null ;
  static Color COLOR_VENA_PULM_BG = null ;
  static Color COLOR_VENA_PULM_BG_BRIGHTER = null ;
  static Color COLOR_LABEL_CO = null ;
  static Color COLOR_VESSEL_LABEL = null ;
  static Font FONT_VESSEL_LABEL = null ;
  static Font FONT_LABELS = null ;
  static Font FONT_LABELS_VALS = null ;
  static Font FONT_METER_LABELS = null ;
  static Font FONT_LABELS_CO = null ;
  /**
   * Set to 50 by the SMALL and MEDIUM contrast branches; the LARGE branch leaves it unchanged.
   */
  static int LEGEND_HEIGHT = 50 ;
  static Color CURSOR_COLOR = null ;
  static Color CURSOR_MARK_COLOR = null ;
  static Color CURSOR_TEXT_COLOR = null ;
  static Color CURSOR_MARK_TEXT_COLOR = null ;
  static Color BORDER_COLOR = null ;
  static Color GRID_COLOR = null ;
  static Color SUBGRID_COLOR = null ;
  static Color LABEL_SCALING_COLOR = null ;
  static Color PLOT_CURSOR_COLOR = null ;
  static Color LABEL_INACTIVE = null ;

  // Geraete-Zeichenstifte:
  static Stroke GRAPH_STROKE = null ;

  // Schriftarten mit Componenteneigenschaften:
	static Font FONT_GRAPH_LEGEND ;
	static Font FONT_GRAPH_AXIS ;


// Konstruktor //////////////////////////////////////////////////////////////////
  public G_Config() {
    // Each construction resets both levels to SMALL and rebuilds the statics, which changes them
    // for every other instance too.
    SetDisplayMode(G_SIZE.SMALL, G_SIZE.SMALL) ;
  }

// Methoden /////////////////////////////////////////////////////////////////////
  public void SetDisplayMode(G_SIZE fontSize, G_SIZE contrast) {
    G_SIZE oldFontSize   = _fontSize ;
    G_SIZE oldContrast   = _contrast ;

// Schriftgroesse:
    if (fontSize == G_SIZE.ENLARGE) {
      // eine Schriftgroesse zulegen:
      switch (_fontSize) {
        // Stepping up stops at LARGE: with _fontSize LARGE no case matches and the level stays.
        case SMALL:  _fontSize = G_SIZE.MEDIUM ; break ;
        case MEDIUM: _fontSize = G_SIZE.LARGE ;  break ;
      }
    } else if (fontSize == G_SIZE.DOWNSIZE) {
      // eine Schriftgroesse abzwacken:
      switch (_fontSize) {
        // Stepping down stops at SMALL the same way.
        case MEDIUM: _fontSize = G_SIZE.SMALL ;  break ;
        case LARGE:  _fontSize = G_SIZE.MEDIUM ; break ;
      }
    } else {
      // SMALL, MEDIUM or LARGE replace the level directly; a null here leaves _fontSize null, and
      // the switch below then throws NullPointerException.
      _fontSize = fontSize ;
    }

// Kontrast:
    if (contrast == G_SIZE.ENLARGE) {
      // Kontrast erhoehen:
      switch (_contrast) {
        // Contrast steps the same way as font size, clamped at SMALL and LARGE.
        case SMALL:  _contrast = G_SIZE.MEDIUM ; break ;
        case MEDIUM: _contrast = G_SIZE.LARGE ;  break ;
      }
    } else if (contrast == G_SIZE.DOWNSIZE) {
      // Kontrast verringern:
      switch (_contrast) {
        case MEDIUM: _contrast = G_SIZE.SMALL ;  break ;
        case LARGE:  _contrast = G_SIZE.MEDIUM ; break ;
      }
    } else {
      _contrast = contrast ;
    }

// Schriftarten einstellen:
    switch (_fontSize) {
      // Each level builds new Font objects: SMALL uses 11 to 12 pt with mostly plain faces, while
      // MEDIUM and LARGE make every font bold. Under LARGE most fonts are 14 pt, but
      // FONT_GRAPH_AXIS stays at 12 pt.
      case SMALL:
        FONT_VESSEL_LABEL = new Font("Arial", Font.BOLD, 12) ;
        FONT_LABELS       = new Font("Tahoma", Font.PLAIN, 11) ;
        FONT_LABELS_VALS  = new Font("Tahoma", Font.PLAIN, 12) ;
        FONT_METER_LABELS = new Font("Tahoma", Font.PLAIN, 11) ;
        FONT_LABELS_CO    = new Font("Tahoma", Font.PLAIN, 11) ;
        FONT_GRAPH_LEGEND = new Font("Tahoma", Font.BOLD, 11) ;
        FONT_GRAPH_AXIS   = new Font("Tahoma", Font.PLAIN, 11) ;
        break ;

      case MEDIUM:
        FONT_VESSEL_LABEL = new Font("Arial", Font.BOLD, 14) ;
        FONT_LABELS       = new Font("Tahoma", Font.BOLD, 12) ;
        FONT_LABELS_VALS  = new Font("Tahoma", Font.BOLD, 11) ;
        FONT_METER_LABELS = new Font("Tahoma", Font.BOLD, 12) ;
        FONT_LABELS_CO    = new Font("Tahoma", Font.BOLD, 12) ;
        FONT_GRAPH_LEGEND = new Font("Tahoma", Font.BOLD, 13) ;
        FONT_GRAPH_AXIS   = new Font("Tahoma", Font.BOLD, 12) ;
        break ;

      case LARGE:
        FONT_VESSEL_LABEL = new Font("Arial", Font.BOLD, 16) ;
        FONT_LABELS       = new Font("Tahoma", Font.BOLD, 14) ;
        FONT_LABELS_VALS  = new Font("Tahoma", Font.BOLD, 14) ;
        FONT_METER_LABELS = new Font("Tahoma", Font.BOLD, 14) ;
        FONT_LABELS_CO    = new Font("Tahoma", Font.BOLD, 14) ;
        FONT_GRAPH_LEGEND = new Font("Tahoma", Font.BOLD, 14) ;
        FONT_GRAPH_AXIS   = new Font("Tahoma", Font.BOLD, 12) ;
        break ;
    }

// Farben einstellen:
    switch (_contrast) {
      // SMALL contrast uses muted colors and a stroke width of 1; MEDIUM below uses stronger
      // background colors, a dark border and width 2.
      case SMALL:
  		  COLOR_ARTERY           = new Color(.5f, .5f, .5f) ;
  	  	COLOR_ARTERY_DARK      = new Color(.5f, .5f, .5f) ;
  		  COLOR_ARTERY_AORTA_BG  = new Color(0.87f, 0.3f, 0.3f) ;
  		  COLOR_ARTERY_PULM_BG   = new Color(0.5f, 0.5f, 0.8f) ;
  	    COLOR_VENA             = new Color(0.5f, 0.5f, 0.5f) ;
  	    COLOR_VENA_BRIGHTER    = new Color(0.6f, 0.6f, 0.6f) ;
  	    COLOR_VENA_BRIGHTER2   = new Color(0.75f, 0.75f, 0.75f) ;
  	    COLOR_VENA_DARK        = new Color(120, 120, 120) ;
  	    COLOR_VENA_CAVA_BG         = new Color(0.8f, 0.8f, 1.0f) ;
  	    COLOR_VENA_CAVA_BG_BRIGHTER = new Color(0.8f, 0.8f, 1.0f) ;
  	    COLOR_VENA_PULM_BG         = new Color(1.0f, 0.8f, 0.8f) ;
  	    COLOR_VENA_PULM_BG_BRIGHTER = new Color(1.0f, 0.85f, 0.85f) ;
  		  COLOR_LABEL_CO         = Color.white ;
  		  COLOR_VESSEL_LABEL     = Color.white ;

        LEGEND_HEIGHT = 50 ;

    		CURSOR_COLOR           = new Color(80, 80, 80) ;
    		CURSOR_MARK_COLOR      = new Color(192, 32, 32) ;
    		CURSOR_TEXT_COLOR      = new Color(80, 80, 80) ;
    		CURSOR_MARK_TEXT_COLOR = new Color(192, 32, 32) ;
    		BORDER_COLOR           = Color.lightGray ;
    		GRID_COLOR             = Color.lightGray ;
    		SUBGRID_COLOR          = new Color(224, 224, 224) ;
    		LABEL_SCALING_COLOR    = Color.darkGray ;
    		PLOT_CURSOR_COLOR      = Color.lightGray ;		 // "Fadenkreuz" des Kurvenkursors
    		LABEL_INACTIVE         = Color.darkGray ;

        // Zeichenstift-Parameter:
    		GRAPH_STROKE = new BasicStroke(1.f) ;	// Dicke fuer Graphenzeichnung

      break ;

      case MEDIUM:
  	    COLOR_ARTERY           = new Color(.6f, .5f, .5f) ;
  	  	COLOR_ARTERY_DARK      = new Color(.5f, .5f, .5f) ;
  		  COLOR_ARTERY_AORTA_BG  = new Color(0.85f, 0.1f, 0.1f) ;
  		  COLOR_ARTERY_PULM_BG   = new Color(0.3f, 0.3f, 0.85f) ;
  	    COLOR_VENA             = new Color(0.5f, 0.5f, 0.5f) ;
  	    COLOR_VENA_BRIGHTER    = new Color(0.6f, 0.6f, 0.6f) ;
  	    COLOR_VENA_BRIGHTER2   = new Color(0.75f, 0.75f, 0.75f) ;
  	    COLOR_VENA_DARK        = new Color(120, 120, 120) ;
  	    COLOR_VENA_CAVA_BG         = new Color(0.6f, 0.6f, 1.0f) ;
  	    COLOR_VENA_CAVA_BG_BRIGHTER = new Color(0.8f, 0.8f, 1.0f) ;
  	    COLOR_VENA_PULM_BG         = new Color(1.0f, 0.6f, 0.6f) ;
  	    COLOR_VENA_PULM_BG_BRIGHTER = new Color(1.0f, 0.85f, 0.85f) ;
  		  COLOR_LABEL_CO         = Color.white ;
  		  COLOR_VESSEL_LABEL     = Color.white ;

        LEGEND_HEIGHT = 50 ;

    		CURSOR_COLOR           = new Color(80, 80, 80) ;
    		CURSOR_MARK_COLOR      = new Color(192, 32, 32) ;
    		CURSOR_TEXT_COLOR      = new Color(80, 80, 80) ;
    		CURSOR_MARK_TEXT_COLOR = new Color(192, 32, 32) ;
    		BORDER_COLOR           = new Color(.2f, .2f, .2f) ;	// Begrenzungsrechteck Zeichenflaeche
    		GRID_COLOR             = new Color(.5f, .5f, .5f) ;
    		SUBGRID_COLOR          = new Color(224, 224, 224) ;
    		LABEL_SCALING_COLOR    = Color.darkGray ;
    		PLOT_CURSOR_COLOR      = Color.lightGray ;		 // "Fadenkreuz" des Kurvenkursors
    		LABEL_INACTIVE         = Color.darkGray ;

        // Zeichenstift-Parameter:
    		GRAPH_STROKE = new BasicStroke(2.f) ;	// Dicke fuer Kurvenzeichnung

      break ;

      // LARGE sets only the vessel colors, border, grid and a stroke width of 3. Label, cursor,
      // subgrid, scaling and inactive colors and LEGEND_HEIGHT keep whatever the previous
      // SetDisplayMode call assigned, so they depend on the contrast level that was active before.
      case LARGE:
		    COLOR_ARTERY           = new Color(.2f, .2f, .2f) ;
		    COLOR_ARTERY_DARK      = new Color(.0f, .0f, .0f) ;
		    COLOR_ARTERY_AORTA_BG  = new Color(1.f, .1f, .1f) ;
		    COLOR_ARTERY_PULM_BG   = new Color(0.3f, 0.3f, 0.95f) ;
		    COLOR_VENA             = new Color(.3f, .3f, .3f) ;
		    COLOR_VENA_BRIGHTER    = new Color(.4f, .4f, .4f) ;
		    COLOR_VENA_BRIGHTER2   = new Color(.5f, .5f, .5f) ;
		    COLOR_VENA_DARK        = new Color(.1f, .1f, .1f) ;
		    COLOR_VENA_CAVA_BG         = new Color(0.6f, 0.6f, 1.0f) ;
		    COLOR_VENA_CAVA_BG_BRIGHTER = new Color(0.8f, 0.8f, 1.0f) ;
		    COLOR_VENA_PULM_BG         = new Color(1.0f, 0.6f, 0.6f) ;
		    COLOR_VENA_PULM_BG_BRIGHTER = new Color(1.0f, 0.85f, 0.85f) ;

    		BORDER_COLOR        = Color.black ;	// Begrenzungsrechteck Zeichenflaeche
    		GRID_COLOR          = Color.gray ;

        // Zeichenstift-Parameter:
    		GRAPH_STROKE        = new BasicStroke(3.f) ;		// Dicke fuer Kurvenzeichnung

      	break ;
    }

    // Statusaenderung melden:
    fireChangePerformed(new ChangeEvent(this));

  }

  // Event Listener Handling:
  public void addOnChangeListener(ChangeListener l) {
    // Listeners are stored per instance and are notified after every SetDisplayMode call on that
    // instance.
    settingChangedListenerList.add(ChangeListener.class, l) ;
  }

  public void removeOnChangeListener(ChangeListener l) {
    // Removing a listener that was never added leaves the list unchanged.
    settingChangedListenerList.remove(ChangeListener.class, l) ;
  }

  /**
   * EventListenerList keeps a flat array of pairs, class at even and listener at odd indices, so
   * the loop starts at the last listener, steps by 2 and stops before index 0. The event goes out
   * on every SetDisplayMode call, even when a step at SMALL or LARGE changed nothing.
   */
  protected void fireChangePerformed(ChangeEvent event) {
    Object[] listeners = settingChangedListenerList.getListenerList();
    // process the listeners last to first,
    for (int i = listeners.length-1; i > 0; i-=2) {
      ((ChangeListener)listeners[i]).stateChanged(event);
    }
  }

// zum internen Gebrauch:
  enum G_SIZE {SMALL, MEDIUM, LARGE, DOWNSIZE, ENLARGE}

}
