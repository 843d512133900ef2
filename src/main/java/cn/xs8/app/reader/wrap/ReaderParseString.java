/*
 * Splits a text string into reader pages by encoding it into a UTF-8 byte buffer and tracking a
 * byte offset into it. nextPage reads forward one newline-terminated line at a time and wraps it
 * into rows with TxtDrawBean.breadString until the page is full. It then moves the offset back
 * over the text that did not fit. prePage reads backward line by line, inserts rows at the top of
 * the page and moves the offset forward past rows that did not fit. Both start from the position
 * the caller passes, so the value from getCurrentPosition has to be passed back on the next call.
 */
package cn.xs8.app.reader.wrap;

import cn.xs8.app.reader.content.ReaderPageInfo;
import cn.xs8.app.reader.content.TxtDrawBean;
import cn.xs8.app.reader.i._ReaderParseI;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReaderParseString implements _ReaderParseI<TxtDrawBean> {
	private boolean DEBUG = false;

	/**
	 * Encodes the text into bytes and decodes each line back; init always sets it to UTF-8.
	 */
	private String mCharset;
	private ByteBuffer mByteBuffer = null;
	private int mFileSize = 0;
	/**
	 * Byte offset into mByteBuffer. After nextPage it points at the first byte not shown; after
	 * prePage it points at the start of the page.
	 */
	private int mReadingPosition = 0;
	private int mLastReadingPosition = 0;
	/**
	 * These flags control the loops inside nextPage and prePage; the public isFirstPage() and
	 * isLastPage() compare the offset directly instead.
	 */
	private boolean isFirstPage = false;
	private boolean isLastPage = false;
	// 用于保存读取上一段时获取到的字符串；
	Vector<String> mTempString = new Vector<String>();

	public ReaderParseString(String sources, int begin) {
		init(sources, begin);

	}

	public ReaderParseString(StringBuffer sb, int begin) {
		this(sb.toString(), begin);
	}

	/**
	 * begin is a byte offset, not a character index: "ab中" is 5 bytes in UTF-8, so begin 5 sets
	 * isLastPage.
	 */
	private void init(String sources, int begin) {
		
		mCharset = "UTF-8";
		byte[] all = null;
		try {
			all = sources.getBytes(mCharset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mFileSize = all.length;

		
		mReadingPosition = begin;
		mLastReadingPosition = begin;

		if (begin == 0)
			isFirstPage = true;

		if (begin == getFileSize())
			isLastPage = true;

		// The buffer is sized to the text exactly, and every read uses absolute get, so the buffer
		// position left by put does not matter.
		mByteBuffer = ByteBuffer.allocate(all.length);
		mByteBuffer.put(all);

	}

	@Override
	public TxtDrawBean nextPage(TxtDrawBean paint, ReaderPageInfo reader,
			int currentPosition) {
		if (null == paint)
			paint = new TxtDrawBean(reader);

		paint.clear();

		// The caller's offset replaces the stored one before any reading.
		setCurrentReadPosition(currentPosition);

		if (mReadingPosition < getFileSize()) {
			while ((!paint.isFull()) && !isLastPage) {
				byte[] temp = readNextByte();
				String strParagraph = "";
				try {
					strParagraph = new String(temp, mCharset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				String strReturn = "";
				// The line terminator is removed before wrapping, but it is kept so its bytes can
				// be counted if the line is cut.
				if (strParagraph.indexOf("\r\n") != -1) {
					strReturn = "\r\n";
					strParagraph = strParagraph.replaceAll("\r\n", "");
				} else if (strParagraph.indexOf("\n") != -1) {
					strReturn = "\n";
					strParagraph = strParagraph.replaceAll("\n", "");
				}

				while (strParagraph.length() > 0) {
					// breadString gives how many leading characters fit on one row; only the final
					// row of the line is added with true.
					int nSize = paint.breadString(strParagraph);
					String tmp = strParagraph.substring(0, nSize);
					strParagraph = strParagraph.substring(nSize);
					if (strParagraph.length() > 0) {
						paint.addString(tmp, false);
					} else {
						paint.addString(tmp, true);
					}

					if (paint.isFull()) {
						break;
					}
				}

				// Moves the offset back over the unshown text plus its terminator. Example: a
				// 30-byte line ending in "\n" with 20 bytes of text left over moves back 21 bytes,
				// to 9 bytes into the line.
				if (strParagraph.length() > 0) {
					int readRemanent=0 ;
					try {
						readRemanent = (strParagraph + strReturn).getBytes(mCharset).length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					mReadingPosition -= readRemanent;
				}

				// The end of the text was reached without filling the page, so this is the last
				// page.
				if (!paint.isFull() && mReadingPosition == getFileSize()) {
					isLastPage = true;
					break;
				}

			}
			isFirstPage = false;
			if (mReadingPosition == mFileSize)
				isLastPage = true;
		} else {
			// An offset at or past the end is clamped to the end.
			mReadingPosition = getFileSize();
			isLastPage = true;

		}
		return paint;
	}

	@Override
	public TxtDrawBean prePage(TxtDrawBean paint, ReaderPageInfo reader,
			int currentPosition) {

		if (null == paint) {
			paint = new TxtDrawBean(reader);
		}

		paint.clear();

		setCurrentReadPosition(currentPosition);
		if (!isFirstPage()) {
			boolean isNeedEnd = false;
			boolean isEnd = false;
			while ((!paint.isFull()) && !isFirstPage()) {
				mTempString.clear();
				byte[] stringByte = readPreByte();
				String strParagraph = "";
				try {
					strParagraph = new String(stringByte, mCharset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String strReturn = "";
				if (strParagraph.indexOf("\r\n") != -1) {
					strReturn = "\r\n";
					strParagraph = strParagraph.replaceAll("\r\n", "");
				} else if (strParagraph.indexOf("\n") != -1) {
					strReturn = "\n";
					strParagraph = strParagraph.replaceAll("\n", "");
				}

				// If the offset is just after a newline, readPreByte returns only that newline; it
				// is skipped and the next pass reads the line before it. Blank lines are skipped
				// the same way.
				if (!strReturn.equals("") && strParagraph.equals(""))
					continue;

				// The whole line is wrapped first, because the page fills from the bottom and only
				// the line's last rows may fit.
				while (strParagraph.length() > 0) {
					int nSize = paint.breadString(strParagraph);
					mTempString.add(strParagraph.substring(0, nSize));
					strParagraph = strParagraph.substring(nSize);
				}
				int tmpSize = mTempString.size();
				// If getCapt() exceeds the row count, every row is inserted at index 0 from last
				// to first, so the rows end up in reading order.
				if (paint.getCapt() > tmpSize) {
					for (int i = tmpSize - 1; i >= 0; i--) {
						if (mTempString.get(i).equals("\r"))
							continue;
						// isNeedEnd is false only for the first non-empty line read, so only lines
						// read after it have their last row marked as a paragraph end.
						if (isNeedEnd && i == tmpSize - 1) {
							paint.addString(0, mTempString.get(i), true);
						} else {
							paint.addString(0, mTempString.get(i), false);
						}

					}

				} else {
					// Only the last capt rows are placed; capt drops by one when isNeedEnd and
					// paint.isRnCountEqZero() both hold, and a capt of 0 ends the loop after this
					// line.
					int capt = paint.getCapt();
					if (isNeedEnd && paint.isRnCountEqZero())
						capt--;
					if (capt == 0)
						isEnd = true;
					String s = "";

					for (int i = mTempString.size() - 1; i >= mTempString
							.size() - capt; i--) {
						if (mTempString.get(i).equals("\r"))
							continue;
						if (isNeedEnd && i == tmpSize - 1) {
							paint.addString(0, mTempString.get(i), true);
						} else {
							paint.addString(0, mTempString.get(i), false);
						}
					}
					// Only the byte length of s is used, so the reversed join order does not
					// change the result. Example: a leading "\n" plus rows of 12, 12 and 9 bytes
					// moves the offset back 34; if two rows fit, 1 + 12 is added back, so the page
					// starts at the second row.
					for (int i = mTempString.size() - capt - 1; i >= 0; i--) {
						s += mTempString.get(i);
					}
					int readRemanent=0;
					try {
						readRemanent = (strReturn + s).getBytes(mCharset).length;
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					mReadingPosition += readRemanent;

				}

				// Reaching the start pins the offset to 0 and ends the loop.
				if (mReadingPosition <= 0) {
					mReadingPosition = 0;
					isFirstPage = true;
					break;
				}

				if (DEBUG) {
					System.out
							.println("TxtFileReader.readPreIn()-->mReadingPosition"
									+ mReadingPosition);
				}
				// Set after the first non-empty line, so later lines mark their last row as a
				// paragraph end.
				isNeedEnd = true;
				if (isEnd)
					break;

			}
			isLastPage = false;
			if (mReadingPosition == 0)
				isFirstPage = true;

			if (mReadingPosition <= 0) {
				mReadingPosition = 0;
				isFirstPage = true;
			}

		}
		return paint;
	}

	/**
	 * Returns the bytes from the offset through the next newline, or to the end of the buffer, and
	 * moves the offset forward by that count. The old offset goes to mLastReadingPosition.
	 */
	private byte[] readNextByte() {

		if (mReadingPosition < 0)
			mReadingPosition = 0;

		int readLimite;

		int readStrat = mReadingPosition;
		readLimite = readStrat;

		// UTF-8 and GBK end a line at one byte of value 10; the UTF-16 branches look for that
		// value paired with 0 in their byte order.
		if (mCharset.equals("GBK")) {
			while (readLimite < mByteBuffer.capacity()) {

				byte temp01 = mByteBuffer.get(readLimite++);
				if (temp01 == 10) {

					break;
				}

			}
		}

		else if (mCharset.equals("UTF-8")) {
			while (readLimite < mByteBuffer.capacity()) {

				byte temp01 = mByteBuffer.get(readLimite++);
				if (temp01 == 10) {

					break;
				}
			}
		} else if (mCharset.equals("UTF-16LE")) {
			while (readLimite < mByteBuffer.capacity()) {
				byte temp01 = mByteBuffer.get(readLimite++);
				byte temp02 = mByteBuffer.get(readLimite);
				if (temp01 == 10 && temp02 == 0) {
					readLimite++;
					break;
				}

			}

		} else if (mCharset.equals("UTF-16BE")) {
			while (readLimite < mByteBuffer.capacity()) {
				byte temp01 = mByteBuffer.get(readLimite++);
				byte temp02 = mByteBuffer.get(readLimite);
				if (temp01 == 0 && temp02 == 10) {
					readLimite++;
					break;
				}

			}

		}

		int readSize = readLimite - readStrat;
		byte[] nextByte = new byte[readSize];

		for (int i = 0; i < readSize; i++) {
			nextByte[i] = mByteBuffer.get(readStrat + i);
		}

		mLastReadingPosition = mReadingPosition;
		mReadingPosition += readSize;

		return nextByte;
	}

	/**
	 * Scans back from the offset to the nearest earlier newline and returns the bytes from that
	 * newline through the offset, or from 0 if there is none. The offset moves back by that count.
	 * Example: "ab\ncd" at offset 5 returns "\ncd" and leaves offset 2; the next call returns "ab"
	 * and leaves 0.
	 */
	private byte[] readPreByte() {
		if (mReadingPosition > getFileSize())
			mReadingPosition = getFileSize();

		int readEnd = mReadingPosition;
		int readLimite;
		readLimite = readEnd;

		if (mCharset.equals("GBK")) {
			while (readLimite > 0) {

				byte temp01 = mByteBuffer.get(--readLimite);
				if (temp01 == 10) {

					break;
				}

			}
		} else if (mCharset.equals("UTF-8")) {

			while (readLimite > 0) {

				byte temp01 = mByteBuffer.get(--readLimite);
				if (temp01 == 10) {

					break;
				}

			}
		} else if (mCharset.equals("UTF-16LE")) {
			readLimite -= 1;
			while (readLimite > 0) {

				byte temp01 = mByteBuffer.get(readLimite);
				byte temp02 = mByteBuffer.get(--readLimite);
				if (temp01 == 0 && temp02 == 10) {

					break;
				}

			}

		} else if (mCharset.equals("UTF-16BE")) {
			readLimite -= 1;
			while (readLimite > 0) {

				byte temp01 = mByteBuffer.get(readLimite);
				byte temp02 = mByteBuffer.get(--readLimite);
				if (temp01 == 10 && temp02 == 0) {

					break;
				}

			}

		}
		// Keeps the start at 0 when the UTF-16 branches step the start one byte back from an
		// offset of 0.
		if (readLimite < 0)
			readLimite = 0;

		int readSize = readEnd - readLimite;

		byte[] nextByte = new byte[readSize];

		int readBegin = readEnd - readSize;
		for (int i = 0; i < readSize; i++) {
			nextByte[i] = mByteBuffer.get(readBegin + i);
		}
		mLastReadingPosition = mReadingPosition;
		mReadingPosition -= readSize;

		return nextByte;
	}

	/**
	 * clear() resets only the position and limit, not the bytes. out_init then allocates a new
	 * buffer anyway. The page flags are cleared, so init sets them anew for the new text.
	 */
	public void reset() {
		((Buffer) mByteBuffer).clear();
		mLastReadingPosition=0;
		mReadingPosition = 0;
		isFirstPage = false;
		isLastPage = false;
		
	}

	/**
	 * Reuses this instance for new text: it clears the offsets and flags, then re-encodes the text
	 * and applies begin.
	 */
	public void out_init(String sources, int begin) {
		reset();
		init(sources, begin);
	}

	@Override
	public int getCurrentPosition() {
		return mReadingPosition;
	}

	@Override
	public void setCurrentReadPosition(int readPosition) {
		// Stores the offset without a range check and without updating the page flags.
		mReadingPosition = readPosition;
	}

	public String getCharSet() {
		return mCharset;
	}

	@Override
	public boolean isLastPage() {
		// Compares the offset with the byte size, independent of the isLastPage field.
		return mReadingPosition == mFileSize;
		
	}

	@Override
	public boolean isFirstPage() {
		return mReadingPosition == 0;
	}

	@Override
	public int getFileSize() {
		
		return mFileSize;
	}
}
