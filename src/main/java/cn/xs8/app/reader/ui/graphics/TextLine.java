package cn.xs8.app.reader.ui.graphics;

/** where a line starts in the chapter text, and whether it opens a paragraph */
public class TextLine {
	public boolean firstLine;
	public int position;

	public TextLine(boolean firstLine, int position) {
		this.firstLine = firstLine;
		this.position = position;
	}
}
