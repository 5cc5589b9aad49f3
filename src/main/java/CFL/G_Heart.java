/*
 * Renders a schematic heart as an AWT component from the state of a Heart model. paint hands the
 * Graphics2D to paintComponent, which scales the model's sizes to the component and builds the
 * outline, chamber and septum paths from circular arcs returned by the drawSArc helpers (called
 * with a null Graphics2D). It then paints veins, chamber gradients, four valves, the outline,
 * arteries and volume labels, back to front. DrawVessleCurve2 turns two end segments into a Bezier
 * band for vessels, and DrawValve draws an elliptical valve whose opening follows a 0..1 fraction.
 * The model is only read, never written, here.
 */
package CFL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class G_Heart extends Component {
/**
 * Read on every paint for sizes, valve openings, volumes and the two flags that choose which sides
 * are drawn; the constructor stores this reference.
 */
Heart _heart;
public G_Heart(int width,int height, Heart heart) {
	setSize(width, height);
	_heart=heart;
}

/**
 * Radius is half the chord times fr: from (0,0) to (10,0) with fr=2 gives s=10 and r=10; fr below
 * 1 gives no fitting circle, so drawSArc returns a straight line.
 */
public static Shape drawSArcR(Graphics2D g,int x1,int y1,int x2,int y2, double fr, boolean sCenter, boolean sDraw, boolean swap) {
	double s=Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	return drawSArc(g, x1, y1, x2, y2, s/2*fr, sCenter, sDraw, swap);
}
/**
 * h is the sagitta (bulge height over the chord mid-point), and r=((s/2)²+h²)/(2h): s=10, h=5
 * gives r=5, a half circle; h=0 divides by zero, and the resulting infinite r yields a straight
 * line.
 */
public static Shape drawSArcByHeight(Graphics2D g,int x1,int y1,int x2,int y2, double h, boolean sCenter, boolean sDraw, boolean swap) {
	double s=Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	double r=(Math.pow(s/2,2)+Math.pow(h,2))/(2*h);
	return drawSArc(g, x1, y1, x2, y2, r, sCenter, sDraw, swap);
}
/**
 * fh is clamped to 0..1 and taken as a fraction of the chord length: fh=0.5 gives a half circle,
 * and fh=1 gives h=s and r=5s/8.
 */
public static Shape drawSArcByHeightR(Graphics2D g,int x1,int y1,int x2,int y2, double fh, boolean sCenter, boolean sDraw, boolean swap) {
	fh=Math.min(1, Math.max(0, fh));
	double s=Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	return drawSArcByHeight(g, x1, y1, x2, y2, fh*s, sCenter, sDraw, swap);
}
/*
 * arc from p1 to p2 with radius r. sCenter swaps the end points, sDraw selects the direction
 * of the arc, swap exchanges its start and end angles.
 * draws the arc if g is given and returns null, otherwise returns it as a shape
 * (a line if no arc with this radius fits).
 */
public static Shape drawSArc(Graphics2D g,int x1,int y1,int x2,int y2, double r, boolean sCenter, boolean sDraw, boolean swap) {
	// An infinite radius (zero height from drawSArcByHeight) degenerates to the chord itself.
	if (Double.isInfinite(r)) {
	  if(g==null)return new Line2D.Float(x1, y1, x2, y2);
		g.drawLine(x1, y1, x2, y2);
		return null;
	}
	// The center is always placed on the same side of the p1→p2 direction, so swapping the points
	// picks the other of the two circles through them.
	if (sCenter) {
		int dummy=x2; x2=x1; x1=dummy;
		dummy=y2; y2=y1; y1=dummy;
	}
	double s=Math.sqrt(Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2));
	// alpha is the chord's direction in screen coordinates; acos only yields 0..π, so the sign
	// comes from y.
	double alpha=Math.acos((x2-x1)/s);
	if( y2-y1 < 0) alpha=-alpha;
	// l is the distance from the chord mid-point to the center; it is NaN when r < s/2, and then
	// only the chord is returned.
	double l=Math.sqrt(Math.pow(r, 2)-Math.pow(s/2,2) );
	if (Double.isNaN(l)) return new Line2D.Float(x1, y1, x2, y2);
	// Center = chord mid-point shifted by l along the perpendicular (sin α, −cos α). Example:
	// (0,0)→(10,0) with r=5 gives l=0 and a center at (5,0).
	double xM=x2-s/2*Math.cos(alpha)+l*Math.sin(alpha);
	double yM=y2-s/2*Math.sin(alpha)-l*Math.cos(alpha);
	// End-point angles as seen from the center, with y flipped to match the counter-clockwise
	// degrees of drawArc and Arc2D; asin covers only −90..90°, so points left of the center use
	// π−asin. Example above: alpha1=0 and alpha2=π.
	double alpha1=Math.asin((yM-y2)/r); if(  x2-xM < 0) alpha1=Math.PI-alpha1;
	double alpha2=Math.asin((yM-y1)/r); if(  x1-xM < 0) alpha2=Math.PI-alpha2;
	// sDraw picks the sweep: when false, alpha2 is raised past alpha1 for a positive
	// (counter-clockwise) extent, as 0→180° in the example; when true, alpha1 is raised for a
	// negative extent.
	if (!sDraw) { 
		if (  alpha2 < alpha1 ) alpha2+=2*Math.PI;
	} else { 
		if (  alpha1 < alpha2 ) alpha1+=2*Math.PI;
	}
	if (swap){
		double dummy=alpha2; alpha2=alpha1; alpha1=dummy;
	}
	// Drawing truncates the start and extent to whole degrees; the returned Arc2D keeps fractional
	// values.
	if(g!=null)g.drawArc((int)(xM-r),(int)(yM-r), (int)(r*2),(int)(r*2), (int)(alpha1/Math.PI*180), (int)((alpha2-alpha1)/Math.PI*180));
	else return new  Arc2D.Double(xM-r,yM-r, r*2,r*2, alpha1/Math.PI*180, (alpha2-alpha1)/Math.PI*180, Arc2D.OPEN);
	return null;
	}

/**
 * Draws a ring segment of thickness width; px/py say which edge of the circle x and y refer to, so
 * they are moved to the center first.
 */
@SuppressWarnings("unused")
private void DrawVessleCurve(Graphics2D g,int x,int y,XY_REF px, XY_REF py, int r,int width, int startAngle, int angle, Color borderColor,Paint fillColor) {
switch(px){
case LEFT:  x=x+r; break;
case RIGHT: x=x-r; break;
default: break; }
switch(py){
case TOP:    y=y+r; break;
case BOTTOM: y=y-r; break;
default: break; }
// The ring fill paints the full sector, then paints white over the inner sector, leaving only the
// band.
if(fillColor!=null)  {
	g. setPaint(fillColor);g.fillArc(x-r, y-r, 2*r, 2*r,  startAngle, angle); 
	g. setPaint(Color.white);g.fillArc(x-r+width, y-r+width, 2*(r-width), 2*(r-width),  startAngle, angle);  }
g. setColor(borderColor);g.drawArc(x-r, y-r,   2*r, 2*r,  startAngle, angle); 
g. setColor(borderColor);g.drawArc(x-r+width, y-r+width,   2*(r-width), 2*(r-width),  startAngle, angle); 
}

/**
 * Reference edge for the x and y given to DrawVessleCurve.
 */
enum XY_REF {
TOP,BOTTOM,LEFT,RIGHT,CENTER
}

/**
 * Selects which pair of sides DrawVessle outlines; the ends stay open.
 */
enum ORIENTATION {
VERTICAL,HORIZONTAL}

/*
 *  -------_______________
 * /		       		   \
 *||       p1   p2        ||  
 * \	      		     /
 * -------_______________/
 * 
 */
static void DrawVessleCurve2(Graphics2D g,
							 int x1a,int y1a,int x1b,int y1b,
							 int x2a,int y2a,int x2b,int y2b, 
							 float fw ,float dfw, boolean invert, Color borderColor,Paint fillColor) {
// Swapping the components of each end segment gives a vector perpendicular to it, up to sign; its
// length equals the segment length, so wider ends give longer tangents.
int dx1=y1b-y1a;
int dy1=x1b-x1a;
int dx2=y2b-y2a;
int dy2=x2b-x2a;

// Signs are set so the end-1 tangent points toward end 2 and the end-2 tangent points back toward
// end 1. Example: ends (0,40)-(0,70) and (100,200)-(100,240) give dx1=30 and dx2=−40, so the curve
// leaves and arrives horizontally.
if( (x2a-x1a<0) ^ (dx1<0) ) dx1=-dx1;
if( (x2a-x1a<0) ^ (dx2>0) ) dx2=-dx2;
if( (y2a-y1a<0) ^ (dy1<0) ) dy1=-dy1;
if( (y2a-y1a<0) ^ (dy2>0) ) dy2=-dy2;
if( invert) {dy2=-dy2;dx2=-dx2;}
// The a-side curve uses fw as its tangent factor; the b-side curve uses fw scaled by dfw, so dfw<1
// makes the b edge flatter.
float wa=fw,wb=fw*dfw;

// The fill is closed by straight lines across both ends: a-curve, then line to 2b, then b-curve
// back, then line to 1a.
if(fillColor!=null){
GeneralPath p=new GeneralPath(GeneralPath.WIND_NON_ZERO);
p.moveTo(x1a,y1a);
p.curveTo( x1a+dx1*wa,y1a+dy1*wa, x2a+dx2*wa,y2a+dy2*wa,x2a,y2a);
p.lineTo(x2b,y2b); 
p.curveTo( x2b+dx2*wb,y2b+dy2*wb, x1b+dx1*wb,y1b+dy1*wb,x1b,y1b);
p.lineTo(x1a,y1a); 
p.closePath();

g. setPaint(fillColor);g.fill(p);  }

// The border uses moveTo between the curves, so only the two side curves are stroked and the ends
// stay open.
GeneralPath p = new GeneralPath(GeneralPath.WIND_NON_ZERO);
p.moveTo(x1a,y1a);
p.curveTo( x1a+dx1*wa,y1a+dy1*wa, x2a+dx2*wa,y2a+dy2*wa,x2a,y2a);
p.moveTo(x2b,y2b);
p.curveTo( x2b+dx2*wb,y2b+dy2*wb, x1b+dx1*wb,y1b+dy1*wb,x1b,y1b);

g. setColor(borderColor);g.draw(p); } 
		 

/**
 * Straight vessel: the rectangle is filled, but only its two long sides are stroked.
 */
static void DrawVessle(Graphics2D g, int x,int y,int width,int height, ORIENTATION orientation, Color borderColor,Paint fillColor) {
	if (orientation==ORIENTATION.VERTICAL) {
		if(fillColor!=null)  {g. setPaint(fillColor);g.fillRect(x, y, width, height);  }
		g. setColor(borderColor);
		g.drawLine(x,y, x, y+height); g.drawLine(x+width,y, x+width, y+height);
	}else {
		if(fillColor!=null)  {g. setPaint(fillColor);g.fillRect(x, y, width, height);  }
		g. setColor(borderColor);
		g.drawLine(x,y, x+width, y); g.drawLine(x,y+height, x+width, y+height);
	}
}

/**
 * Draws the valve as a filled ellipse with a dark central hole of 0.9·opening of its size, then
 * one radial leaflet line per angle in valveAngleGrad (degrees, counter-clockwise from 3 o'clock,
 * since y is subtracted).
 */
public void DrawValve(Graphics2D g, int x1,int y1, int width, int height, VALV_TYPE valve, float opening) {
	Color ColBorder,ColSpace,ColValve;
	int valveAngleGrad[];
	ColSpace=new Color (0.6f,0.1f,0.1f);
	switch (valve) {
		case AORTA:
			ColBorder=new Color (0.8f,0.2f,0.2f);
			ColValve=new Color (0.75f,0.55f,0.55f);
			valveAngleGrad=new int[] {20,140,260};
			break;
		case PULM:
			ColBorder=new Color (0.8f,0.2f,0.2f);
			ColValve=new Color (0.55f,0.55f,0.75f);
			valveAngleGrad=new int[] {100,220,340};
			break;
		case MITRAL:
			ColBorder=new Color (0.8f,0.2f,0.2f);
			ColValve=new Color (0.8f,0.7f,0.7f);
			valveAngleGrad=new int[] {120,300};
			break;
		case TRICUSPIDAL:
			ColBorder=new Color (0.8f,0.2f,0.2f);
			ColValve=new Color (0.7f,0.7f,0.8f);
			valveAngleGrad=new int[] {90,210,330};
			break;
		default:
			ColBorder=new Color (0.8f,0.8f,0.8f);
			ColValve=new Color (0.9f,0.9f,0.9f);
			valveAngleGrad=new int[] {0,180};
			break;
		}
	
	// Example: width 60 and opening 0.5 give a 27-pixel-wide hole centered in the ellipse.
	int openWidth=(int)(width*opening*0.9);
	int openHeight=(int)(height*opening*0.9);
	
	g. setColor(ColValve);
	g.fillOval(x1, y1, width, height);
	g. setColor(ColSpace);
	g.fillOval(x1+width/2-openWidth/2, y1+height/2-openHeight/2, openWidth, openHeight);
	g. setColor(ColBorder);
	g.drawOval(x1, y1, width, height);
	g. setColor(ColBorder);
	double alpha=0;
	for(int i =0;i<valveAngleGrad.length;i++) {
		double s1=0.5,s2;
		// Below opening 0.1, s1 shrinks to 5·opening, so s2 grows and the overpainted part of the
		// leaflet line shortens toward closure.
		if(opening<0.1)s1*=10*opening;
		s2=1-s1;
		alpha = valveAngleGrad[i];
		g. setColor(ColBorder);
		// Leaflet line from the rim to opening times the radius; with opening 0.5 and angle 90 it
		// runs from the top of the ellipse to a quarter of its height down.
		g.drawLine((int)(width/2*(1+Math.cos(alpha/180.*Math.PI))+x1), (int)(height/2*(1-Math.sin(alpha/180.*Math.PI))+y1), (int)(width/2*(1+opening*Math.cos(alpha/180.*Math.PI))+x1), (int)(height/2*(1-opening*Math.sin(alpha/180.*Math.PI))+y1));
		// Below 0.02, the overpaint is skipped, so closed leaflets show as full lines.
		if(opening<0.02)continue;
		g. setColor(ColSpace);
		// Overpaints the inner part with the hole color, from radius fraction 1−(1−opening)·s2
		// down to opening; with opening 0.5 that is 0.75→0.5, leaving only the outer half visible.
		g.drawLine((int)(width/2*(1+(1-(1-opening)*s2)*Math.cos(alpha/180.*Math.PI))+x1), (int)(height/2*(1-(1-(1-opening)*s2)*Math.sin(alpha/180.*Math.PI))+y1), (int)(width/2*(1+opening*Math.cos(alpha/180.*Math.PI))+x1), (int)(height/2*(1-opening*Math.sin(alpha/180.*Math.PI))+y1));
		
	}
	
}

enum VALV_TYPE
{AORTA,PULM,MITRAL,TRICUSPIDAL
/*
 * angles of the leaflet lines on the elliptical valve field
 * Aorta: 20 140 260  Pulm: 100 220 340
 * Tricuspidal: 90 210 330
 * Mitral: 120 300
 */
}

/**
 * AWT's paint hook; the cast fails with ClassCastException if the context is not a Graphics2D.
 */
public void paint(Graphics g2D) {
    paintComponent((Graphics2D) g2D);
}

void paintComponent(Graphics2D g) {
  
  // The anti-aliasing hint is saved so it can be restored after each anti-aliased section.
  Object rend=g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
  
  Color COLOR_WHITE_A20=new Color(1.0f, 1.0f, 1.0f,0.2f);
  
 Stroke sBasic=g.getStroke();
 Stroke sHeart=new BasicStroke(2.0f);
 
  int width =  getWidth();
  int height =  getHeight();

  // The drawing fits 90% of the smaller side: a 400×300 component gives size 270.
  int size=width;if (height<width)size= height;
  size=(int)(size*0.9);
  
  // Model values are scaled against MAX_DIAMETER_M (0.16 m) as full size, after the wall thickness
  // is added. Example: _a=0.155 gives (0.16/0.16)*size = size.
  int a = (int)((_heart._a+_heart.ATRIUM_WALL_THICKNESS)/_heart.MAX_DIAMETER_M *size);
  int bL = (int)((_heart._bL+_heart.VENTRICLE_WALL_THICKNESS)/_heart.MAX_DIAMETER_M *size);
  int bR = (int)((_heart._bR+_heart.VENTRICLE_WALL_THICKNESS)/_heart.MAX_DIAMETER_M *size);
  int c = (int)((_heart._c+_heart.VENTRICLE_WALL_THICKNESS)/_heart.MAX_DIAMETER_M*size);
  int Mx = size/2;
  // My is placed so that the apex Cy = My+c ends 0.2*c above the bottom edge.
  int My=(int)((height)-c*1.2+size*0);
  // A is the top point, B1/B2 the left/right widest points at height My, and C the bottom point;
  // the outline is four arcs A–B2–C–B1–A.
  int Ax=Mx; int Ay=My-a;
  int B1x=Mx-bR;
  int B2x=Mx+bL;
  int By=My;
  int Cx=Mx; int Cy=My+c;
  // Mean of the two lower-wall values relative to MAX_DIAMETER_M; the septum arcs use it as a
  // drawSArcR factor, so with rLower 0.1 their radius is 1.5 or 1.7 times the half chord.
  double rLower=(_heart._rRV/_heart.MAX_DIAMETER_M+_heart._rLV/_heart.MAX_DIAMETER_M)/2;
  // Septum arcs start off M by these offsets: bR+bL=140 gives dMx=10 and dMy=7.
  int dMx=(bR+bL)/2/7;
  int dMy=(bR+bL)/2/10;
  
  //heart outline
  GeneralPath pHeart=new GeneralPath();
  
  // A true second argument to append joins each arc to the previous one with a line; the lower
  // arcs use 0.7 of the wall fraction, so they bulge less.
  pHeart.append(drawSArcByHeightR(null,Ax,Ay,B2x,By, _heart._rLA/_heart.MAX_DIAMETER_M*1,true, true, false),false);
  pHeart.append(drawSArcByHeightR(null,B2x,By,Cx,Cy,  _heart._rLV/_heart.MAX_DIAMETER_M*0.7, true, true, false),true);
  pHeart.append(drawSArcByHeightR(null,B1x,By,Cx,Cy,  _heart._rRV/_heart.MAX_DIAMETER_M*0.7, false, true, false),true);
  pHeart.append(drawSArcByHeightR(null,Ax,Ay,B1x,By, _heart._rRA/_heart.MAX_DIAMETER_M*1,false, true, false),true);
  pHeart.closePath();
 
  //LV area
  GeneralPath pLV=new GeneralPath();
  pLV.append(drawSArcByHeightR(null,Ax,Ay,B2x,By, _heart._rLA/_heart.MAX_DIAMETER_M*1,true, true, false),false);
  pLV.append(drawSArcByHeightR(null,B2x,By,Cx,Cy,  _heart._rLV/_heart.MAX_DIAMETER_M*0.7, true, true, false),true);
  //bounded by the septum arcs
  pLV.append(drawSArcR(null,Mx+dMx,My+dMy,Cx,Cy, rLower*15, true, true, true),true);
  pLV.append(drawSArcR(null,Mx+dMx,My-dMy,Ax,Ay, rLower*17, false, true, true),true);
  pLV.closePath();
  //RV area
  GeneralPath pRV=new GeneralPath();
  
  // Right chamber arcs pass swap=true, so they run in the opposite direction to those in pHeart.
  pRV.append(drawSArcByHeightR(null,Ax,Ay,B1x,By, _heart._rRA/_heart.MAX_DIAMETER_M*1,false, true, true),false);
  pRV.append(drawSArcByHeightR(null,B1x,By,Cx,Cy,  _heart._rRV/_heart.MAX_DIAMETER_M*0.7, false, true, true),true);
  //bounded by the septum arcs
  pRV.append(drawSArcR(null,Cx,Cy,Mx-dMx,My-dMy, rLower*15, true, true, false),true);
  pRV.append(drawSArcR(null,Mx-dMx,My-dMy,Ax,Ay, rLower*17, true, true, false),true);
  pRV.closePath();
  
  //septum inside the heart
  GeneralPath pSeptum  =new GeneralPath();
  // The septum band is the area between the left and right septum arc pairs.
  pSeptum.append(drawSArcR(null,Mx+dMx,My+dMy,Cx,Cy, rLower*15, true, true, true),false);
  pSeptum.append(drawSArcR(null,Mx+dMx,My-dMy,Ax,Ay, rLower*17, false, true, true),true);
  pSeptum.append(drawSArcR(null,Cx,Cy,Mx-dMx,My-dMy, rLower*15, true, true, false),true);

  pSeptum.append(drawSArcR(null,Mx-dMx,My-dMy,Ax,Ay, rLower*17, true, true, false),true);
  pSeptum.closePath();
  //septum front line for highlight
  GeneralPath pSeptumFrontline  =new GeneralPath();
  // Only the left septum arcs form the highlight line, drawn after the arteries.
  pSeptumFrontline.append(drawSArcR(null,Mx+dMx,My+dMy,Cx,Cy, rLower*15, true, true, true),false);
  pSeptumFrontline.append(drawSArcR(null,Mx+dMx,My-dMy,Ax,Ay, rLower*17, false, true, true),true);
  
  //draw veins
  int wVenaMin=30;
  int wVenaMax=40;
  
  // Veins are painted first so the chamber fills cover their ends; each runs from the top edge
  // (x=2·Mx on the left-ventricle side, x=0 on the other) to half of My.
  if(_heart._isLeftVentricle){
  Paint gfVPulm=new GradientPaint(Mx+Mx/2, 0, COLOR_WHITE_A20, Mx+Mx,0,  G_Config.COLOR_VENA_PULM_BG_BRIGHTER,false);
  DrawVessleCurve2(g,    Mx+Mx,40,  Mx+Mx,40+wVenaMin,        Mx+Mx/2,(int)(My*0.5f),  Mx+Mx/2,(int)(My*0.5f+wVenaMax), 1,1, false,G_Config.COLOR_VENA_BRIGHTER2,gfVPulm);
  }
  if(_heart._isRightVentricle){
  Paint gfVCava=new GradientPaint(Mx/2, 0, COLOR_WHITE_A20, 0,0, G_Config.COLOR_VENA_CAVA_BG_BRIGHTER,false);
  DrawVessleCurve2(g, 0,40,  0,40+wVenaMin,            Mx/2, (int)(My*0.5f),  Mx/2,(int)(My*0.5f+wVenaMax), 1,1,  false,G_Config.COLOR_VENA_BRIGHTER2,gfVCava);  
  }
  
  

 //inner heart gradients
  Paint gfHeartBg=new GradientPaint(Mx,My, new Color(1.0f, 1.0f, 1.0f,0.0f),Mx+bR,My+c/3,  new Color(0.8f, 0.3f, 0.3f,1.0f),false);
  // All chamber gradients run from M toward the lower right, so they share one light direction.
  Paint gfHeartLVBg=new GradientPaint(Mx,My, new Color(1.0f, 0.5f, 0.5f,1.0f),Mx+bR,My+c/3,  new Color(0.8f, 0.3f, 0.3f,1.0f),false);
  Paint gfHeartRVBg;
  Paint gfHeartSeptumBg;
  if(_heart._isRightVentricle) {
  gfHeartRVBg=new GradientPaint(Mx,My, new Color(0.6f, 0.6f, 1.0f,1.0f),Mx+bR,My+c/3,  new Color(0.8f, 0.3f, 0.3f,1.0f),false);
  gfHeartSeptumBg=new GradientPaint(Mx,My, new Color(0.75f, 0.5f, 0.95f,1.0f),Mx+bR,My+c/3,  new Color(0.75f, 0.3f, 0.3f,1.0f),false);
  }else{
	  gfHeartRVBg=new GradientPaint(Mx,My, new Color(0.9f, 0.9f, 0.9f,1.0f),Mx+bR,My+c/3,  new Color(0.8f, 0.3f, 0.3f,1.0f),false);
	  gfHeartSeptumBg=new GradientPaint(Mx,My, new Color(0.9f, 0.4f, 0.4f,1.0f),Mx+bR,My+c/3,  new Color(0.8f, 0.3f, 0.3f,1.0f),false);  
  }

  // The septum is filled last so it covers the inner edges of both chambers.
  g  .setPaint(gfHeartLVBg);
  g  .fill( pLV);
  g  .setPaint(gfHeartRVBg);
  g  .fill( pRV);
  g  .setPaint(gfHeartSeptumBg);
  g  .fill( pSeptum);
  
  g  .setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  // Valves sit just above the B line: tricuspid and pulmonary to the left of M, mitral and aortic
  // to its right; the _f values drive the openings.
  DrawValve(g, Mx-(int)(bR*0.99), My-10+2, (int)(bR*0.99), 10, VALV_TYPE.TRICUSPIDAL, (float)_heart._fAvR);
  DrawValve(g, Mx+(int)(bL*0),    My-10+2, (int)(bL*0.99), 10, VALV_TYPE.MITRAL, (float) _heart._fAvL);
  DrawValve(g, Mx+(int)(bL*-0.15),   My-0+2, (int)(bL*0.85), 9, VALV_TYPE.AORTA,    (float)_heart._fVoutL);
  DrawValve(g, Mx-(int)(bR*0.65),    My-3+2, (int)(bR*0.85), 9, VALV_TYPE.PULM,     (float)_heart._fVoutR);
  g  .setRenderingHint(RenderingHints.KEY_ANTIALIASING, rend);
  
  //heart outline on top
  g  .setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  // The outline is stroked after the fills and valves so its 2-pixel edge stays on top; the stroke
  // is restored right after.
  g  .setColor(Color.red);
  g  .setStroke(sHeart);
  g  .draw(pHeart);
  g  .setStroke(sBasic);
  g  .setRenderingHint(RenderingHints.KEY_ANTIALIASING, rend);
 
  //arteries on top
  int w=25;
  
  // r only sets the far ends of the artery gradients; it goes negative once My exceeds 140.
  int r=(140-My);
  
  // The value that opens each outflow valve also lengthens its artery's tangents: _fVoutL=1 gives
  // rl=0.5, then wa=3.0 and wb=1.8.
  float rl=((float)_heart._fVoutL/2f),rr=((float)_heart._fVoutR/2f);
  
  Paint gfAorta=new GradientPaint(Mx+w/2,My, COLOR_WHITE_A20, Mx+r,w/2,  G_Config.COLOR_ARTERY_AORTA_BG,false);
  Paint gfPulm =new GradientPaint(Mx-r,w/2,  G_Config.COLOR_ARTERY_PULM_BG, Mx-w/2,My,  COLOR_WHITE_A20,false);
  
  //aorta
  DrawVessleCurve2(g,   Mx+3,My-20,  Mx+3+w,My-20,       Mx+Mx,0,  Mx+Mx,w, 2.5f+rl,0.6f, false, G_Config.COLOR_ARTERY_DARK.brighter(),gfAorta); 
  //vessel root
  DrawVessleCurve2(g, Mx+3,My-20,  Mx+3+w,My-20,       Mx,My+3,  Mx+3+w+8,My+3, 0.1f,1, false, G_Config.COLOR_ARTERY_DARK.brighter(),gfAorta);
  if(_heart._isRightVentricle) {
  //pulmonary artery
  DrawVessleCurve2(g, 0,0,  0,w,            Mx-3,My-20,  Mx-3-w,My-20, 2.5f+rr,0.6f, false, G_Config.COLOR_ARTERY_DARK.brighter(),gfPulm);
  //vessel root
  DrawVessleCurve2(g, Mx-3,My-20,  Mx-3-w,My-20,       Mx+3,My+3,  Mx-w-8,My+3, 0.1f,1, false, G_Config.COLOR_ARTERY_DARK.brighter(),gfPulm);
  }
  // Drawn last among the shapes so the septum edge shows over the aortic root.
  g  .setColor(new Color(1f,0.3f,0.3f));
  g  .draw(pSeptumFrontline);
  g  .setStroke(sBasic);
  
  //volume labels
  String l4;
  String l5;
  // Left labels: end-diastolic above and end-systolic below the apex line at Cy; the EDV/ESV
  // prefixes and a 30-pixel longer leader appear only without a right ventricle.
  if (_heart._isLeftVentricle) {
	l5="";
	l4="";
	int dl=0;
	if (!_heart._isRightVentricle){
		l5="ESV ";
		l4="EDV ";
		dl=30;
	}
	g  .setColor(Color.black);
	g  .drawString(l4+String.format("%1$.1f ml",_heart._volLVMax),  130, Cy-2);
	g  .drawLine(110,Cy, 160+dl, Cy);
	g  .drawLine(110,Cy, 100, Cy-10);
	g  .drawString(l5+String.format("%1$.1f ml",_heart._volLVMin),   130, Cy+10);	  
  }
  // Right labels are placed at the left edge and always carry the EDV/ESV prefixes.
  if (_heart._isRightVentricle) {
		l4="ESV ";
		l5="EDV ";
		g  .setColor(Color.black);
		g  .drawString(l5+String.format("%1$.1f ml",_heart._volRVMax),  0, Cy-2);
		g  .drawLine(0,Cy,70,Cy); 
		g  .drawLine(70,Cy, 80, Cy-10);
		
		g  .drawString(l4+String.format("%1$.1f ml",_heart._volRVMin),  0, Cy+10);
	  }
  
}


}
