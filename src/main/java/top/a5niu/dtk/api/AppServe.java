/*
 * Declares the Retrofit endpoints the app posts to: login, looking up a paper by its number, and
 * submitting a mark. Every method returns an untyped Call<Object>, so the caller must execute or
 * enqueue it and read the parsed body itself.
 */
package top.a5niu.dtk.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AppServe {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    Call<Object> doLogin(@Field("account") String account, @Field("password") String password);

    /**
     * 获取单个试卷信息
     */
    @FormUrlEncoded
    @POST("getPaperNoByInfo")
    Call<Object> getPaperNoByInfo(@Field("paper_no") String paperNo);

    /**
     * 提交成绩
     */
    @FormUrlEncoded
    @POST("submitMark")
    Call<Object> submitMark(@Field("mark") Double mark,
                            @Field("zkzh") String zkzh,
                            @Field("paper_no") String paperNo,
                            @Field("detail") String detail);

    /**
     * 提交成绩
     */
    @Headers({
            "Content-Type:application/json;charset=UTF-8",
            "Accept: application/json"
    })
    @POST("submitMark")
    Call<Object> submitMark(@Body RequestBody body);
}
