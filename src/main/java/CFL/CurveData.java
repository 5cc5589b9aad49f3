package CFL;

/**
 * Ring buffer of the points of one graph curve. G_Graph draws _bufSize points starting at
 * _nextPos, which is the oldest point once the buffer is full.
 */
public class CurveData {
	String _label;
	double[] _pointsX;
	double[] _pointsY;
	int _bufSize = 0;	// points held, growing up to the capacity
	int _nextPos = 0;	// slot written by the next AddPoint
	boolean _hasChanged = false;

	public CurveData(String label, int size) {
		_label = label;
		_pointsX = new double[size];
		_pointsY = new double[size];
	}

	public void AddPoint(double x, double y) {
		_pointsX[_nextPos] = x;
		_pointsY[_nextPos] = y;
		_nextPos = (_nextPos + 1) % _pointsX.length;
		if (_bufSize < _pointsX.length) _bufSize++;
		_hasChanged = true;
	}
}
