/*
 * Runs the member-centre screen, which shows the logged-in account's name, coin balance, VIP level
 * and avatar. onCreate reads the stored uid and calls loadUserInfo, which takes the name from
 * cached data and fetches coin and level over HTTP into getUserCoinlistener. Changing the avatar
 * goes through a chain: a chooser dialog, then onActivityResult, then a crop intent, then
 * getImageToView, which uploads the image. A successful upload saves a timestamp that later
 * loadUserInfo calls use to bypass the image cache. Logout clears the uid, cookies and Alipay
 * login state, and onResume fetches Alipay user info when the launching intent's IntentAlipay
 * reports isOk.
 */
package cn.xs8.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.Base64Coder;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 用户主界面
 */
public class Xs8_UserInfoActivity extends Xs8_BaseActivity implements
		View.OnClickListener {
	private TextView userName;
	private TextView userCoin;
	private TextView userGrade;
	private String uid;
	private User userInfo;
	private String coin = "";
	DisplayImageOptions avatar = GlobalValues.avatar;
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * The array order matters because the dialog's click handler switches on the index: 0 opens
	 * the gallery and 1 opens the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/**
	 * These three distinct request codes let onActivityResult tell gallery, camera and crop
	 * results apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	long avatarTime;
	long nowTime;
	IntentAlipay mAlipay;

	/**
	 * requestWindowFeature is called before super.onCreate because window features must be
	 * requested before any content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mAlipay = new IntentAlipay(getIntent());
		// init() must run before loadUserInfo(), because loadUserInfo() writes into the name, coin and
		// grade views that init() looks up.
		init();
		uid = GeneralUtil.getUid(this);
		loadUserInfo();
	}

	private void loadUserInfo() {
		// With an empty uid nothing is loaded and the views keep their layout defaults.
		if (!"".equals(uid)) {
			userInfo = DataCenterHelper.getUserInfo(this, uid);
			// When no cached account exists, the screen sends the user to login and closes instead
			// of showing data.
			if (userInfo != null && !userInfo.equals("")) {
				// The coin request runs asynchronously, and its result fills the coin and grade
				// views in getUserCoinlistener.
				if (Network.IsHaveInternet(this)) {
					new HttpInterfaceTask(this, getUserCoinlistener)
							.execute(HttpInterface.TASK_USER_COIN_STRING, uid);
				} else {
					Toast.makeText(this, "余额未获取到，" + getString(R.string.toast_please_opennet),
							Toast.LENGTH_SHORT).show();
					userCoin.setText("");
					// The padding is read first and restored afterwards because
					// setBackgroundResource can replace a view's padding with the padding of the
					// new background drawable.
					int left = userGrade.getPaddingLeft();
					int right = userGrade.getPaddingRight();
					int top = userGrade.getPaddingTop();
					int bottom = userGrade.getPaddingBottom();
					userGrade.setText(R.string.user_vip_level_0);
					userGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					userGrade.setBackgroundResource(R.drawable.user_vip_no);
					userGrade.setPadding(left, top, right, bottom);
				}
				userName.setText(userInfo.getUsername());
			} else {
				Toast.makeText(this, "账户信息未获取到，请重新登录", Toast.LENGTH_SHORT)
						.show();
				ActivityM.toLoginActivity(this,null);
				finish();
				ActivityAnimation.defaultAnimation(Xs8_UserInfoActivity.this);
			}
			// This avatar step runs whether or not cached account data was found.
			nowTime = System.currentTimeMillis();
			String url = AppConfig.getUserAvatar(uid);
			String time = GeneralUtil.getTime(getBaseContext());
			// 头像在12小时内更新过时加随机参数，避免显示缓存的旧头像
			if (time != null) {
				avatarTime = Long.valueOf(time);
				// Twelve hours is 43,200,000 ms. For example, if the upload was saved 3 hours ago,
				// the difference of 10,800,000 is below that limit, so a fresh random query such
				// as "?0.42" is appended and the loader cannot match a cached entry. If no time
				// was ever saved, the plain URL is used.
				if (nowTime - avatarTime > 1000 * 60 * 60 * 12) {
					url = AppConfig.getUserAvatar(uid);
				} else {
					url += "?" + Math.random();
				}
			}
			// The avatar view is looked up defensively because the layout may not contain it; init
			// applies the same check before attaching the click listener.
			if (findViewById(R.id.user_avatar) != null) {
				imageLoader.displayImage(url,
						(ImageView) findViewById(R.id.user_avatar), avatar);
			}
		}
	}

	private void init() {
		userName = (TextView) findViewById(R.id.user_username);
		userCoin = (TextView) findViewById(R.id.user_coin);
		userGrade = (TextView) findViewById(R.id.use_vip);
		if (findViewById(R.id.user_avatar) != null)
			findViewById(R.id.user_avatar).setOnClickListener(this);
		findViewById(R.id.refresh).setVisibility(View.VISIBLE);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.user_recharge).setOnClickListener(this);
		findViewById(R.id.change_user).setOnClickListener(this);
		findViewById(R.id.user_xiaofei).setOnClickListener(this);
		findViewById(R.id.user_recharge_log).setOnClickListener(this);
		findViewById(R.id.user_mobile).setOnClickListener(this);
		findViewById(R.id.user_pw_change).setOnClickListener(this);
		findViewById(R.id.user_download).setOnClickListener(this);
		// 没有alipay登录信息按钮隐藏
		if (GlobeSet.getInstance(this).isLogingAlipay()) {
			findViewById(R.id.inner_alipay_content).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.user_alipay_id);
			tv.setText(GlobeSet.getInstance(this).getLogingUid(true));
		} else {
			findViewById(R.id.inner_alipay_content).setVisibility(View.GONE);
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (FileUtil.hasSdcard()) {
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT, Uri
												.fromFile(new File(PathUtils
														.getDownloadPath()
														+ IMAGE_FILE_NAME)));
							}
							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks, captures and crops are ignored entirely, while super is still called
		// for every result.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery returns a content URI in data, which is passed straight to the
				// cropper.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (FileUtil.hasSdcard()) {
					// This path must match the EXTRA_OUTPUT file given to the camera in
					// showDialog, because the photo is read back from that file.
					File tempFile = new File(PathUtils.getDownloadPath()
							+ IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:
				// A crop can finish without returning an intent, and getImageToView needs one to
				// read the bitmap.
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		try {
			// The request asks for a square 1:1 crop scaled to 80x80. Because return-data is true,
			// the cropped Bitmap comes back in the "data" extra under RESULT_REQUEST_CODE. If no
			// app handles the crop action, the exception is caught and printed, and no result
			// arrives.
			Intent intent = new Intent("com.android.camera.action.CROP");
			Bitmap bitmap = intent.getParcelableExtra("data");
			
			if (bitmap != null) {
				
				intent.setType("image/*");
				intent.putExtra("data", bitmap);
			} else {
				
				intent.setDataAndType(uri, "image/*");
			}

			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, RESULT_REQUEST_CODE);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The "data" extra is the bitmap returned by the crop request in startPhotoZoom.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is compressed to JPEG at quality 60 and then Base64-encoded, because the
			// upload task takes the image as a string argument.
			photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] imageBytes = baos.toByteArray();
			String image = new String(Base64Coder.encodeLines(imageBytes));
			if (Network.IsHaveInternet(this)) {
				// The new avatar is shown locally right away, before the server answers; the
				// upload listener only reports the outcome with a toast and records the time.
				if (uid != null) {
					new HttpInterfaceTask(this, getUserUploadAvatarlistener)
							.setMessage("上传头像中...").execute(
									HttpInterface.TASK_USER_UPLOAD_AVATAR,
									uid, image);
					((ImageView) findViewById(R.id.user_avatar))
							.setImageDrawable(drawable);
				}
			} else {
				ToastUtil.showToast(getBaseContext(), "上传头像失败，请联网重试！",
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the branches below handle only this screen's own
		// view ids.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.user_recharge) {
			to_pay();
		} else if (id == R.id.user_xiaofei) {
			ActivityM.toOtherWebView(this, AppConfig.getUserConsumption());
			ActivityAnimation.animation_SlideInRight(this);
		} else if (id == R.id.user_recharge_log) {
			ActivityM.toOtherWebView(this, AppConfig.getUserRecharge());
			ActivityAnimation.animation_SlideInRight(this);
		} else if (id == R.id.user_mobile) {
			if (uid != null) {
				ActivityM.toBindMobile(this);
				ActivityAnimation.animation_SlideInRight(this);
			} else {
				ToastUtil.showToast(getBaseContext(), "用户登录出现错误，请重新登录！",
						Toast.LENGTH_SHORT);
			}
		} else if (id == R.id.user_pw_change) {
			if (uid != null) {
				ActivityM.toChangePassWord(this);
				ActivityAnimation.animation_SlideInRight(this);
			} else {
				ToastUtil.showToast(getBaseContext(), "用户登录出现错误，请重新登录！",
						Toast.LENGTH_SHORT);
			}
		} else if (id == R.id.refresh) {
			// Refresh re-runs the whole load, including the coin request and the cache-busting
			// check on the avatar URL.
			loadUserInfo();
		} else if (id == R.id.change_user) {
			// Logout needs confirmation: "是" runs posListener and "否" runs negListener.
			showDialog(this, "退出登录", "是否要退出登录?", "是", posListener, "否",
					negListener, true);
		} else if (id == R.id.user_avatar) {
			// Changing the avatar is offered only when AppConfig.TAG equals 0x00FF0002; otherwise
			// tapping the avatar does nothing.
			if (AppConfig.TAG == 0x00FF0002) {
				showDialog();
			}
		} else if (id == R.id.user_download) {
			ActivityM.toDownLoad(this);
			ActivityAnimation.animation_SlideInRight(this);
		}

	}

	/**
	 * Logout clears state in this order: the saved uid, then web cookies, then both Alipay login
	 * records. It then opens login tagged "userInfo" and closes this screen.
	 */
	DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			GeneralUtil.saveUid(Xs8_UserInfoActivity.this, null);
			// CookieSyncManager.createInstance is called before CookieManager is used, as older
			// Android versions require.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
			GlobeSet.getInstance(Xs8_UserInfoActivity.this).clearLogingAlipay();
			GlobeSet.getInstance(Xs8_UserInfoActivity.this).clear_Alipay_UserInfo();
			ActivityM.toLoginActivity(Xs8_UserInfoActivity.this,"userInfo");
			finish();
			ActivityAnimation.defaultAnimation(Xs8_UserInfoActivity.this);
		}
	};

	DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};

	@Override
	protected void onResume() {
		setNavTitle("会员中心");
		super.onResume();
		// The Alipay request runs on every resume while the launching intent's IntentAlipay
		// reports isOk, using its auth code.
		if (mAlipay.isOk()) {
			new HttpInterfaceTask(this, getAlipayUserInfo).setMessage("正在加载所需消息").execute(
					HttpInterface.TASK_USER_GET_ALIPAY_INFO_STRING,
					mAlipay.getAuth_code());
	
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// Back closes the screen with the default transition animation and consumes the key; all
		// other keys go to the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			ActivityAnimation.defaultAnimation(this);
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	HttpInterfaceListener getUserCoinlistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// The cast assumes that the coin task always delivers a User bean.
			User user = (User) bean;
			if (user.isErr()) {
				int error = user.getErr_code();
				// Only error code -1 and the server timeout code produce a toast; any other error
				// just blanks the coin and grade views.
				if (error == -1 || error == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				}
				userCoin.setText("");
				userGrade.setText("");

			} else {
				userCoin.setText("  " + user.getCoin());
				int left = userGrade.getPaddingLeft();
				int right = userGrade.getPaddingRight();
				int top = userGrade.getPaddingTop();
				int bottom = userGrade.getPaddingBottom();
				// The VIP level arrives as a string; a non-numeric value makes Integer.valueOf
				// throw here.
				int vip_level = Integer.valueOf(user.getVip_level());
				// The level-to-appearance mapping depends on AppConfig.TAG. For example, with the
				// matching tag, level 10 shows user_vip_level_10 with the normal icon. Without it,
				// level 9 shows the no-VIP look, 0 shows user_vip_level_1 and 1 shows
				// user_vip_level_4. Levels outside a branch leave the grade view as it was.
				if (AppConfig.TAG == 0x00FF0002) {
					if (vip_level == 0) {
						userGrade.setText(R.string.user_vip_level_0);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						userGrade.setBackgroundResource(R.drawable.user_vip_no);
						userGrade.setPadding(left, top, right, bottom);
					} else if ((vip_level == 1)) {
						userGrade.setText(R.string.user_vip_level_1);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_nomal), null,
								null, null);
						userGrade
								.setBackgroundResource(R.drawable.user_vip_nomal);
						userGrade.setPadding(left, top, right, bottom);
					} else if (vip_level == 2) {
						userGrade.setText(R.string.user_vip_level_2);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_high), null,
								null, null);
						userGrade
								.setBackgroundResource(R.drawable.user_vip_high);
						userGrade.setPadding(left, top, right, bottom);
					} else if (vip_level == 10) {
						userGrade.setText(R.string.user_vip_level_10);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_nomal), null,
								null, null);
						userGrade
								.setBackgroundResource(R.drawable.user_vip_nomal);
						userGrade.setPadding(left, top, right, bottom);
					}
				} else {
					if (vip_level == 9) {
						userGrade.setText(R.string.user_vip_level_0);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						userGrade.setBackgroundResource(R.drawable.user_vip_no);
						userGrade.setPadding(left, top, right, bottom);
					} else if (vip_level == 0) {
						userGrade.setText(R.string.user_vip_level_1);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_nomal), null,
								null, null);
						userGrade
								.setBackgroundResource(R.drawable.user_vip_nomal);
						userGrade.setPadding(left, top, right, bottom);
					} else if ((vip_level == 1)) {
						userGrade.setText(R.string.user_vip_level_4);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_high), null,
								null, null);
						userGrade
								.setBackgroundResource(R.drawable.user_vip_high);
						userGrade.setPadding(left, top, right, bottom);
					} else if (vip_level == 2) {
						userGrade.setText(R.string.user_vip_level_2);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_high), null,
								null, null);
						userGrade.setBackgroundResource(R.drawable.user_vip_nomal);
						userGrade.setPadding(left, top, right, bottom);
					} else if (vip_level == 3) {
						userGrade.setText(R.string.user_vip_level_3);
						userGrade.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.ic_vip_high), null,
								null, null);
						userGrade.setBackgroundResource(R.drawable.user_vip_nomal);
						userGrade.setPadding(left, top, right, bottom);
					}
				}
			}
		}
	};

	HttpInterfaceListener getUserUploadAvatarlistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {

			// Upload errors other than -1 and the timeout code are not reported to the user.
			if (bean.isErr()) {
				int error = bean.getErr_code();
				if (error == -1 || error == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.showToast(getBaseContext(), "头像更新成功！", Toast.LENGTH_SHORT);
				// The saved time drives the 12-hour cache busting in loadUserInfo().
				avatarTime = System.currentTimeMillis();
				GeneralUtil.savetime(getBaseContext(), avatarTime);
			}

		}
	};
	/**
	 * @Fields getAlipayUserInfo : 请求支付宝用户信息
	 */
	HttpInterfaceListener getAlipayUserInfo = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// Only timeouts lead to the retry dialog, whose "重新获取" button runs reloadListener. A
			// successful response needs no handling in this listener.
			if (bean.isErr()) {
				int error = bean.getErr_code();
				if (error == -1 || error == AppConfig.CODE_TIMEOUT_ONSER) {
					showDialog(Xs8_UserInfoActivity.this, "温馨提示", "网络不给力啊",
							"重新获取", reloadListener, "取消", cancelListener, true);
				}
			}

		}
	};
	DialogInterface.OnClickListener reloadListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The retry repeats the same request with the same auth code, so another timeout shows
			// the dialog again.
			new HttpInterfaceTask(Xs8_UserInfoActivity.this, getAlipayUserInfo).setMessage("正在加载所需消息").execute(
					HttpInterface.TASK_USER_GET_ALIPAY_INFO_STRING, mAlipay.getAuth_code());
		}
	};
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};

	/**
	 * Unlike init, this refresh of the Alipay row runs each time the activity comes back from
	 * being stopped, not only when it is created.
	 */
	@Override
	protected void onRestart() {
		if (GlobeSet.getInstance(this).isLogingAlipay()) {
			findViewById(R.id.inner_alipay_content).setVisibility(
					View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.user_alipay_id);
			tv.setText(GlobeSet.getInstance(this).getLogingUid(true));

		} else {
			findViewById(R.id.inner_alipay_content).setVisibility(
					View.GONE);
		}
		super.onRestart();
	}

	/**
	 * This supplies the layout that init's findViewById lookups expect, including the optional
	 * user_avatar view.
	 */
	@Override
	protected int getLayout() {
		return R.layout.xs8_user_userinfo;

	}

	/**
	 * Recharging always goes through the site payment flow.
	 */
	protected void to_pay() {
		pay_by_site();
	}

	/**
	 * 收费开始
	 */
	protected void pay_by_site() {
	
		// The payment page opens in the book shop activity, which receives the pay URL in its
		// "url" extra.
		Intent i = new Intent(this, Xs8_BookShopActivity.class);
		i.putExtra("url", AppConfig.getUrlPay());
		startActivity(i);
		ActivityAnimation.defaultAnimation(this);
	}
}
