/*
 * Page adapter that creates a queue bounded to five ReaderLayout entries. It reports zero pages,
 * returns null from getPage and gives an initial page count of three.
 */
package cn.xs8.app.reader.ui.graphics;

import android.graphics.Bitmap;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class ReaderPageAdapter implements PageAdapter{
	Queue<ReaderLayout> layoutQueue;

	public ReaderPageAdapter(){
		layoutQueue = new ArrayBlockingQueue<ReaderLayout>(5);
	}

	public int getPageCount() {
		return 0;
	}
	public Bitmap getPage(Bitmap page,int currentPage){
		
		return null;
	}
	public int getInitPageCount(){
		return 3;
	}
}
