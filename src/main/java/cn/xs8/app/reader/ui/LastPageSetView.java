/*
 * A bar for a book's last page that inflates its layout resource into itself. Only the
 * attribute-set constructor, used when the view is inflated from XML, wires a click handler onto
 * the ticket child, and that handler shows a short toast.
 */
package cn.xs8.app.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.xs8.app.R;

public class LastPageSetView extends LinearLayout {

	private Context mContext;

	/**
	 * Used for creation in code; it inflates the same layout but attaches no click handler.
	 */
	public LastPageSetView(Context context) {
		super(context);

		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.xs8_reader_lastpage_set_nav, this);
	}

	public LastPageSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.xs8_reader_lastpage_set_nav, this);

		// The inflated layout must contain this id as a LinearLayout, or the cast or the listener
		// call fails.
		LinearLayout ticket = (LinearLayout) findViewById(R.id.xs8_reader_lastpage_ticket);
		ticket.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "safafa", Toast.LENGTH_SHORT).show();
			}
		});

	}

}
