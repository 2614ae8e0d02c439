/*
 * Stand-in for the PDFNet PDF engine's document class, which no registry serves. It rebuilds no PDF
 * engine: it reads the file's bytes, checks the PDF header and finds the page objects with their
 * media boxes and rotations by a plain scan of the file's text (uncompressed objects only).
 */
package pdftron.PDF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pdftron.Common.PDFNetException;

/**
 * A PDF document.
 */
public class PDFDoc {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
	private static final Pattern ROTATE = Pattern.compile("/Rotate\\s+(-?\\d+)");

	private final List<Page> pages = new ArrayList<>();

	/**
	 * Makes an empty document.
	 */
	public PDFDoc() throws PDFNetException {
	}

	public PDFDoc(String path) throws PDFNetException, IOException {
		this(Files.readAllBytes(Paths.get(path)));
	}

	public PDFDoc(InputStream stream) throws PDFNetException, IOException {
		this(readAll(stream));
	}

	private PDFDoc(byte[] data) throws PDFNetException {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		if (!text.startsWith("%PDF-")) {
			throw new PDFNetException("Not a PDF document");
		}
		// A page with no box of its own takes the first box anywhere in the file, not its parent's
		// as in PDF.
		Rect documentBox = mediaBoxIn(text, new Rect(0, 0, 612, 792));
		Matcher page = PAGE.matcher(text);
		while (page.find()) {
			// The page's own dictionary runs from its "<<" to the next "endobj".
			int start = text.lastIndexOf("obj", page.start());
			int end = text.indexOf("endobj", page.end());
			String object = text.substring(Math.max(start, 0), end < 0 ? text.length() : end);
			Matcher rotate = ROTATE.matcher(object);
			// Only the page's own Rotate counts; an inherited one is missed.
			int rotation = rotate.find() ? Math.floorMod(Integer.parseInt(rotate.group(1)) / 90, 4) : 0;
			pages.add(new Page(mediaBoxIn(object, documentBox), rotation));
		}
	}

	private static Rect mediaBoxIn(String text, Rect fallback) {
		Matcher box = MEDIA_BOX.matcher(text);
		if (!box.find()) {
			return fallback;
		}
		return new Rect(Double.parseDouble(box.group(1)), Double.parseDouble(box.group(2)),
				Double.parseDouble(box.group(3)), Double.parseDouble(box.group(4)));
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = stream.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The stand-in handles no encrypted documents, so there is no security handler to set up.
	 */
	public void initSecurityHandler() throws PDFNetException {
	}

	public int getPageCount() throws PDFNetException {
		return pages.size();
	}

	/**
	 * @param pageNumber the page number, counting from 1
	 */
	public Page getPage(int pageNumber) throws PDFNetException {
		if (pageNumber < 1 || pageNumber > pages.size()) {
			throw new PDFNetException("No page " + pageNumber + " in a document of " + pages.size() + " pages");
		}
		return pages.get(pageNumber - 1);
	}

	public void close() throws PDFNetException {
		pages.clear();
	}
}
