package com.solrito.commentsoldkit.dagger;

import android.content.Context;

import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.solrito.commentsoldkit.app.CSConstants.AUTHORIZATION_BEARER;
import static com.solrito.commentsoldkit.app.CSConstants.AUTHORIZATION_HEADER;
import static com.solrito.commentsoldkit.app.CSConstants.PREFERENCE_JWT;

/**
 * Builds the HTTP stack: Gson, an OkHttp client that signs each request with the stored JWT,
 * Retrofit on the backend's base URL, the service interface and its wrapper.
 */
@dagger.Module
public class NetworkModule {
    private final String baseUrl;

    public NetworkModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Converter.Factory provideJsonConverter() {
        return GsonConverterFactory.create();
    }

    /**
     * The JWT is read when each request leaves, so a token stored after a new sign-in is sent on
     * the requests that follow, replayed ones included.
     */
    @Provides
    @Singleton
    OkHttpClient provideHTTPClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String jwt = CSPreferencesSingleton.getInstance().getString(PREFERENCE_JWT);
                        Request request = chain.request().newBuilder()
                                .header(AUTHORIZATION_HEADER, AUTHORIZATION_BEARER + " " + jwt)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideServiceWithRetrofit(Converter.Factory converter, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converter)
                .client(client)
                .build();
    }

    @Provides
    @Singleton
    CSServiceInterface provideCSServiceInterface(Retrofit retrofit) {
        return retrofit.create(CSServiceInterface.class);
    }

    @Provides
    @Singleton
    CSServiceWrapper providesCSServiceWrapper(CSServiceInterface service, Context context) {
        return new CSServiceWrapper(service, context);
    }
}
