/*
 * Builds the Retrofit interface for the app's API. JSON goes through Gson with a fixed date
 * pattern, and each request passes through an interceptor that attaches the current authentication
 * token before a header-level logging interceptor sees it. The base URL comes from a string
 * resource read through the injected Context. Both providers are Singleton, so the component
 * builds the API once and reuses it.
 */
package com.norderen.android.mapapp.di;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.EventBusContext;
import com.norderen.android.mapapp.purchase.AuthenticationImpl;
import com.norderen.android.mapapp.purchase.AuthenticationResponse;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.ApiManager;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {

	private static final String TAG = "NetModule";

	@Provides
	@Singleton
	public ApiManager.MapAppApi provideMapAppApi(Context context, AuthenticationImpl authentication, EventBusContext eventBusContext) {
		var logger = new MapAppLogger();

		try {
			// Dates are parsed and written with this pattern, which has no time zone and no
			// fraction of a second.
			var gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			var builder = new Retrofit.Builder()
					.baseUrl(context.getString(R.string.mapappapiurl))
					.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

			var loggingInterceptor = new HttpLoggingInterceptor();
			// HEADERS logs request and response lines with their headers but no bodies. The logger
			// is added after the auth interceptor, so it sees the token headers set there; the
			// redactions hide their values.
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
			// Keep the auth token out of the header logs
			loggingInterceptor.redactHeader("Authorization");
			loggingInterceptor.redactHeader("token");

			// Add the authentication token in the HTTP header of the call
			OkHttpClient authClient = new OkHttpClient.Builder().addInterceptor(chain -> {
				Request original = chain.request();
				AuthenticationResponse auth = authentication.getAuthToken();
				// getAuthToken is called on every request, so each request carries whatever the
				// authentication object holds at that moment. If the response reports an
				// Exception, the request goes out unchanged, without token headers.
				if(auth.Exception != null) return chain.proceed(original);

				// The same token is sent both as the token header and as a Bearer Authorization
				// value. The method and body are copied so that the rebuilt request keeps them.
				return chain.proceed(original.newBuilder()
						.header("token", auth.Token)
						.header("Authorization", "Bearer " + auth.Token)
						.header("Accept", "application/json")
						.method(original.method(), original.body()).build());
			})
			.addInterceptor(loggingInterceptor)
			.readTimeout(30, TimeUnit.SECONDS)
			.connectTimeout(10, TimeUnit.SECONDS)
			.build();

			// The OkHttp client built above replaces Retrofit's default, so every API call goes
			// through both interceptors and the 10 second connect and 30 second read timeouts.
			return builder
					.client(authClient)
					.build()
					.create(ApiManager.MapAppApi.class);
		} catch (Exception ex) {
			// Any exception while building, such as a base URL Retrofit cannot parse, is logged
			// and null is returned in place of the API.
			logger.logError(TAG, "createService failed: ", ex);
			return null;
		}
	}

	@Provides
	@Singleton
	public AuthenticationImpl provideAuthentication(AuthenticationImpl authentication) {
		return authentication;
	}
}
