// Stand-in for the ad service's SDK (see ads.AdsInitializer): the status handed to the callback.
package adcallback;

public class InitStatus {
}
