package cn.xs8.app.reader.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/** the reader's frame, with the catalogue drawer on the left */
public class MyDrawerLayout extends DrawerLayout {
	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
