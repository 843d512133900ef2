/*
 * Retrofit converter factory that decodes response bodies as JSON with Gson, reading the bytes in
 * a fixed charset instead of trusting the response's declared encoding.
 */
package cn.xs8.app.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** reads Retrofit replies as JSON with Gson, decoded in the given charset */
public class GsonConverterFactory extends Converter.Factory {
	private final Gson gson;
	private final Charset charset;

	/**
	 * Instances come only from create, which takes the Gson and the charset.
	 */
	private GsonConverterFactory(Gson gson, Charset charset) {
		this.gson = gson;
		this.charset = charset;
	}

	public static GsonConverterFactory create(Gson gson, Charset charset) {
		return new GsonConverterFactory(gson, charset);
	}

	/**
	 * Only replies are converted; request bodies are left to other converter factories, as the
	 * base Factory returns null for them.
	 */
	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
		return new Converter<ResponseBody, Object>() {
			public Object convert(ResponseBody body) throws IOException {
				// try-with-resources closes the reader and the body stream, even when Gson throws.
				try (InputStreamReader reader = new InputStreamReader(body.byteStream(), charset)) {
					// type is the service method's declared result type, such as List<Spread>.
					return gson.fromJson(reader, type);
				}
			}
		};
	}
}
