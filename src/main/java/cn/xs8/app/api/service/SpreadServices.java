/*
 * Retrofit service that fetches the promo list as JSON.
 */
package cn.xs8.app.api.service;

import cn.xs8.app.api.model.Spread;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/** the promo list, at AppConfig.getSpreadUrl() */
public interface SpreadServices {
	/**
	 * The relative path is resolved against the Retrofit base URL.
	 */
	@GET("list.json")
	Call<List<Spread>> getSpreadsInfo();
}
