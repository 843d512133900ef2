/*
 * Builds a menu screen of fixed entries plus promotional entries read from a local pop file and
 * laid out three to a row. Help, about, feedback and download open other screens with a
 * slide-in-right transition; the update check and search first require a network connection.
 * onClick dispatches on the view id, and promotional cells carry their SystemPop as the view tag
 * so a click can open its link. The update check runs an HttpInterfaceTask whose result goes to
 * getSysVersionListener, which compares versions and may offer a dialog.
 */
package cn.xs8.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.SystemPop;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Xs8_MoreActivity extends Xs8_BaseActivity {

	ViewGroup moreContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		findViewById(R.id.page_more_help).setOnClickListener(this);
		findViewById(R.id.page_more_about).setOnClickListener(this);
		findViewById(R.id.page_more_jianyi).setOnClickListener(this);
		findViewById(R.id.page_more_updata).setOnClickListener(this);
		findViewById(R.id.page_more_search).setOnClickListener(this);
		findViewById(R.id.page_more_download).setOnClickListener(this);

		setNavTitle("更多");
		// moreContent has to be looked up before addItem, which appends the promotional rows to
		// it.
		moreContent = (ViewGroup) findViewById(R.id.more_content);
		
		addItem();

	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_more;
	}

	/**
	 * Handles the version-check reply: an error shows the server's message, otherwise the server
	 * version decides between an update dialog and a toast saying the app is current.
	 */
	HttpInterfaceListener getSysVersionListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {

			final AppVersion appVersion = (AppVersion) bean;

			// The positive button hands the update link to the system with ACTION_VIEW, so
			// whichever app handles the URL opens it.
			android.content.DialogInterface.OnClickListener posListener = new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(appVersion.getLink());
					intent.setData(content_url);
					startActivity(intent);

				}
			};

			android.content.DialogInterface.OnClickListener negListener = new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};

			if (appVersion.isErr()) {

				ToastUtil.showToast(getApplicationContext(), appVersion.getErr_msg(),
						Toast.LENGTH_LONG);
			} else {

				// The version string is parsed with Float.valueOf, which throws
				// NumberFormatException for non-numeric text. Example: installed 2.1 and server
				// "2.3" gives 2.1 < 2.3, so the dialog appears; "2.1" or lower gives the toast.
				version = appVersion.getVersion();
				if (AppConfig.getSysVersion() < Float.valueOf(version)) {
					showDialog(Xs8_MoreActivity.this, "软件更新",
							AppConfig.APP_NAME + "有新的更新，是否更新？", "是", posListener,
							"否", negListener, true);
				} else {
					ToastUtil.showToast(getApplicationContext(), "当前已是最新版本",
							Toast.LENGTH_LONG);
				}
			}

		}
	};

	/**
	 * Last version string received from the server; written only by getSysVersionListener.
	 */
	private String version;

	public void onClick(View v) {
		super.onClick(v);

		int vid = v.getId();

		if (vid == R.id.page_more_help) {
			ActivityM.toHelp(this);
			ActivityAnimation.animation_SlideInRight(this);
		} else if (vid == R.id.page_more_about) {
			ActivityM.toAbout(this);
			ActivityAnimation.animation_SlideInRight(this);
		} else if (vid == R.id.page_more_jianyi) {
			ActivityM.toFeedback(this);
			ActivityAnimation.animation_SlideInRight(this);
		}
		else if (vid == R.id.page_more_updata) {
			if (Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(this, getSysVersionListener, false)
						.execute(HttpInterface.TASK_SYS_VERSION_STRING);
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.toast_please_opennet),
						Toast.LENGTH_LONG);
			}
		} else if (vid == R.id.page_more_search) {
			if (Network.IsHaveInternet(getApplicationContext())) {
				intentToWeb(AppConfig.getUrlSearch());
			} else {
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.toast_please_opennet),
						Toast.LENGTH_LONG);
			}
		} else if (vid == R.id.page_more_download) {
			ActivityM.toDownLoad(this);
			ActivityAnimation.animation_SlideInRight(this);
		} else if (vid == R.id.more_item01 || vid == R.id.more_item02
				|| vid == R.id.more_item03) {
			if(v.getTag() != null && v.getTag() instanceof SystemPop){
				SystemPop p = (SystemPop) v.getTag();
				intentToWeb(p.getLink());
			}

		}
	}

	/**
	 * Entries parsed from the pop file; stays null when the file is missing or cannot be read.
	 */
	List<SystemPop> pops;

	/**
	 * Inflated without a parent so the row can be attached later with addView.
	 */
	private View getLineLayout() {

		return getLayoutInflater().inflate(R.layout.xs8_more_item, null);
	}

	private void addItem() {

		// The buffer is sized from available() and the bytes are decoded as UTF-8; a missing or
		// unreadable file is only printed, leaving pops null.
		try (InputStream in = new FileInputStream(new File(AppConfig.getPopFile()))) {
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			String string = new String(bytes, "utf-8");
			// the pop file holds the one SystemPop that sys_Pop wrote, or a list of them
			pops = FastJsonHelper.getListObject(string.trim().startsWith("[") ? string : "[" + string + "]", SystemPop.class);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// With no entries no row is added at all.
		if (pops == null || pops.size() == 0) {
			return;
		}
		
		// Items are laid out three per row; a new row is inflated once a row is full
		int slot = 0;

		// The first row is inflated before the loop and attached on the first iteration.
		View content = getLineLayout();

		for (int i = 0; i < pops.size(); i++) {
			// A null parent means this row is not yet in the container, so each row is attached
			// exactly once.
			if (content.getParent() == null) {
				moreContent.addView(content);
			}

			// Hidden entries take no slot: slot advances only for shown ones. For example, 7 shown
			// entries give rows of 3, 3 and 1.
			if (pops.get(i).isShow()) {

				SystemPop p = pops.get(i);

				// Each filled cell gets its image loaded through imageLoader, its text set, the
				// entry as tag, this activity as click handler, and is made visible.
				if (slot == 0) {
					ImageView img = (ImageView) content
							.findViewById(R.id.more_item01_img);
					imageLoader.displayImage(p.getImg(), img, options);

					TextView txt = (TextView) content
							.findViewById(R.id.more_item01_txt);
					txt.setText(p.getTxt());

					content.findViewById(R.id.more_item01).setTag(p);
					content.findViewById(R.id.more_item01).setOnClickListener(
							this);
					content.findViewById(R.id.more_item01).setVisibility(
							View.VISIBLE);
				}

				if (slot == 1) {
					ImageView img = (ImageView) content
							.findViewById(R.id.more_item02_img);
					imageLoader.displayImage(p.getImg(), img, options);

					TextView txt = (TextView) content
							.findViewById(R.id.more_item02_txt);
					txt.setText(p.getTxt());

					content.findViewById(R.id.more_item02).setTag(p);
					content.findViewById(R.id.more_item02).setOnClickListener(
							this);
					content.findViewById(R.id.more_item02).setVisibility(
							View.VISIBLE);
				}

				if (slot == 2) {
					ImageView img = (ImageView) content
							.findViewById(R.id.more_item03_img);
					imageLoader.displayImage(p.getImg(), img, options);

					TextView txt = (TextView) content
							.findViewById(R.id.more_item03_txt);
					txt.setText(p.getTxt());

					// The third cell completes the row: slot returns to 0 and a fresh row is
					// inflated for the next shown entry.
					slot = 0;
					
					content.findViewById(R.id.more_item03).setTag(p);
					content.findViewById(R.id.more_item03).setOnClickListener(
							this);
					content.findViewById(R.id.more_item03).setVisibility(
							View.VISIBLE);
					
					content = getLineLayout();
				}
				else {
					// After column 0 or 1 the next shown entry goes into the following column of
					// the same row.
					slot ++;
				}
				
			}
		}
	}
}
