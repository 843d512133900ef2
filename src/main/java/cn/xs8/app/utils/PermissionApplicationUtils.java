/*
 * Grants are checked first, so the callback fires at once when nothing is missing. Only then is a
 * fragment made, given the callback and attached. The request goes out through that fragment, and
 * its result handler maps the grant array onto isSuccess or isFalure.
 */
package cn.xs8.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Asks for the permissions the app cannot start without (the phone state, for the device id).
 * The answer comes back to a headless fragment of the asking screen.
 */
public class PermissionApplicationUtils {
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE };

	public interface IperssionCallBack {
		void isSuccess();

		void isFalure();
	}

	public static void CheckPerssion(Activity activity, IperssionCallBack callBack) {
		boolean granted = true;
		for (String p : PERMISSIONS)
			granted &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
		if (granted) {
			callBack.isSuccess();
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		fragment.callBack = callBack;
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
		// The fragment is attached with commitNow before requestPermissions, so it is already
		// added when the request starts.
		fragment.requestPermissions(PERMISSIONS, 1);
	}

	public static class PermissionFragment extends Fragment {
		IperssionCallBack callBack;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// Needs one result per permission, and any result other than granted turns it false.
			boolean granted = grantResults.length == permissions.length;
			for (int r : grantResults)
				granted &= r == PackageManager.PERMISSION_GRANTED;
			if (callBack != null) {
				if (granted)
					callBack.isSuccess();
				else
					callBack.isFalure();
			}
		}
	}
}
