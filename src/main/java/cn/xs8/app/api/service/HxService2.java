/*
 * Declares Retrofit GET calls for a first-recommendation guide and a book update check; the second
 * sends the book ids as the bids query parameter.
 */
package cn.xs8.app.api.service;

import cn.xs8.app.api.model.FirstRecommand;
import cn.xs8.app.content.BookUpdateTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HxService2 {
	String URL="http://homepage.novel.example/Client2016/";
	String UPDATE_TIMEURL="http://androidclient.api.novel.example/androidclient/";
	
	@GET("GuideI.aspx")
	Call<FirstRecommand.Model> bookFirstRecommend();
	
	@GET("default.ashx?method=book.checkupdate")
	Call<BookUpdateTime.Model> bookUpdateTime(@Query("bids") String bids);
}
