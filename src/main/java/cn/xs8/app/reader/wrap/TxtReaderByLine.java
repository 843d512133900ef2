/*
 * Maps a text file read-only into memory, detects its charset from up to its first 1024 bytes, and
 * then walks it line by line, forwards or backwards from a starting byte offset, decoding each
 * line's raw bytes. mCurrentPosition is the byte cursor and mLastPosition is the other end of the
 * line last read. mFlag records the last direction. When the direction changes, the next read
 * first moves the cursor to mLastPosition, stepped by one newline width, before scanning.
 */
package cn.xs8.app.reader.wrap;

import android.content.res.AssetFileDescriptor;

import cn.xs8.app.reader.util.CharsetUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class TxtReaderByLine 
{
	MappedByteBuffer mByteBuffer;
	FileChannel channel ;
	String mCharset;
	/**
	 * Holds only direction bits, FLAG_PAGE_NEXT or FLAG_PAGE_PRE, under FLAG_PAGE_MASK; it starts
	 * at 0, which matches neither.
	 */
	private int mFlag = 0;
	
	public static final int FLAG_PAGE_NEXT = 0x10;				//读取下一页 next ,跟 mCurrentPosition 配合
	public static final int FLAG_PAGE_PRE = 0x20;				//读取上一页
	public static final int FLAG_PAGE_MASK = 0x30;				//掩码
	int mBufferSize = 1024*1024;								//缓冲大小
	int mFileBeaginPosotion = 0;								//文件缓冲区开始地址,基于虚拟分块的文件开始读取地址
	int mFileSize = -1;											//文件的大小
	int mCurrentPosition = 0;									///当前游标
	int mLastPosition = 0;										///上次开始游标,供回退时使用 ,包含回车和 换行
	
	
	public TxtReaderByLine(FileDescriptor fd,int readerBegin) throws FileNotFoundException, IOException
	{
		this(new FileInputStream(fd),readerBegin);
	}
	public TxtReaderByLine(File file,int readerBegin) throws FileNotFoundException, IOException
	{
		this(new FileInputStream(file),readerBegin);
	}
	public TxtReaderByLine(AssetFileDescriptor fd,int readerBegin) throws FileNotFoundException, IOException
	{
		this(fd.createInputStream(),readerBegin);
	}
	private TxtReaderByLine(FileInputStream istrem,int readerBegin) throws IOException
	{
		channel = istrem.getChannel();
		// The size comes from available(), and mapping starts at the channel's current position,
		// so offsets are relative to that position.
		mFileSize = istrem.available();
		mFileBeaginPosotion = (int) channel.position();
		readBuffer(readerBegin);
	}
	private void readBuffer(int readerBegin) throws IOException
	{
		//映射文件, 用开头最多 1024 字节检测编码, 再定位到 readerBegin
		mByteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, mFileBeaginPosotion,mFileSize);
		mByteBuffer.position(0);
		
		// Files of 1024 bytes or fewer are detected on all their bytes; larger ones on their first
		// 1024 only.
		if(mFileSize<=1024)
		{
			byte []codebyte = new byte[mFileSize];
			mByteBuffer.get(codebyte);
			mCharset =  new CharsetUtil().detectCode(codebyte, mFileSize);
		}
		else
		{
			byte []codebyte = new byte[1024];
			mByteBuffer.get(codebyte);
			mCharset =  new CharsetUtil().detectCode(codebyte, 1024);
		}
		
		mByteBuffer.position(readerBegin);
		// The cursor starts at 0, so after this it equals readerBegin.
		mCurrentPosition+=readerBegin;
		
	}
	/**
	 * 读取下一行, 
	 * 如果上一行是 PAGE_PRE 直接还原
	 * */
	public String readNextLine()
	{

		//回退 
		if((mFlag&FLAG_PAGE_MASK)==FLAG_PAGE_PRE) 
		{
			// The cursor returns to mLastPosition and skips forward one newline width, one byte
			// for GBK/UTF-8 or two for UTF-16.
			if(hasNextLine() && hasPreLine())
			{
				setFlags(FLAG_PAGE_NEXT,FLAG_PAGE_MASK);	
				mCurrentPosition =  mLastPosition;
				if(mCharset.equals("GBK")||mCharset.equals("UTF-8")) mCurrentPosition++;
				if(mCharset.equals("UTF-16LE")||mCharset.equals("UTF-16BE") ) mCurrentPosition+=2;
			}
		}
		String nextLine="";
		if( mCurrentPosition>mFileSize) mCurrentPosition=mFileSize;
		int readStrat = mCurrentPosition;
		int readLimite = mCurrentPosition;
		
		// At the end, a fixed message is returned and both positions are pinned to mFileSize, so
		// hasNextLine stays false.
		if(!hasNextLine())
		{
			nextLine = "已是 最后一页";
			mCurrentPosition = mFileSize;
			mLastPosition = mFileSize;
		}
		else
		{
			//读取行,修改position
			 if(mCharset.equals("GBK"))
			 {
				 // The terminating 0x0A is kept in the line. For example, with bytes "ab\ncd" and
				 // the cursor at 0, readLimite stops at 3 and the line is "ab\n".
				 for (;readLimite<mFileSize;) {
					 byte temp01 = mByteBuffer.get(readLimite++) ;
					 if(temp01 == 0x0A)break;
				}
			 }
			 else if(mCharset.equals("UTF-8"))
			 {
				 for (;readLimite<mFileSize;) {
					 byte temp01 = mByteBuffer.get(readLimite++) ;
					 if( temp01 == (byte) 0x0a ) break;
				 }
			 }
			 else if(mCharset.equals("UTF-16LE"))
			 {
				 for (;readLimite<mFileSize;){
					 byte temp01 = mByteBuffer.get(readLimite++) ;
					 // The peek yields -1 past the end. In little-endian order the newline is 0x0A
					 // then 0x00, and both bytes are consumed.
					 byte temp02 = readLimite < mFileSize ? mByteBuffer.get(readLimite) : -1;
					 if(temp01==0x0A && temp02 ==0x00){
						 readLimite++;
						 break;
					 }
				 }
			 }
			 else if(mCharset.equals("UTF-16BE"))
			 {
				 for (;readLimite<mFileSize;) {
					 byte temp01 = mByteBuffer.get(readLimite++) ;
					 byte temp02 = readLimite < mFileSize ? mByteBuffer.get(readLimite) : -1;
					 if(temp01 == 0x00 && temp02 ==0x0A){
						 readLimite++;
						 break;
					 }
				 }
			 }	
			 //读取当前字节数组
			 byte []nextByte = new byte[ readLimite-readStrat];
			 for (int i = 0;i<nextByte.length;i++) {
				nextByte[i] = mByteBuffer.get(readStrat+i) ;
			}
			 //解码为String
			 try {
				 // If the charset is unsupported, the line stays empty, but the positions below
				 // still advance.
				 nextLine = new String(nextByte,mCharset);
			 } catch (UnsupportedEncodingException e) {
			 ;e.printStackTrace();
			 }
			 
			 //修改局部索引
			 mLastPosition  = readStrat;
			 mCurrentPosition += nextByte.length;
			 setFlags(FLAG_PAGE_NEXT,FLAG_PAGE_MASK);
		}
		return nextLine;
	}
	
	public boolean hasNextLine()
	{
		// Returns false when either position has reached mFileSize.
		if(mCurrentPosition == mFileSize || mLastPosition==mFileSize)	return false;
		else return true;
	}
	/**
	 * 读取上一行, 
	 * 如果上一行是 PAGE_NEXT 直接还原
	 * */
	
	public String readPreLine()
	{
		
		//回退 
		if((mFlag&FLAG_PAGE_MASK)==FLAG_PAGE_NEXT) 
		{
			if(hasPreLine() && hasNextLine())
			{
				setFlags(FLAG_PAGE_PRE,FLAG_PAGE_MASK);
				// For example, after reading "cd\n" from offset 3 in "ab\ncd\n", mLastPosition is
				// 3. Stepping back one byte gives cursor 2, so the backward scan reads "ab".
				mCurrentPosition =  mLastPosition;
				if(mCharset.equals("GBK")||mCharset.equals("UTF-8")) mCurrentPosition--;
				if(mCharset.equals("UTF-16LE")||mCharset.equals("UTF-16BE") ) mCurrentPosition-=2;
			}
		}
		if( mCurrentPosition<0) mCurrentPosition=0;
		String preLine = "";		
		int readEnd = mCurrentPosition;
		int readLimite = mCurrentPosition;
		if(!hasPreLine())
		{
			preLine = "已经 是第一页";
			mCurrentPosition = 0;
			mLastPosition = 0;
		}
		else
		{	
			
       	if(mCharset.equals("GBK"))
				 for (;readLimite>0;) {
					 byte temp01 = mByteBuffer.get(--readLimite) ;
					 if(temp01 == (byte) 0x0a){
						 break;
					 }
				}
	else if(mCharset.equals("UTF-8"))
		 for (;readLimite>0;) {
			 byte temp01 = mByteBuffer.get(--readLimite) ;
			 if(temp01 == (byte) 0x0a){
				 break;
			 }
		}
	else if(mCharset.equals("UTF-16LE"))
	{
				readLimite--;
				for (;readLimite>0;) {
					 // Reads two bytes per step going backwards, so the 0x0A/0x00 pair is seen in
					 // reverse as 0x00 then 0x0A.
					 byte temp01 = mByteBuffer.get(readLimite--) ;
					 byte temp02 = mByteBuffer.get(readLimite) ;
					 if(temp01==0x00 && temp02 ==0x0A){
						 break;
					 }
				}
	}
	else if(mCharset.equals("UTF-16BE"))
	{
				readLimite--;
				for (;readLimite>0;) {
					 byte temp01 = mByteBuffer.get(readLimite--) ;
					 byte temp02 = mByteBuffer.get(readLimite) ;
					 if(temp01 == 0x0A && temp02 ==0x00){
						 break;
					 }
				}
	}
	// Keeps the slice start non-negative when the scan runs to the file head.
	if(readLimite<0) readLimite=0;
	byte []preByte = new byte[readEnd-readLimite];
	int readStrat = readEnd-preByte.length;
	for ( int i = 0;i<preByte.length;i++) {
		preByte[i] = mByteBuffer.get(readStrat+i);
	}
	 // mLastPosition becomes the end of the line just read, and the cursor moves to its start.
	 mLastPosition  = mCurrentPosition;
	mCurrentPosition-=preByte.length;		
	try {
		preLine = new String(preByte,mCharset);
	} catch (UnsupportedEncodingException e) {
	;e.printStackTrace();
	}
	setFlags(FLAG_PAGE_PRE,FLAG_PAGE_MASK);
}
	return preLine;
}
	public boolean hasPreLine() {
		 
		// Right after construction mLastPosition is 0, so no previous line is reported until a
		// forward read has run.
		if( mLastPosition == 0 || mCurrentPosition ==0 )		//读到开头了
		{
			return false;
		}
		else {
			return true;
		}
	}
	
	public void setFlags(int whichFlags, int mask) {
		// Replaces only the masked bits. For example, 0x10 with setFlags(0x20, 0x30) gives 0x20.
		mFlag = (mFlag & ~mask) |(whichFlags & mask);
	}
	public int getCurrentPosition() {
		return mCurrentPosition;
		 
	}
	public String getCharset() {
		return mCharset;
	}
	
	
}
