/*
 * Hands every Retrofit failure back unchanged, so callers receive the original RetrofitError as
 * the thrown error.
 */
package in.renroto.eventapps.api;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RestErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        retrofitError.getResponse();
        return retrofitError;
    }
}
