// Stand-in for the ad service's SDK, which is not rebuilt here: it shows no ads and only calls
// the callback back at once, so that the app's own code runs.
package ads;

import android.content.Context;

import adcallback.InitCallback;
import adcallback.InitStatus;

public class AdsInitializer {

    public static void initialize(Context context, InitCallback callback) {
        callback.onInitializationComplete(new InitStatus());
    }
}
