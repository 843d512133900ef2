package cn.xs8.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host that starts the app (README: bash start.sh [Activity] [name=value | name:i=1 | name:b=true ...]).
 * It starts the given screen (the launcher by default) by an explicit intent, with the stand-in
 * server up, follows the screens the app starts until it settles, prints the visible texts of
 * the screen it lands on and saves its screenshot under target/. The application starts only once
 * the server is up, so that it reads the server's address at its start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppHost {

	@Test
	public void start() throws Exception {
		TestHost.setUp();
		String name = System.getProperty("activity", "cn.xs8.app.activity.Xs8_SplashActivity");
		Intent intent = new Intent();
		String extras = System.getProperty("extras", "");
		for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
			String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
			if (key.endsWith(":i"))
				intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
			else if (key.endsWith(":b"))
				intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
			else
				intent.putExtra(key, value);
		}
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		Activity current = start(intent);
		for (int settled = 0; settled < 30;) {
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				settled++;
				TestHost.waitFor(() -> true);
				Thread.sleep(100);
				continue;
			}
			System.out.println("host: started " + next.getComponent().getClassName());
			try {
				current = start(next);
				settled = 0;
			} catch (ClassNotFoundException e) {
				System.out.println("host: " + e.getMessage() + " is not in the build");
			}
		}
		View root = current.getWindow().getDecorView();
		System.out.println("host: landed on " + current.getClass().getName());
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot-" + current.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("host: screenshot " + file.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
