/*
 * Builds, once per process, the Retrofit service used to call the status, options and search
 * endpoints. Each request passes through OkHttp, where a logging interceptor records full bodies
 * and a second interceptor appends the client_id query parameter; Gson converts the JSON responses
 * into the model result classes.
 */
package com.drarezo.api;

import com.drarezo.model.RegistrarOptionsResults;
import com.drarezo.model.SearchResults;
import com.drarezo.model.StatusResults;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * API client.
 */

public class ApiClient {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static DrarezoApiService sDrarezoService;

    public static DrarezoApiService getDrarezoApiClient() {
        // Created lazily on the first call; later calls return the same service and ignore any
        // later change to the base URL property.
        if (sDrarezoService == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor clientIdInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder().addQueryParameter("client_id", CLIENT_ID).build();
                    request = request.newBuilder().url(url).build();
                    return chain.proceed(request);
                }
            };
            // Interceptors run in the order added, so the logger sees the request before client_id
            // is appended and its logged URL lacks that parameter.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(clientIdInterceptor)
                    .build();

            // The base URL (the drarezo.api.url setting, else the real API) ends in a slash so relative
            // paths like "status" resolve under v2.
            sDrarezoService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("drarezo.api.url", "https://api.drarezo.com/v2/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DrarezoApiService.class);
        }
        return sDrarezoService;
    }

    /**
     * Paths are relative to the base URL; for example search("foo") issues GET
     * search?query=foo&client_id=... under that base.
     */
    public interface DrarezoApiService {
        @GET("status")
        Call<StatusResults> getStatus(@Query("domain") String domain);

        @GET("options")
        Call<RegistrarOptionsResults> getOptions(@Query("domain") String domain);

        @GET("search")
        Call<SearchResults> search(@Query("query") String term);
    }
}
