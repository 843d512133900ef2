/*
 * Writes the token's uid, token string and expiry time into private preferences. It uses commit,
 * so they are written synchronously before the call returns.
 */
package jq.mini.ui;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** keeps the Weibo access token in the "weibo_token" preferences */
public class AccessTokenKeeper {
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).edit().putString("uid", token.getUid())
				.putString("access_token", token.getToken()).putLong("expires_time", token.getExpiresTime()).commit();
	}
}
