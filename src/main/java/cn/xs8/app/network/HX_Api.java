/*
 * Builds and sends HTTP requests to a book store API through a shared OkHttp client, collecting
 * parameters in a sorted map and choosing between a plain GET and a signed form POST. Callers set
 * the optional context, base URL, parameters and cache flag, then call a run method, which appends
 * the method name to the base URL. With signing on, run fetches the session, adds ssid and an MD5
 * sign, and posts the parameters as a form. Otherwise it URL-encodes them into the query string.
 * The URL and parameter map are instance state that run appends to, so they carry over between
 * calls on the same instance. Failures are printed and give null, while a missing session gives an
 * empty string.
 */
package cn.xs8.app.network;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.xs8.app.content.Session;
import cn.xs8.app.data.ApiConnection;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.reader.util.Hx_SessionHelper;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.MD5util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressLint("DefaultLocale")
public class HX_Api 
{
	private Context context ;
	/**
	 * The base ends with "method=", so the method name that run appends becomes the value of that
	 * query parameter.
	 */
	private String requestUri 		= "http://androidclient.api.bookstore.example/AndroidClient/default.ashx?method=";
	/**
	 * TreeMap keeps keys in ascending natural string order, which fixes the order of the sign
	 * string and of the query and form fields. Putting an existing key overwrites its value.
	 */
	private SortedMap<String, String> params = new TreeMap<String, String>();
    /**
     * Chooses the signed POST path in run and run2. It is set only through run(method, needSign)
     * and stays set for later calls.
     */
    private boolean needSign = false;
    private String client_key ;
    /**
     * When true, getUriContent writes successful bodies to a cache file keyed by the request URI
     * and reads that file back when no body arrives. This needs setContext first.
     */
    private boolean cache = false;
	
	public HX_Api()
	{
		client_key = AppConfig.getClientKey();
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setPreUrl(String url)
	{
		this.requestUri = url;
	}
	
	public void addParam(String k,String v)
	{
		// Null keys or values are silently dropped, and both are trimmed, so " a " and "a" name
		// the same key.
		if (k!=null && v!=null)
			this.params.put(k.trim(), v.trim());		
	}
	
	public HX_Api cache(boolean cache)
	{
		this.cache = cache;
		// Returning this allows chaining, as in new HX_Api().cache(true).run("list").
		return this;
	}
	
	public String run(String method,boolean needSign)
	{		
		this.needSign = needSign;
		
		return this.run(method.trim());		
	}
	
	public String run(String method)
	{
		// The method ends the URL and is also stored as a "method" parameter, so it takes part in
		// the sign computed by addSign.
		this.requestUri += method;
		this.addParam("method", method);
		String resp = "";
		if(this.needSign)
		{
	        Session session  = this.getSession();
	        // Without a session no request is made at all.
	        if (session == null)
	        	return "";
        	try{
        		// If signing throws, the request is still posted, possibly without a sign
        		// parameter.
        		this.addSign(session);
        	}catch (Exception e) {
        		e.printStackTrace();
			}			
	        resp 		= this.postUriContent();
		}
		else
		{
			resp = this.getUriContent();
		}
		return resp;
	}
	
	public String run()
	{
		// Sends a GET with the current URL and parameters, without appending any method name.
		return this.getUriContent();
	}
	
	public String run2(String method)
	{
		this.requestUri += method;
		this.addParam("method", method);
		String resp = "";
		if(this.needSign)
		{
	        Session session  = this.getSession();
	        if (session == null)
	        	return "";
        	try{
        		this.addSign(session);
        	}catch (Exception e) {
        		e.printStackTrace();
			}		
	        resp 		= this.postUriContent();
		}
		else
		{
			resp 		= this.getUriContent2();
		}
		return resp;
	}
	
	private String getUriContent2()
	{
		String strResult	= null;
		try {
			Iterator<String> itKey = this.params.keySet().iterator();
			if( itKey != null )
			{
	            String key = "";
	            while(itKey.hasNext())
	            {
	                key = itKey.next();
	                // The "method" entry is skipped because it is already in the URL. Each pair is
	                // wrapped in "&", so params {a=1} turn "...method=x" into "...method=x&a=1&".
	                if(key != "method"){
	                	this.requestUri += "&" + key + "=" + URLEncoder.encode(this.params.get(key),"utf-8") + "&";
	                }
	            }				
			}	
			Xs8_Log.log_v(this,"requestUri:" + this.requestUri);	
			// the built URI is only logged; the request always goes to the fixed store page
			this.requestUri="http://androidclient.api.bookstore.example/htm/store_jp1.htm";
			OkHttpClient mOkHttpClient =ApiConnection.obtain();
            Request request = new Request.Builder()
                    .url(this.requestUri)
                    .get()
                    .build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
	            strResult = response.body().string();
				Xs8_Log.log_v(this,"strResult:" + strResult);
            }			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
    private String getUriContent()
	{
        String strResult 		= null;
		try {
			Iterator<String> itKey = this.params.keySet().iterator();
			if( itKey != null )
			{
	            String key = "";
	            while(itKey.hasNext())
	            {
	                key = itKey.next();
	                Xs8_Log.log_v(this,"requestUri params:" + key);
	                if(key != "method"){
	                	// URLEncoder uses form encoding, so a space in a value becomes "+" and
	                	// non-ASCII text becomes UTF-8 percent escapes.
	                	this.requestUri += "&" + key + "=" + URLEncoder.encode(this.params.get(key),"utf-8") + "&";
	                }
	            }				
			}	
			Xs8_Log.log_v(this,"requestUri-->" + this.requestUri);	
			
        	OkHttpClient mOkHttpClient =ApiConnection.obtain();
            Request request = new Request.Builder()
                    .url(this.requestUri)
                    .get()
                    .build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
	            strResult = response.body().string();
				Xs8_Log.log_v(this,"strResult:" + strResult);
	            if (cache){
					// The cache file is derived from the final URI including its query, so the
					// same parameters map to the same file on a later read.
					File cacheFile= FileUtil.getCacheFile(context,this.requestUri);
					if (cacheFile!=null)
					{
						FileWriter fw=new FileWriter(cacheFile);
						fw.write(strResult);
						fw.flush();
						fw.close();
					}
	            }
            }			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fall back to the cached response when the request failed
		if (cache && strResult==null) {
			// requestUri is the same string used when writing, so this finds the file a successful
			// earlier request for these parameters stored.
			File cacheFile= FileUtil.getCacheFile(context,this.requestUri);
			if (cacheFile!=null && cacheFile.exists())
			{
				BufferedReader bis = null;
				try {
					bis = new BufferedReader(new FileReader(cacheFile));
					StringBuffer sb=new StringBuffer();
					String temp;
					// readLine drops line breaks, so a multi-line cached body comes back joined
					// into one line.
					while ((temp = bis.readLine()) != null) 
						sb.append(temp);
					bis.close();
					// An empty cache file does not count as a hit, and strResult stays null.
					if(sb.length()>0)
					{
						sb.trimToSize();
						strResult=sb.toString();
						return strResult;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}  
			}

		}
		Xs8_Log.log_v(this, "strResult <-- "+strResult);
		return strResult;
	}
    
    
    /**
     * RequestUri以GET方式访问后，得到返回数据
     * @param requestUri
     * @return
     */
    public String runUrl(String requestUri)
    {
		// Returns null on a non-2xx status or on any exception, and the body string otherwise.
		String strResult 		= null;
		try {
        	OkHttpClient mOkHttpClient =ApiConnection.obtain();
            Request request = new Request.Builder()
                    .url(requestUri)
                    .get()
                    .build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
	            strResult = response.body().string();
				Xs8_Log.log_v(this,"requestUri:" + requestUri);	
				Xs8_Log.log_v(this,"strResult:" + strResult);
            }	
            else
            {
				Xs8_Log.log_v(this,"requestUri:" + requestUri);	
				Xs8_Log.log_v(this,"strResult:null");            	
            }
		} catch (Exception e) {
			e.printStackTrace();
		}          	
        return strResult;
    }
    
    public String postUrl(String url){
    	String strResult 		= null;
		try {
        	OkHttpClient mOkHttpClient =ApiConnection.obtain();
            // Posts an empty form body and follows the same null-on-failure rule as runUrl.
            RequestBody mBody= new FormBody.Builder()
            	.build();
            Request request = new Request.Builder()
            		.url(url)
            		.post(mBody)
            		.build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
	            strResult = response.body().string();
				Xs8_Log.log_v(this,"requestUri:" + url);	
				Xs8_Log.log_v(this,"strResult:" + strResult);
            }	
            else
            {
				Xs8_Log.log_v(this,"requestUri:" + url);	
				Xs8_Log.log_v(this,"strResult:null");            	
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;  
    }
	
	private String postUriContent()
	{
        String strResult 		= null;
		try {
        	OkHttpClient mOkHttpClient =ApiConnection.obtain();
        	FormBody.Builder mBodyBuilder=new FormBody.Builder();
        	Iterator<String> itKey = this.params.keySet().iterator();
        	if (itKey!=null) {
	            String key = "";
	            while(itKey.hasNext())
	            {
	                key = itKey.next();
	                if(key != "method"){
	                	// Fields are added in the map's sorted order. Values go in raw because
	                	// FormBody does the encoding.
	                	mBodyBuilder.add(key, this.params.get(key));
	                	Xs8_Log.log_v(this,"requestUri:key:" +key);	
	                }
	            }
			}
            Request request = new Request.Builder()
        			.url(this.requestUri)
        			.post(mBodyBuilder.build())
        			.build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
			// This is logged only after execute returns, so a request that throws is not logged
			// here.
			Xs8_Log.log_v(this,"requestUri:" + this.requestUri);	
            if (response.isSuccessful()) {
	            strResult = response.body().string();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		Xs8_Log.log_v(this,"strResult:" + strResult);		
		return strResult;
	}

    private Session getSession()
    {
        return Hx_SessionHelper.getSession();
    }	

	private void addSign(Session session)
	{
		String sign = "";
		String param = "";
		// ssid is added before the loop so it is covered by the sign. sign is added afterwards, so
		// it never signs itself.
		this.addParam("ssid", session.getSsid());
		Iterator<Entry<String, String>> it = this.params.entrySet().iterator();
		while (it.hasNext()) 
		{
			Map.Entry<String,String> entry = it.next();
			// Keys are lowercased but values are not, and sorting uses the original key case. For
			// example, {a=1, method=x, ssid=s} gives "a1methodxssids", and the sign is
			// MD5(client_key + that + sskey).
			param += entry.getKey().toLowerCase() + entry.getValue();
		}
		sign = this.client_key + param + session.getSskey();
		sign 		= MD5util.getMD5(sign);
		this.addParam("sign", sign);				
	}
	
    public static String eregi_replace(String strFrom, String strTo, String strTarget)
    {
        // strFrom is a regular expression matched case-insensitively, and strTo may use $1-style
        // group references. When nothing matches, the target is returned unchanged.
        Pattern p = Pattern.compile( strFrom, Pattern.CASE_INSENSITIVE );
        Matcher m = p.matcher(strTarget);
        if( m.find() ){
            return m.replaceAll(strTo);
        }else{
            return strTarget;
        }
    }
}
