/*
 * Thin wrapper over a Retrofit interface: each public method forwards its arguments to the
 * matching Api call and returns the observable, which sends nothing until subscribed. Content is
 * first created from its settings, which returns an id. The file then goes to that id through
 * upload. edit, delete and the single get address items by id, while getList pages through them by
 * range.
 */
package com.lorvelin.keyboardapp.keyboard.network.services;

import com.lorvelin.keyboardapp.keyboard.models.ServerContent;
import com.lorvelin.keyboardapp.keyboard.models.ServerContentList;
import com.lorvelin.keyboardapp.keyboard.network.ApiResponse;

import io.reactivex.Observable;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user's community content. Every call carries the access token in the Authorization header.
 */
public class CommunityService {

    interface Api {
        @FormUrlEncoded
        @POST("content")
        Observable<ApiResponse<ServerContent>> create(@Header("Authorization") String token,
                @Field("tags") List<String> tags, @Field("mute") boolean muted,
                @Field("shared") boolean shared, @Field("mandatory") boolean mandatory,
                @Field("allowedForStart") boolean allowedForStart);

        /**
         * The path id is the server id of an item, as returned by create.
         */
        @Multipart
        @POST("content/{id}/file")
        Observable<ApiResponse<ServerContent>> upload(@Header("Authorization") String token,
                @Path("id") long id, @Part MultipartBody.Part file);

        @FormUrlEncoded
        @PUT("content/{id}")
        Observable<ApiResponse<ServerContent>> edit(@Header("Authorization") String token,
                @Path("id") long id, @Field("tags") List<String> tags, @Field("mute") boolean muted,
                @Field("shared") boolean shared, @Field("mandatory") boolean mandatory,
                @Field("allowedForStart") boolean allowedForStart);

        @DELETE("content/{id}")
        Observable<ApiResponse<ServerContent>> delete(@Header("Authorization") String token, @Path("id") long id);

        @GET("content/{id}")
        Observable<ApiResponse<ServerContent>> get(@Header("Authorization") String token, @Path("id") long id);

        /**
         * Retrofit repeats the array as ids=1&ids=2 for ids {1, 2}; a null array leaves the query
         * out.
         */
        @GET("content/ids")
        Observable<ApiResponse<List<ServerContent>>> get(@Header("Authorization") String token, @Query("ids") Long[] ids);

        /**
         * How start and end bound the page is up to the server; ServerContentList.hasMore tells
         * whether to ask for a later range.
         */
        @GET("content/list")
        Observable<ApiResponse<ServerContentList>> getList(@Header("Authorization") String token,
                @Query("start") int start, @Query("end") int end);
    }

    /**
     * Each instance builds its own Api client, and getInstance creates a new instance on every
     * call.
     */
    private final Api api = RestService.create(Api.class);

    public static CommunityService getInstance() {
        return new CommunityService();
    }

    /**
     * The token is used as given for the Authorization header; no prefix is added here.
     */
    public Observable<ApiResponse<ServerContent>> create(String token, ArrayList<String> tags, boolean muted, boolean shared, boolean mandatory, boolean allowedForStart) {
        return api.create(token, tags, muted, shared, mandatory, allowedForStart);
    }

    /**
     * Sends the file as the multipart part "file", typed by its name.
     */
    public Observable<ApiResponse<ServerContent>> upload(String token, long serverId, File file) {
        // The type comes from the extension alone: photo.jpg gives image/jpeg, and a name with no
        // known extension falls back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The file is read when the request body is written, so it must still exist when the
        // observable is subscribed.
        RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
        // The file name is sent as the part's filename.
        return api.upload(token, serverId, MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    public Observable<ApiResponse<ServerContent>> edit(String token, long serverId, ArrayList<String> tags, boolean muted, boolean shared, boolean mandatory, boolean allowedForStart) {
        return api.edit(token, serverId, tags, muted, shared, mandatory, allowedForStart);
    }

    public Observable<ApiResponse<ServerContent>> delete(String token, long serverId) {
        return api.delete(token, serverId);
    }

    public Observable<ApiResponse<ServerContent>> get(String token, long serverId) {
        return api.get(token, serverId);
    }

    public Observable<ApiResponse<List<ServerContent>>> get(String token, Long[] ids) {
        return api.get(token, ids);
    }

    public Observable<ApiResponse<ServerContentList>> getList(String token, int start, int end) {
        return api.getList(token, start, end);
    }
}
