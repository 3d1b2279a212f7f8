package live.ram.monitor.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnenex.billing.util.IabHelper;

import app.ads.AdFailureListener;
import app.ads.AdsManager;
import live.ram.monitor.R;
import live.ram.monitor.application.LiveMonitorService;

/**
 * Shared by every screen: billing helper, the bound monitor service, a banner in the layout's
 * ad container and an interstitial shown on back.
 */
public class BaseActivity extends AppCompatActivity implements AdFailureListener {

    public IabHelper iabHelper;

    /**
     * Null until the service is bound, and again once it is unbound.
     */
    public LiveMonitorService monitorService;

    private boolean serviceBound = false;

    private Object interstitialAd;

    private ViewGroup adContainer;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            monitorService = ((LiveMonitorService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            monitorService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iabHelper = new IabHelper(this);
        interstitialAd = AdsManager.Instance.loadInterstitialAd(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        adContainer = findViewById(R.id.ad_container);
        AdsManager.Instance.showBannerAd(this, adContainer);
    }

    public void bindMonitorService() {
        if (!serviceBound) {
            serviceBound = bindService(new Intent(this, LiveMonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindMonitorService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        monitorService = null;
    }

    public void hideBanner() {
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        AdsManager.Instance.showInterstitialAd(this, interstitialAd);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unbindMonitorService();
        super.onDestroy();
    }

    @Override
    public void onBannerFailed(String provider, int errorCode) {
        hideBanner();
    }

    @Override
    public void onInterstitialFailed(String provider, int errorCode) {
        interstitialAd = null;
    }
}
