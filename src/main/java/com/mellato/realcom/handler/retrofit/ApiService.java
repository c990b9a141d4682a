package com.mellato.realcom.handler.retrofit;

import com.mellato.realcom.handler.retrofit.response.Result;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * Stores a group-chat file (part "uploaded_file") in the shared upload folder.
     */
    @Multipart
    @POST("consultation_v2/blast_upload_file")
    Call<Result> uploadRetrofit(@Part MultipartBody.Part file);
}
