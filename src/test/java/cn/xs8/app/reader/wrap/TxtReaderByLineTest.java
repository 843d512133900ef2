package cn.xs8.app.reader.wrap;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class TxtReaderByLineTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the lines of a file in the charset, with its byte order mark and no break after the last line */
	String[] lines(String charset, String bom) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), (bom + "第一行\n第二行").getBytes(charset));
		TxtReaderByLine reader = new TxtReaderByLine(file, 0);
		assertEquals(charset, reader.getCharset());
		return new String[] { reader.readNextLine(), reader.readNextLine() };
	}

	@Test
	public void theLastLineOfAUtf16FileReadsToItsEnd() throws Exception {
		assertEquals("第二行", lines("UTF-16LE", "\uFEFF")[1]);
		assertEquals("第二行", lines("UTF-16BE", "\uFEFF")[1]);
	}
}
