/*
 * Splits a chapter string into display pages, working on its UTF-8 bytes held in a buffer. A byte
 * offset, mReadingPosition, marks where paging continues and is shared by both directions.
 * nextPage reads forward one newline-ended paragraph at a time and wraps each into lines no wider
 * than mMaxWidth using the measuring paint. prePage reads paragraphs backward and prepends their
 * wrapped lines until the page is full, then moves the offset forward past any lines that did not
 * fit. Width, line counts and font size come from the setters, and each finished page is copied
 * from mDrawString into the caller's vector.
 */
package cn.xs8.app.reader.wrap;

import android.graphics.Paint;

import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.reader.i._ReaderI;
import cn.xs8.app.reader.util.Wf_ListUtil;
import cn.xs8.app.reader.util.Wf_TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class StringReader implements _ReaderI {

	private boolean DEBUG = false;

	int mFileLimited = 1024 * 512;// 512K
	int mRemainLimited = 1024 * 4; // 4K

	Paint mMeasurePaint; // paint
	float mMaxWidth;// 每行最大宽度
	int mLineCount;// 每页行数
	int mLineCountFirstPage;// 第一页行数

	int mFileSize = 0;// 文件大小
	/**
	 * A byte offset, not a character index. After nextPage it points just past the last byte
	 * shown. After prePage it points at the first byte shown.
	 */
	int mReadingPosition = 0;// 将要读取的位置 即要读取的是从mReadingPosition处开始
								// mReadingPosition>=0
	int mLastReadingPosition = 0;// 刚刚读取过的缓存位置 即已经读取了mLastReadingPosition之前的所有byte数组

	/**
	 * Both vectors are reused across calls and cleared by clearStrings. mTempString holds the
	 * wrapped lines of one paragraph during a backward read.
	 */
	Vector<String> mDrawString = null;// 当前页内容
	Vector<String> mTempString = null;// 临时池

	String mCharset;// 编码
	boolean isFirstPage = false;

	boolean isLastPage = false;// 是否是最后一页

	ByteBuffer mByteBuffer;

	public StringReader(String chapterContent, int readerPosition) {
		init(chapterContent, readerPosition);
	}

	public StringReader(StringBuffer chapterContent, int readerPosition) {
		this(chapterContent.toString(), readerPosition);
	}

	/**
	 * 初始化
	 */
	private void init(String chapterContent, int readerPosition) {
		byte[] chap = null;
		// The charset is fixed here, so every offset and size counts UTF-8 bytes: "你好\n" is 7
		// bytes, 3 for each character plus 1 for the newline.
		mCharset = "UTF-8";
		try {
			chap = chapterContent.getBytes(mCharset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mFileSize = chap.length;

		mReadingPosition = readerPosition;
		mLastReadingPosition = readerPosition;
		mMeasurePaint = new Paint();
		mDrawString = new Vector<String>();
		mTempString = new Vector<String>();

		// An offset of 0 starts on the first page, and an offset equal to the byte size starts on
		// the last.
		if (readerPosition == 0) {
			isFirstPage = true;
		}
		
		if (readerPosition==getFileSize()) {
			isLastPage = true;
		}

		// The buffer is sized exactly to the bytes, so capacity() serves as the end bound in
		// readNextByte. All later reads use absolute get(i), so the position left by put does not
		// matter.
		mByteBuffer = ByteBuffer.allocate(chap.length);
		mByteBuffer.put(chap);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.xs8.app.reader.i._ReaderI#nextPage(java.util.Vector, int)
	 */
	@Override
	public Vector<String> nextPage(Vector<String> drawString,
			int position) {

		// 加入点阅读位置人工更改
		this.setCurrentReadPosition(position);

		if (drawString == null) {
			drawString = new Vector<String>();
		}

		// An offset past the end is clamped to the byte size, so readNextIn sees isLastPage() true
		// and leaves mDrawString as it was.
		if (mReadingPosition >= getFileSize()) {
			mReadingPosition = getFileSize();
			isLastPage = true;
		}

		// The requested position is passed on so that a read from offset 0 uses the first-page
		// line count.
		this.readNextIn(position);
		Wf_ListUtil.listCopy(mDrawString, drawString);

		return drawString;
	}

	/**
	 * 读取下一页
	 */
	void readNextIn(int position) {

		// isLastPage() compares the offset with the byte size and does not read the isLastPage
		// field.
		if (isLastPage()) {
			return;
		}

		clearStrings();// 移除以前字符串

		String strParagraph = ""; // 每个段落的字符串
		String strReturn = "";// 换行
		byte[] temp = null; // 每段的字节数组
		int readRemanent = 0; // 读取剩余

		int lineCount = mLineCount;

		// 从头开始读取时使用第一页行数
		if (position == 0) {
			// With mLineCount or mLineCountFirstPage left at 0, the loop below adds no lines.
			lineCount = mLineCountFirstPage;
		}

		while (mDrawString.size() < lineCount) {

			if (isLastPage) {
				break;
			}

			// Returns the bytes from the offset up to and including the next '\n' and advances the
			// offset by that many bytes.
			temp = readNextByte();

			strParagraph = "";
			try {
				strParagraph = new String(temp, mCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strParagraph = strParagraph.replaceAll("^\\s*", "");

			strReturn = "";
			// The line ending is remembered so its bytes can be counted if part of the paragraph
			// must be given back.
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}

			// 分割段落
			while (strParagraph.length() > 0) {
				// Returns how many leading characters of the paragraph fit in mMaxWidth at the
				// paint's current text size.
				int offSet = Wf_TextUtils.breadString(strParagraph,
						mMeasurePaint, mMaxWidth);
				if (offSet <= 0) {
					continue;
				}
				mDrawString.add(strParagraph.substring(0, offSet));
				strParagraph = strParagraph.substring(offSet);// 超过长度的替换掉
				// The page filled in mid-paragraph, so the unwrapped rest stays in strParagraph
				// for the rewind below.
				if (mDrawString.size() >= lineCount) {
					break;
				}
			}

			// A single-space line follows every paragraph, and it is also added when the page has
			// just filled.
			mDrawString.add(" ");

			// 段落未读完 则回退读取位置
			if (strParagraph.length() > 0) {
				readRemanent = 0;
				try {
					readRemanent = (strParagraph + strReturn)
							.getBytes(this.mCharset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mReadingPosition -= readRemanent;
			}
			// 未满一页且已读到末尾 则为最后一页
			if (mDrawString.size() < lineCount) {
				if (mReadingPosition == getFileSize()) {
					isLastPage = true;
					break;
				}
			}
		}

		if (DEBUG) {
			for (int i = 0; i < mDrawString.size(); i++) {
				Xs8_Log.log_v(this, mDrawString.get(i) + ":::" + i);
			}
		}
		isFirstPage=false;
		// The last-page flag is also set when a full page happens to end exactly at the end of the
		// bytes.
		if (mReadingPosition==mFileSize) {
			isLastPage = true;
		}
	}

	/**
	 * 读取下个段落
	 */
	byte[] readNextByte() {
		if (mReadingPosition < 0) {
			mReadingPosition = 0;
		}

		byte tmpBytes[] = null;
		byte temp01, temp02 = 0;
		int i = 0;
		int readStrat = 0, readLimite = 0;

		readStrat = mReadingPosition;
		readLimite = readStrat;

		if (mCharset.equals("GBK")) {// GBK编码
			// readLimite ends one past the '\n', or at capacity when no newline follows, so the
			// final paragraph needs no trailing newline.
			for (i = readLimite; i < this.mByteBuffer.capacity(); i++) {
				readLimite++;
				temp01 = mByteBuffer.get(i);
				if (temp01 == '\n') {// '\n'
					break;
				}
			}
		} else if (mCharset.equals("UTF-8")) {
			for (i = readLimite; i < this.mByteBuffer.capacity(); i++) {
				readLimite++;
				temp01 = mByteBuffer.get(i);
				if (temp01 == '\n') {
					break;
				}
			}
		} else if (mCharset.equals("UTF-16LE")) {
			for (i = readLimite; i < this.mByteBuffer.capacity(); i++) {
				temp01 = mByteBuffer.get(i); // 读取两个byte
				temp02 = mByteBuffer.get(i + 1);
				if (temp01 == '\n' && temp02 == '\0') {
					readLimite = i + 2;
					break;
				}
			}
		} else if (mCharset.equals("UTF-16BE")) {
			for (i = readLimite; i < this.mByteBuffer.capacity(); i++) {
				temp01 = mByteBuffer.get(i); // 读取两个byte
				temp02 = mByteBuffer.get(i + 1);
				if (temp01 == '\0' && temp02 == '\n') {
					readLimite = i + 2;
					break;
				}
			}
		}

		// 读取字节数组
		int readSize = readLimite - readStrat;
		// Copies the bytes in [readStrat, readLimite).
		tmpBytes = new byte[readSize];
		for (i = 0; i < readSize; i++) {
			tmpBytes[i] = mByteBuffer.get(readStrat + i);
		}

		// 记录上次读取的位置
		mLastReadingPosition = mReadingPosition;
		// 当前位置增大
		mReadingPosition += readSize;

		return tmpBytes;
	}

	public Vector<String> prePage(Vector<String> drawString) {
		// Pages back from the current offset.
		return this.prePage(drawString, mReadingPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.xs8.app.reader.i._ReaderI#prePage(java.util.Vector, int)
	 */
	@Override
	public Vector<String> prePage(Vector<String> drawString,
			int position) {

		// 加入点阅读位置人工更改
		this.setCurrentReadPosition(position);

		if (drawString == null) {
			drawString = new Vector<String>();
		}
		readPreIn();
		// readPreIn can stop at offset 0, so the first-page flag is set here as well.
		if (mReadingPosition <= 0) {
			mReadingPosition = 0;
			isFirstPage = true;
		}

		Wf_ListUtil.listCopy(mDrawString, drawString);
		return drawString;
	}

	/**
	 * 读取上一页
	 */
	void readPreIn() {
		if (isFirstPage()) {
			return;
		}

		String strParagraph = ""; // 每个段落的字符串
		String strRemanent = ""; // 被剪切的字符串
		String strReturn = "";

		byte[] stringByte = null;

		int cap = 0;

		this.clearStrings();
		// The page is built from the bottom up, one paragraph before the offset at a time.
		toPre: while (mDrawString.size() < mLineCount) {
			if (isFirstPage()) {// 第一页
				break;
			}
			// cap is the number of lines still missing: with mLineCount 10 and 7 lines filled, cap
			// is 3.
			cap = mLineCount - mDrawString.size();// 还差几行
			if (mDrawString.size() >= mLineCount) {
				break;
			}

			// Reads backward up to and including the previous '\n', so a chunk begins with the
			// newline that ends the paragraph before it. When the byte just before the offset is
			// '\n', the chunk is that newline alone and is skipped below as an empty line.
			stringByte = readPreByte();

			// 字节转化成字符串
			strParagraph = "";
			mTempString.clear();
			try {
				strParagraph = new String(stringByte, this.mCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			strParagraph.replaceAll("^\\s*", "");

			strReturn = "";
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}
			if (!strReturn.equals("") && strParagraph.equals("")) {// 空行就跳过
				continue;
			}

			// 字符串加入临时池
			while (strParagraph.length() > 0) {
				int offSet = Wf_TextUtils.breadString(strParagraph,
						mMeasurePaint, mMaxWidth);
				mTempString.add(strParagraph.substring(0, offSet));
				strParagraph = strParagraph.substring(offSet);
			}
			mTempString.add(" ");

			// 开始加入 drawString
			if (cap >= mTempString.size()) {
				for (int z = mTempString.size() - 1; z >= 0; z--) {
					if (mTempString.get(z).equals("\r")) {
						
					} else {
						mDrawString.add(0, mTempString.get(z));
					}
				}
			} else {
				// Only the last cap entries, including the trailing " ", go on the page. The
				// earlier entries are joined so their byte length can be measured.
				strRemanent = "";

				for (int i = mTempString.size() - 1; i >= mTempString.size()
						- cap; i--) {
					if (mTempString.get(i).equals("\r")) {
						continue;
					}
					mDrawString.add(0, mTempString.get(i));
				}
				for (int i = mTempString.size() - cap - 1; i >= 0; i--) {
					strRemanent += mTempString.get(i);
				}

				int readRemanent = 0;

				try {
					// The newline is counted first because the chunk began with it. For example,
					// "\n" plus 12 three-byte characters moves the offset forward 37 bytes, onto
					// the first line shown.
					readRemanent = (strReturn + strRemanent)
							.getBytes(mCharset).length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				mReadingPosition += readRemanent;
			}

			// Reaching offset 0 means nothing earlier is left to read.
			if (mReadingPosition <= 0) {
				mReadingPosition = 0;
				break toPre;
			}
		}
		// After a backward read there is always text after this page, so the last-page flag is
		// cleared.
		isLastPage = false;
		if (mReadingPosition==0) {
			isFirstPage = true;
		}
	}

	/**
	 * 向上读取
	 */
	byte[] readPreByte() {
		byte tmpBytes[] = null;
		byte temp01, temp02 = 0;
		int i = 0;
		int readStrat = 0, readLimite = 0, readEnd = 0;

		// Clamping keeps the scan inside the buffer when the offset was set past the end.
		if (mReadingPosition > getFileSize()) {
			mReadingPosition = getFileSize();
		}

		readEnd = mReadingPosition;
		readLimite = readEnd;

		if (mCharset.equals("GBK")) {// GBK编码
			for (i = readLimite; i > 0; i--) {
				readLimite--;
				temp01 = mByteBuffer.get(readLimite);
				if (temp01 == '\n') {// '\n'
					break;
				}
			}
		} else if (mCharset.equals("UTF-8")) {// UTF-8
			for (i = readLimite; i > 0; i--) {
				readLimite--;
				temp01 = mByteBuffer.get(readLimite);
				if (temp01 == '\n') {
					break;
				}
			}
		} else if (mCharset.equals("UTF-16LE")) { // UTF-16LE
			readLimite--;
			for (i = readLimite; i > 0; i--) {
				readLimite = i - 1;
				temp01 = mByteBuffer.get(i);
				temp02 = mByteBuffer.get(i - 1);
				if (temp01 == '\0' && temp02 == '\n') {
					break;
				}
			}
		} else if (mCharset.equals("UTF-16BE")) { // UTF-16BE
			readLimite--;
			for (i = readLimite; i > 0; i--) {
				readLimite = i - 1;
				temp01 = mByteBuffer.get(i); // 读取两个byte
				temp02 = mByteBuffer.get(i - 1);
				if (temp01 == '\n' && temp02 == '\0') {
					break;
				}
			}
		}

		// 限制最小位置
		if (readLimite < 0) {
			readLimite = 0;
		}

		// 读取到字节数组
		int readSize = readEnd - readLimite;
		tmpBytes = new byte[readSize];
		// readStrat equals readLimite, the byte that begins the chunk.
		readStrat = readEnd - readSize;
		for (i = 0; i < readSize; i++) {
			tmpBytes[i] = mByteBuffer.get(readStrat + i);
		}

		// 记录上次读取的位置
		mLastReadingPosition = mReadingPosition;
		// 当前位置减小
		mReadingPosition -= readSize;

		return tmpBytes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#getCurrentPosition()
	 */
	@Override
	public int getCurrentPosition() {
		return this.mReadingPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.xs8.app.reader.i._ReaderI#setCurrentReadPosition(int)
	 */
	@Override
	public void setCurrentReadPosition(int currentReadPosition) {
		this.mReadingPosition = currentReadPosition;
	}

	public String getCharSet() {
		return this.mCharset;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#setMaxWidth(int)
	 */
	@Override
	public void setMaxWidth(int maxWidth) {
		this.mMaxWidth = maxWidth;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#setLineCount(int)
	 */
	@Override
	public void setLineCount(int lineCount) {
		this.mLineCount = lineCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#isLastPage()
	 */
	@Override
	public boolean isLastPage() {
		// Works from the offset alone, so it stays correct after setCurrentReadPosition, unlike
		// the isLastPage field.
		return this.mReadingPosition == this.mFileSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#isFirstPage()
	 */
	@Override
	public boolean isFirstPage() {
		return mReadingPosition == 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#setLineCountFirstPage(int)
	 */
	@Override
	public void setLineCountFirstPage(int firstPageCount) {
		this.mLineCountFirstPage = firstPageCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.xs8.app.reader.i._ReaderI#setFontSize(int)
	 */
	@Override
	public void setFontSize(int fontSize) {
		// Sets the text size that breadString measures with, so page breaks change once the size
		// changes.
		if (mMeasurePaint == null) {
			mMeasurePaint = new Paint();

		}
		mMeasurePaint.setTextSize(fontSize);
	}

	/* (non-Javadoc)
	 * @see cn.xs8.app.reader.i._ReaderI#getFileSize()
	 */
	@Override
	public int getFileSize() {
		return this.mFileSize;
	}

	private void clearStrings() {
		mDrawString.clear();
		mTempString.clear();
	}
}
