import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The game's text table: a UTF-8 resource kept as lines, so that text n is line n (0-based).
 */
public class CTextBuffer {
	private Vector lineas = new Vector();

	/**
	 * Reads the whole stream and replaces the earlier texts. '\n' ends a line, '\r' is dropped,
	 * and a final newline adds no empty line. The owner and the two sizes are only hints that a
	 * growing buffer does not need.
	 */
	public void initialize(Object owner, InputStream is, int sizeHint, int linesHint) throws IOException {
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		Vector leidas = new Vector();
		StringBuffer linea = new StringBuffer();
		int c;
		while ((c = reader.read()) != -1) {
			if (c == '\n') {
				leidas.addElement(linea.toString());
				linea.setLength(0);
			} else if (c != '\r') {
				linea.append((char) c);
			}
		}
		if (linea.length() > 0) {
			leidas.addElement(linea.toString());
		}
		lineas = leidas;
	}

	/**
	 * Returns line n, or null past the last line.
	 */
	public String getText(int n) {
		if (n >= lineas.size()) {
			return null;
		}
		return (String) lineas.elementAt(n);
	}
}
