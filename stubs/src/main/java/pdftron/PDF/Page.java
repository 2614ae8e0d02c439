/*
 * Stand-in for the PDFNet PDF engine's page class, which no registry serves. A page holds only its
 * media box and rotation; it renders nothing.
 */
package pdftron.PDF;

import pdftron.Common.PDFNetException;

/**
 * One page of a {@link PDFDoc}.
 */
public class Page {
	private Rect mediaBox;
	private int rotation;

	Page(Rect mediaBox, int rotation) {
		this.mediaBox = mediaBox;
		this.rotation = rotation;
	}

	public Rect getMediaBox() throws PDFNetException {
		return mediaBox;
	}

	public void setMediaBox(Rect box) throws PDFNetException {
		this.mediaBox = box;
	}

	/**
	 * @return the rotation in quarter turns clockwise, 0 to 3
	 */
	public int getRotation() throws PDFNetException {
		return rotation;
	}

	public void setRotation(int quarters) throws PDFNetException {
		this.rotation = quarters;
	}
}
