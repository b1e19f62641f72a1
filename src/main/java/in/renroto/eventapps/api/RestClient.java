/*
 * Creates the RegistrationApi proxy from a Retrofit adapter bound to the fixed endpoint, with
 * logging off and errors routed through RestErrorHandler.
 */
package in.renroto.eventapps.api;

import retrofit.RestAdapter;

public class RestClient {

    private RestClient() {

    }

    /**
     * Each call builds a fresh adapter rather than caching one.
     */
    public static RegistrationApi getRecordsApi() {
        return getInitializedRestAdapter().create(RegistrationApi.class);
    }

    private static RestAdapter getInitializedRestAdapter() {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint("http://api.events-app.example/index.php/api")
                .setErrorHandler(new RestErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.NONE);

        return builder.build();
    }
}
