/*
 * Stand-in for the PDFNet PDF engine's rectangle class, which no registry serves. Only the members
 * the project calls are here.
 */
package pdftron.PDF;

/**
 * A rectangle given by two corners, in points.
 */
public class Rect {
	private double x1;
	private double y1;
	private double x2;
	private double y2;

	public Rect(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * Swaps the corners where needed so that the first is the lower left one.
	 */
	public void normalize() {
		if (x1 > x2) {
			double t = x1;
			x1 = x2;
			x2 = t;
		}
		if (y1 > y2) {
			double t = y1;
			y1 = y2;
			y2 = t;
		}
	}

	public double getWidth() {
		return Math.abs(x2 - x1);
	}

	public double getHeight() {
		return Math.abs(y2 - y1);
	}
}
