package CFL;

/**
 * Position and size of a component in an XYLayout. A width or height of 0 or less means the
 * component's preferred width or height.
 */
public class XYConstraints {
	int _x;
	int _y;
	int _width;
	int _height;

	public XYConstraints(int x, int y, int width, int height) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}
}
