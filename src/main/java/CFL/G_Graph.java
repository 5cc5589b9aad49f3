/*
 * Draws a Swing line chart of curves held in CurveData buffers against an X axis and one or, when
 * enabled, two Y axes, with a grid, a legend and mouse cursor readouts. Callers set ranges through
 * SetScaling, register curves with AddCurveData and may call CheckInvalidation to request a
 * repaint when data changes. Mouse handlers only record cursor and marker pixel positions or
 * toggle a curve's enabled flag, then request a repaint. paintComponent reads all of this state
 * and recomputes the whole picture each time. It also writes each legend label's rectangle, which
 * later clicks are tested against.
 */
package CFL;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

public class G_Graph extends JComponent {
	
	//adjustable parameters:
	//--------------------
	
	//Sizes
	static final Dimension MINIMUM_SIZE = new Dimension(50,100);
	static final Dimension PREFERED_SIZE = new Dimension(200,150);
			
	/**
	 * Left margin in pixels, holding the left Y axis labels; with the second axis active the plot
	 * area starts a further PADDING_INTER_AXIS_X to the right.
	 */
	static final int PADDING_LEFT = 35;
	static final int PADDING_INTER_AXIS_X = 30;
	static final int PADDING_RIGHT = 1;
	static final int PADDING_TOP = 15;
	static final int PADDING_BOTTOM = 20;
	
	//Buffers
	static final int BUF_SIZE = 40;
	
	//--------------------
	
	boolean _y2Active = false;
	
	//Grid and Scaling
	
	float _gridX = 1;
	/**
	 * Major grid spacing in axis units; each major step is split into _gridMinorCnt minor lines.
	 */
	float _gridY = 1;
	float _gridY2 = 1;
	int _gridMinorCnt = 5;
	
	float _minX;
	float _maxX;
	float _minY;
	float _maxY;
	float _minY2;
	float _maxY2;
	
	String _lableX;
	String _lableY;
	String _lableY2;
	String _title;
	String _unitX;
	String _unitY;
	String _unitY2;
	
	/**
	 * Decimal places for the cursor and difference readouts only; grid labels always use one
	 * decimal.
	 */
	int _precX;
	int _precY;
	int _precY2;
	
	boolean _drawBacklines;

	//--------------------
	
	int []_cX;
	/**
	 * Scratch point buffers of BUF_SIZE entries, reused for every curve during painting and
	 * flushed to drawPolyline whenever full.
	 */
	int []_cY;
	
	//--------------------
	
	int _cursorX=-1;
	/**
	 * -1 means no position; the range checks in paintComponent then fail because the plot area
	 * starts at a positive pixel.
	 */
	int _cursorY=-1;
	int _cursorMarkX=-1;
	int _cursorMarkY=-1;
	boolean _showDivMarker=false;
	
	/**
	 * Pairs a curve with its color model and target axis; _axis 1 selects the left Y axis and any
	 * other value selects the second one, and _lablePos is rewritten on each paint with the legend
	 * label's bounds.
	 */
	class CurveDataWrap {
		public CurveDataWrap(CurveData data,ColorModel colorModel, int axis) {
			_curveData = data;
			_axis = axis;
			_colorModel = colorModel;
			_lablePos = new Rectangle(0,0,0,0);
			_enabled = true;
		}
		
		public CurveData _curveData;
		public int _axis;
		public Rectangle _lablePos;
		public boolean _enabled;
		public ColorModel _colorModel;
	}
	
	/**
	 * Ordered colors with thresholds: the color at index i is used while fewer than _startPos[i]
	 * points remain, and _size is the shorter of the two arrays, so extra entries are ignored.
	 */
	class ColorModel {
		public ColorModel(Color[] color, int []startPos) 
		{
			_color = color;
			_startPos = startPos;
			_size = Math.min(_color.length,_startPos.length);			
		}
		
		Color []_color;
		int []_startPos;
		int _size;
		
		/**
		 * Returns the remaining-points threshold that ends the use of color index; for index 0 it
		 * returns -1, which no remaining count can go below, so the last color stays.
		 */
		public int GetNextChangePos(int index)
		{
			if (index==0) return -1;
			return _startPos[index-1];
		}
	}
	
	/**
	 * With these thresholds and a 1000-point buffer, painting starts with lightGray and switches
	 * at points 701, 901 and 991, so the newest points are darkest.
	 */
	public ColorModel COLOR_BLACK = new ColorModel(
			new Color []{Color.black, Color.darkGray, Color.gray, Color.lightGray},
			new int []{10,100,300,-1});

	public ColorModel COLOR_BLUE = new ColorModel(
			new Color []{
						new Color(0,0,128),
						new Color(0,0,255),
						new Color(128,128,255),
						new Color(176,176,255),
						new Color(192,192,255)
			},
			new int []{10,100,300,500,-1});

	public ColorModel COLOR_RED = new ColorModel(
			new Color []{
						Color.red,
						new Color(224,48,48),
						new Color(255,112,112),
						new Color(255,144,144),
						new Color(255,160,160),
			},
			new int []{10,100,300,500,-1});
	
	public ColorModel COLOR_ORANGE = new ColorModel(
			new Color []{				
						new Color(100,80,0),
						new Color(185,150,0),
						new Color(140,120,0),
						new Color(0xD09D66),
						new Color(0xEEDAC4),
			},
			new int []{10,100,300,500,-1});

	public ColorModel COLOR_VIOLET = new ColorModel(
			new Color []{
						new Color(192,0,144),
						new Color(192,0,144),
						new Color(208,48,176),
						new Color(255,192,255)
			},
			new int []{10,100,300,500,-1});

	public ColorModel COLOR_GREEN = new ColorModel(
			new Color []{
						new Color(0,96,0),
						new Color(32,160,32),
						new Color(48,192,32),
						new Color(96,255,96)
			},
			new int []{10,100,300,500,-1});


	//------------------------
		
	Vector<CurveDataWrap> _curveDatas;
	
	//------------------------
	
	public G_Graph(String title,String lableX, String unitX, String lableY, String unitY, boolean drawBacklines) {
		// Default range 0..100 on both axes; the second-axis range stays 0 here, which
		// paintComponent treats as a scale factor of 1.
		_minX = 0;
		_maxX = 100;
		_minY = 0;
		_maxY = 100;
		_precX = 1;
		_precY = 1;
		
		_curveDatas = new Vector<CurveDataWrap>();
		_cX = new int[BUF_SIZE];
		_cY = new int[BUF_SIZE];
		_lableX = lableX;
		_lableY = lableY;
		_title = title;
		_unitX = unitX;
		_unitY = unitY;
		_drawBacklines = drawBacklines;
		
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
		enableEvents(MouseEvent.MOUSE_EVENT_MASK);
	}

	public G_Graph(String title, String lableX, String unitX, String lableY, String unitY, 
			String labelY2,String unitY2, boolean drawBacklines) {
		// The second axis copies the primary defaults, so it matches the left axis until
		// SetScaling with nine arguments is called.
		this(title,lableX,unitX,lableY,unitY,drawBacklines);
		
		_lableY2 = labelY2;
		_unitY2 = unitY2;
		_maxY2 = _maxY;
		_minY2 = _minY;
		_precY2 = _precY;
	}

	public void SetDecPlaces(int x, int y)
	{
		_precX=x;
		_precY=y;
	}
	
	public void SetDecPlaces(int x, int y, int y2)
	{
		SetDecPlaces(x, y);
		_precY2=y2;
	}

	@Override
    public Dimension getMinimumSize() {
    	return MINIMUM_SIZE;
    }

    @Override
    public Dimension getPreferredSize() {
        return PREFERED_SIZE;
    }
    
    //set scaling:
    //----------------------------------
    public void SetScaling(float minX, float maxX, float minY, float maxY, float gridX, float gridY)
    {
    	_minX = minX;
    	_maxX = maxX;
    	_minY = minY;
    	_maxY = maxY;
    	_gridX = gridX;
    	_gridY = gridY;
    }
    
    public void SetScaling(float minX, float maxX, float minY, float maxY, float minY2, float maxY2, 
    		float gridX, float gridY, float gridY2)
    {
    	SetScaling(minX,maxX,minY,maxY,gridX,gridY);
    	_minY2 = minY2;
    	_maxY2 = maxY2;
    	_gridY2 = gridY2;
    }
    
    public void SetActiveY2(boolean active)
    {
    	_y2Active = active;
    }
    //----------------------------------

    @Override
    public void setSize(int width, int height)
    {
    	super.setSize(width, height);
    }
    
    public void AddCurveData(CurveData data, ColorModel colorModel)
    {
    	_curveDatas.add(new CurveDataWrap(data,colorModel,1));
    }

    public void AddCurveData(CurveData data, ColorModel colorModel,int axis)
    {
    	_curveDatas.add(new CurveDataWrap(data,colorModel,axis));
    }


    /**
     * Requests a repaint within 1000 ms if any curve reports a change; it does not reset
     * _hasChanged, so each call repeats the request while the flag stays set.
     */
    public void CheckInvalidation()
	{
		for (CurveDataWrap cd : _curveDatas)
		{
			if (cd._curveData._hasChanged) 
			{
				this.repaint(1000);
				break;
			}
			
		}
	}

    public void SwitchGraphEnabled(CurveDataWrap cdw)
    {
		cdw._enabled = !cdw._enabled;    	
    }
    
	/**
	 * While a button is held (_showDivMarker), motion moves only the marker, so the cursor stays
	 * at the press point and the readout shows the drag distance.
	 */
	@Override
	public void processMouseMotionEvent(MouseEvent event) {
		if (_showDivMarker)
		{
			_cursorMarkX = event.getX();
			_cursorMarkY = event.getY();
		}else
		{
			_cursorX = event.getX();
			_cursorY = event.getY();
		}
		repaint(100);
	}

	/**
	 * A click toggles every curve whose last painted legend label contains the point; before the
	 * first paint those rectangles are empty and contain nothing.
	 */
	@Override
	public void processMouseEvent(MouseEvent event) {
		switch(event.getID())
		{
		case MouseEvent.MOUSE_CLICKED: {
			int x = event.getX();
			int y = event.getY();
			for (int iCurve=0;iCurve<_curveDatas.size();iCurve++)
			{
				CurveDataWrap cdw = _curveDatas.get(iCurve);
				if (cdw._lablePos.contains(x,y))
				{
					SwitchGraphEnabled(cdw);
				}
			}
			repaint(100);
			break;
		}
		case MouseEvent.MOUSE_PRESSED: {
			int x = event.getX();
			int y = event.getY();
			_cursorMarkX = x;
			_cursorMarkY = y;
			_showDivMarker = true;
			break;
		}
		case MouseEvent.MOUSE_RELEASED: {				
			_cursorMarkX = -1;
			_cursorMarkY = -1;
			_showDivMarker = false;
			break;
		}	
		case MouseEvent.MOUSE_EXITED:{
			_cursorY = -1;
			_cursorX = -1;
			_cursorMarkY = -1;
			_cursorMarkX = -1;
			_showDivMarker = false;
			repaint(100);
			break;
		}
		}
	}
	
	/**
	 * alignX 0 centers and 1 right-aligns on x, while other values treat x as the left edge.
	 * alignY 0 centers and 1 puts the text above y, while other values put y at the top. For
	 * example, a 40-pixel-wide text right-aligned at x=100 starts at 60.
	 */
	void drawStringBG(Graphics2D g, String text, int x, int y, int borderWidth, int alignX, int alignY)
	{
		drawStringBG(g, text, x, y, borderWidth, alignX, alignY, null);
	}
	
	/**
	 * Paints a white box padded by borderWidth behind the text and, when bounds is given, stores
	 * that box in it so it can serve as a click target.
	 */
	void drawStringBG(Graphics2D g, String text,  int x, int y, int borderWidth, int alignX, int alignY, Rectangle bounds)
	{
        FontMetrics fm = g.getFontMetrics(); 
        Rectangle2D b = fm.getStringBounds(text,g);
        int strW = (int)b.getWidth();
        int strH = (int)b.getHeight();
        
	    switch(alignX){
	    case 0: //centered
	    	x -= strW/2;
	    	break;
	    case 1: //right
	    	x -= strW;
	    }

	    switch(alignY){
	    case 0: //centered
	    	y -= strH/2;
	    	break;
	    case 1: //bottom			   
	    	y -= strH;
	    }
	    
	    Color c = g.getColor();
	    g.setColor(Color.white);
	    g.fillRect(x-borderWidth, y-borderWidth, strW+2*borderWidth,strH+2*borderWidth);
		g.setColor(c);
       	g.drawString(text, x, y+strH);
       	if (bounds!=null) 
       	{
       		bounds.setBounds(x-borderWidth, y-borderWidth, strW+2*borderWidth,strH+2*borderWidth);
       	}
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		paintComponent((Graphics2D)g);
	}
	
	/**
	 * Layout: x and y are the plot's top-left corner and dWidth by dHeight its size. Every value
	 * maps to a pixel as x+(v-min)*valToPix, and Y is flipped from the bottom edge. Grids,
	 * borders, curves with legends, cursors and titles are painted in that order, so later items
	 * overlay earlier ones.
	 */
	void paintComponent(Graphics2D g)
	{
		int width =getWidth();
		int height=getHeight();
		
		//Paddings
		int x = PADDING_LEFT + (_y2Active?PADDING_INTER_AXIS_X:0);
		int y = PADDING_TOP;
		int dWidth = width-x-PADDING_RIGHT;
		int dHeight = height-y-PADDING_BOTTOM;
		
		//calculate factor for value to pixel conversion
		float valToPixX = dWidth/(_maxX-_minX);
		float valToPixY = dHeight/(_maxY-_minY);

		//calculate factor for value to pixel conversion for second axis
		float valToPixY2 = (_maxY2!=_minY2 ? dHeight/(_maxY2-_minY2) : 1);

		//draw x axis grid:
		g.setFont(G_Config.FONT_GRAPH_AXIS);
		
		// tn is the minor step; the first line is snapped down to a multiple of tn, so it can lie
		// left of _minX, and majors count from that line. With gridX 10, five minors and minX 3,
		// lines start at 2 and majors fall at 2, 12, 22.
		float tn = _gridX/_gridMinorCnt; 
		float vx = (float)Math.floor(_minX/tn)*tn;	
		FontMetrics fm = g.getFontMetrics();

		int cnt = 0;
		boolean isMajor; 
		
		// do-while draws at least one line even when _minX exceeds _maxX.
		do{
			isMajor = (cnt%_gridMinorCnt==0);
			
			int currentX = (int)(valToPixX*(vx-_minX)) + x;
			if (isMajor)
				g.setColor(G_Config.GRID_COLOR);
			else
				g.setColor(G_Config.SUBGRID_COLOR);				
			
			g.drawLine(currentX,y,currentX,y+dHeight);		
			if (isMajor)
			{
				String str = String.format("%1$.1f",vx);
				g.setColor(G_Config.LABEL_SCALING_COLOR);
				g.drawString(str,currentX-(int)fm.getStringBounds(str,g).getWidth()/2, y+dHeight+fm.getHeight()+1);
			}
			
			vx+=tn;
			cnt++;
		} while(vx<=_maxX);

		//draw left axis grid:
		tn = _gridY/_gridMinorCnt; 
		float vy = (float)Math.floor(_minY/tn)*tn;	
		
		cnt = 0;
	
		do{
			isMajor = (cnt%_gridMinorCnt==0);
			
			int currentY = y+dHeight-(int)(valToPixY*(vy-_minY));
			if (isMajor)
				g.setColor(G_Config.GRID_COLOR);
			else
				g.setColor(G_Config.SUBGRID_COLOR);
			
			// With the second axis active, the left axis draws only ticks in the margin strip, 20
			// pixels for majors and 10 for minors, ending at PADDING_LEFT; the horizontal grid
			// lines then come from the second axis.
			if (!_y2Active)
				g.drawLine(x,currentY,x+dWidth,currentY);
			else
				g.drawLine(x-PADDING_INTER_AXIS_X-(isMajor?PADDING_INTER_AXIS_X*2/3:PADDING_INTER_AXIS_X/3),currentY,
						   x-PADDING_INTER_AXIS_X,currentY);			
			if (isMajor)
			{
				String str = String.format("%1$.1f",vy);
				g.setColor(G_Config.LABEL_SCALING_COLOR);
				Rectangle2D b = fm.getStringBounds(str,g);
				g.drawString(str,PADDING_LEFT-(int)(b.getWidth()) - 1, currentY);
			}
			
			vy+=tn;
			cnt++;
		} while(vy<=_maxY);
		
		//draw right axis 
		if (_y2Active)
		{
			// Same stepping as the left axis, but labels are right-aligned just left of the plot
			// area, inside the inter-axis gap.
			tn = _gridY2/_gridMinorCnt; 
			float vy1 = (float)Math.floor(_minY2/tn)*tn;	
			
			cnt = 0;
		
			do{
				isMajor = (cnt%_gridMinorCnt==0);
				
				int currentY2 = y+dHeight-(int)(valToPixY2*(vy1-_minY2));
				if (isMajor)
					g.setColor(G_Config.GRID_COLOR);
				else
					g.setColor(G_Config.SUBGRID_COLOR);
				
				g.drawLine(x,currentY2,x+dWidth,currentY2);
				if (isMajor)
				{
					String str = String.format("%1$.1f",vy1);
					g.setColor(G_Config.LABEL_SCALING_COLOR);
					Rectangle2D b = fm.getStringBounds(str,g);
					g.drawString(str,PADDING_LEFT+PADDING_INTER_AXIS_X-(int)(b.getWidth()) - 1, currentY2);
				}
				
				vy1+=tn;
				cnt++;
			} while(vy1<=_maxY2);
		}
		
		//draw border:
		g.setColor(G_Config.BORDER_COLOR);
		g.drawRect(x,y,dWidth,dHeight);
		// Marks the left axis line at PADDING_LEFT, separate from the plot border.
		if (_y2Active)
		{
			g.drawLine(PADDING_LEFT,PADDING_TOP,PADDING_LEFT,PADDING_TOP+dHeight);
		}
		
		//draw curves:
		
		boolean newLine = false;
		
		g.setStroke(G_Config.GRAPH_STROKE);
		
		int iCurve=0; 
		
		for (iCurve=0;iCurve<_curveDatas.size();iCurve++)
		{
			CurveDataWrap cdw = _curveDatas.get(iCurve);
			CurveData cd = cdw._curveData;
			int axis = cdw._axis;
			 
			// Curves on any axis other than 1 use the second axis scale.
			float valToPixYn = (axis==1?valToPixY:valToPixY2) ;   
			float minYn = (axis==1?_minY:_minY2);			

			ColorModel cm = cdw._colorModel;
			// The large start x makes the first point look like a backward jump, so with backlines
			// off drawing starts at the second point.
			int x1 = 1000000, y1 = 0;
			int x2 = 0, y2 = 0;
			
			int bufPos = 0;
			
			boolean draw = false;
			
			// Colors run from the last index down to 0 as the remaining point count passes each
			// threshold.
			int colorIndex = cm._size - 1; 
			int colorChangePos = cm.GetNextChangePos(colorIndex);
			Color c = cm._color[colorIndex];
			Color nextC = c;
			
			if (cdw._enabled)
			{
				for (int i=0;i<cd._bufSize;i++)
				{
					// Walks all _bufSize slots starting at _nextPos and wrapping around.
					int pos = (i + cd._nextPos) % cd._bufSize;
	
					x2 = x1;
					y2 = y1;
					x1 = x+(int)((cd._pointsX[pos]-_minX)*valToPixX) ;
					// Odd-indexed curves are shifted up one pixel.
					y1 = y+dHeight-(int)((cd._pointsY[pos]-minYn)*valToPixYn) - iCurve%2;
					
					// With backlines off, a point left of its predecessor is not buffered and the
					// pending segment is flushed without carrying a point, leaving a gap instead
					// of a line drawn back.
					if (x2>x1 && !_drawBacklines)
					{
						//newLine
						draw = true;
						newLine = true;
					}else
					{	
						_cX[bufPos] = x1;
						_cY[bufPos] = y1;
						bufPos++;					
						newLine = false;
					}
					
					//if buffer too big - draw
					if (bufPos>=BUF_SIZE) draw = true;
					
					//if colorchange occurred - draw
					if (cd._bufSize-i<colorChangePos) 
					{
						// Moves at most one color step per point. The pending segment is still
						// drawn in the old color, because c only takes nextC after the flush.
						colorIndex--;
						nextC = cm._color[colorIndex];	
						colorChangePos = cm.GetNextChangePos(colorIndex);
						draw = true;
					}
					
					//if at the end of data - draw
					if (i == cd._bufSize-1) draw = true;
					
					// Flushes buffered points. The last point is kept as the next segment's start,
					// so segments split by buffer size or color change stay joined.
					if (draw)
					{
						g.setColor(c);
						g.drawPolyline(_cX,_cY,bufPos);
						//keep the last point as start of the next segment
						if (bufPos>0 && !newLine) 
						{
							_cX[0]=_cX[bufPos-1];
							_cY[0]=_cY[bufPos-1];
							bufPos=1;
						}else 
						{
							bufPos=0;
						}
						draw = false;
						c = nextC;
					}
				}
			}			
			
			g.setFont(G_Config.FONT_GRAPH_LEGEND);

			if (cdw._enabled)
				g.setColor(cm._color[1]);
			else
				g.setColor(G_Config.LABEL_INACTIVE);

			// Legend rows stack from the top at the axis font height plus 4. The anchor
			// PADDING_LEFT + dWidth is the plot's right edge only when the second axis is off.
			drawStringBG(g,cd._label,PADDING_LEFT + dWidth - 2, y+(fm.getHeight()+4)*iCurve, 2, 1, -1, cdw._lablePos);

			if (!cdw._enabled)
			{
				g.drawLine(cdw._lablePos.x,cdw._lablePos.y + cdw._lablePos.height*2/3,
							cdw._lablePos.x+ cdw._lablePos.width,cdw._lablePos.y + cdw._lablePos.height*2/3);
			}

		}
			
		double cursorValX = 0;
		double cursorValY = 0;
		double cursorValY2 = 0;
		boolean drawCursor = false;
		
		//line cursor
		cursorValX = _minX + (_cursorX - x )/valToPixX; 
		// Inverse of the value-to-pixel mapping. PADDING_TOP equals the plot's top y, so a cursor
		// on the top edge reads _maxY.
		cursorValY = _minY + (dHeight - (_cursorY - PADDING_TOP))/valToPixY; 
		if (_y2Active)
			cursorValY2 = _minY2 + (dHeight - (_cursorY - PADDING_TOP))/valToPixY2;
		
		// The cursor is drawn only inside the plot area, which also excludes the -1 "no position"
		// values.
		if (_cursorX >= x && _cursorX < dWidth + x 
				&& _cursorY >= PADDING_TOP && _cursorY < dHeight + PADDING_TOP)
		{
			drawCursor = true;
		}
		
		double cursorMarkValX = 0;
		double cursorMarkValY = 0;
		double cursorMarkValY2 = 0;
		boolean drawCursorMark = false;
		
		//mark cursor
		cursorMarkValX = _minX + (_cursorMarkX - x )/valToPixX; 
		cursorMarkValY = _minY + (dHeight - (_cursorMarkY - PADDING_TOP))/valToPixY; 
		if (_y2Active)
			cursorMarkValY2 = _minY2 + (dHeight - (_cursorMarkY - PADDING_TOP))/valToPixY2;		

		if (_cursorMarkX >= x && _cursorMarkX < dWidth + x 
				&& _cursorMarkY >= PADDING_TOP && _cursorMarkY < dHeight + PADDING_TOP)
		{
			drawCursorMark = true;
		}
		
		if (drawCursorMark)
		{

			// draw div mark values
			g.setColor(G_Config.CURSOR_MARK_TEXT_COLOR);
			// The readout shows marker minus cursor, so dragging right and up gives positive X and
			// Y differences.
			String strs = String.format("Diff: %1$+." + _precX + "f [" + _unitX
					+ "] / %2$+." + _precY + "f [" + _unitY + "]", 
					cursorMarkValX-cursorValX, cursorMarkValY - cursorValY);

			g.drawString(strs, _cursorMarkX+ 2, _cursorMarkY - 1);
			if (_y2Active)
			{
				g.setColor(G_Config.CURSOR_MARK_TEXT_COLOR);
				String strs1 = String.format("Diff: %1$+." + _precX + "f [" + _unitX
						+ "] / %2$+." + _precY2 + "f [" + _unitY2 + "]", 
						cursorMarkValX-cursorValX,cursorMarkValY2 - cursorValY2);
				g.drawString(strs1, _cursorMarkX+ 2, _cursorMarkY - 1 + 12);
				
			}
			
			// Converts the marker values back to pixels for its crosshair lines.
			int posX = x+ (int)((cursorMarkValX - _minX)*valToPixX);
			int posY = PADDING_TOP+ dHeight - (int)((cursorMarkValY - _minY)*valToPixY);

			g.setColor(G_Config.CURSOR_MARK_COLOR);
			g.drawLine(x,posY,x+dWidth, posY);				
			g.drawLine(posX,y,posX,y+dHeight);
		}

		if (drawCursor)
		{
			if (!drawCursorMark)
			{
				g.setColor(G_Config.CURSOR_TEXT_COLOR);
				String strs = String.format("%1$." + _precX + "f [" + _unitX
										  + "] / %2$." + _precY + "f [" + _unitY + "]", 
										cursorValX, cursorValY);
				g.drawString(strs, _cursorX+ 2, _cursorY - 1);
				if (_y2Active)
				{
						g.setColor(G_Config.CURSOR_TEXT_COLOR);
						String strs1 = String.format("%1$." + _precX + "f [" + _unitX
								  + "] / %2$." + _precY2 + "f [" + _unitY2 + "]", 
								cursorValX, cursorValY2);
						g.drawString(strs1, _cursorX+ 2, _cursorY - 1 + 12);
	
				}
			}
			
			int posX = x+ (int)((cursorValX - _minX)*valToPixX);
			int posY = PADDING_TOP+ dHeight - (int)((cursorValY - _minY)*valToPixY);
			g.setColor(G_Config.CURSOR_COLOR);
			g.drawLine(x,posY,x+dWidth, posY);				
			g.drawLine(posX,y,posX,y+dHeight);
		}

		g.setFont(G_Config.FONT_GRAPH_LEGEND);
		g.setColor(Color.black);
		g.drawString(_title, x + dWidth/3, 1 + g.getFont().getSize());

		// Axis labels are placed with drawStringBG and no bounds, so they are not click targets.
		drawStringBG(g,_lableX,PADDING_LEFT + dWidth, y+dHeight,2,1,-1);
		drawStringBG(g,_lableY,1,19,2,-1,-1);			
		if (_y2Active && _lableY2!=null)
			drawStringBG(g,_lableY2,PADDING_LEFT,19,2,-1,-1);			
	}

}
