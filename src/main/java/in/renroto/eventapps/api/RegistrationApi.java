/*
 * Declares the Retrofit form-encoded POST to /register carrying name, email and profession,
 * answered asynchronously through the callback with the raw Response.
 */
package in.renroto.eventapps.api;

import in.renroto.eventapps.utils.Constants;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RegistrationApi {

    @FormUrlEncoded
    @POST("/register")
    void register(@Field(Constants.PARAM_REGISTER_NAME) String name, @Field(Constants.PARAM_REGISTER_EMAIL) String email,
                  @Field(Constants.PARAM_REGISTER_PROFESSION) String profession, Callback<Response> callback);
}
