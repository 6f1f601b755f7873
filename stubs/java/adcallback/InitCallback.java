// Stand-in for the ad service's SDK (see ads.AdsInitializer): the callback it calls back.
package adcallback;

public interface InitCallback {

    void onInitializationComplete(InitStatus initStatus);
}
