/*
 * Manages banner and interstitial ads for one Activity, choosing among the Baidu and GDT ad SDKs
 * by JSON read through MobclickAgent online config. getInstance keeps one instance per live
 * Activity. Its constructor caches the config, has AddBanner build banner containers stacked over
 * the Activity content and interstitial objects, and starts a Handler loop that every 20 seconds
 * hides all banners and shows one chosen by a weighted random draw. ShowChaPing and ShowKaiPing
 * request an interstitial from a platform drawn the same way. A GDT interstitial shows from its
 * receive callback and pauses the banner loop until it closes or fails, while initBaiduFlag and
 * initGDTFlag, shared by banner listeners and the loop, decide whether a slot is rebuilt or
 * reused.
 */
package com.renrizo.childrenbody;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAdListener;
import com.renrizo.base.logic.TjChoiceLogic;
import com.renrizo.base.mainclass.Constants;
import com.renrizo.base.utils.IoTools;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdView {
	/**
	 * Replaced only in getInstance, when the Activity held by the current instance has been
	 * destroyed.
	 */
	private static MyAdView instance = null;


	private Context context;
	/**
	 * After the constructor, H holds the shorter display side in pixels and W the height H*45/320;
	 * banner slots use H as their width.
	 */
	private int W;
	private int H;

	/**
	 * Shared by every GDT banner listener and the rotation: true before any GDT banner reports an
	 * ad and again after a no-ad callback, and while true the next GDT turn rebuilds slot 1
	 * instead of showing it.
	 */
	private boolean initGDTFlag=true;
	/**
	 * Same role for Baidu banners: true until one reports onAdShow and again after onAdFailed, and
	 * while true the next Baidu turn rebuilds slot 0.
	 */
	private boolean initBaiduFlag=true;
	/**
	 * Holds only the latest GDT interstitial; each AddGDTInterstitial call replaces it.
	 */
	private InterstitialAd gdtChaPing=null;
	private com.baidu.mobads.InterstitialAd baiDuChaPing=null;


	/**
	 * Banner containers in the order AddBanner appended them. The rotation addresses them by index
	 * and expects Baidu at 0 and GDT at 1, which is the order AddBanner produces when both
	 * platforms are enabled.
	 */
	private List<RelativeLayout> lsLayer = null;
	/**
	 * One interstitial platform name per match in each AddBanner pass; any entry here, or in
	 * lsLayer, stops AddBanner from running again.
	 */
	private List<String> lsChaPingString = null;
	int nChaPingIndex = 0;
	/**
	 * Count of names added to lsChaPingString; ShowChaPing and ShowKaiPing do nothing while it is
	 * zero.
	 */
	int nIndexSize = 0;
	/**
	 * Banner rotation period in milliseconds.
	 */
	private int DELYED = 20000;
	Activity MyActivity = null;

	private boolean BannerFlag = true;
	private boolean ChapinFlag = true;
	private TjChoiceLogic choiceLogic;
	private MyAdView(Activity activity) {
		lsLayer = new ArrayList<RelativeLayout>();
		lsChaPingString = new ArrayList<String>();
		MyActivity = activity;
		context = activity;
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();
		W = mDisplay.getWidth();
		H = mDisplay.getHeight();
		Log.v("", "W:"+W);
		Log.v("", "H:"+H);
		// Keeps H at the shorter side: a smaller width replaces the height, otherwise the height
		// already is the smaller one. Example: 720x1280 gives H=720, then W=720*45/320=101 after
		// integer division.
		if (W<H){
			H=W;
		}
		W=H*45/320;
		// Caches the current online config into preferences before any banner is built.
		getJson();
		Log.v("", "AddBanner0:");
		MobclickAgent.updateOnlineConfig(MyActivity);
		// When fresh online config arrives, the cache is refreshed and AddBanner retried; the
		// retry builds nothing if the first attempt created any banner or interstitial entry.
		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
			@Override
			public void onDataReceived(JSONObject data) {
				getJson();
				AddBanner();
			}
		});
		AddBanner();
		// The first rotation runs DELYED ms after construction, and each run reposts itself.
		handlerTime.postDelayed(runnable, DELYED);
		choiceLogic = new TjChoiceLogic(context);
	}

	/**
	 * This is a lazy singleton. The Activity passed on the first call is the one kept for every
	 * later call while it lives, and later arguments are ignored. Once that Activity is destroyed,
	 * the next call builds a new instance for the Activity it is given.
	 */
	public static MyAdView getInstance(Activity activity) {
		if (instance == null || instance.MyActivity.isDestroyed()) {
			Log.v("", "AddBanner:");
			instance = new MyAdView(activity);
		}
		return instance;
	}

	/**
	 * Builds banner containers and interstitials at most once per instance; the guard returns as
	 * soon as either list has an entry.
	 */
	private void AddBanner() {
		Log.v("", "AddBanner1:"+lsLayer.size());
		if (lsLayer.size() > 0 || lsChaPingString.size() > 0) {
			return;
		}
		String strAdBanner = MobclickAgent.getConfigParams(MyActivity,
				"AdBannerType");
		String strAdChaPing = MobclickAgent.getConfigParams(MyActivity,
				"AdChaPingType");
		String strVersion = MobclickAgent.getConfigParams(MyActivity,
				"TestVersion");
		Log.e("Touch", "Version0:" + strVersion + "  Version1:" + getVersion());
		if (strVersion.trim().contains(getVersion().trim())) {
			Log.e("Touch", "Version11111:" + strVersion + "  Version1:" + getVersion());
			strAdBanner = MobclickAgent.getConfigParams(MyActivity, "TestAdBannerType");
			strAdChaPing = MobclickAgent.getConfigParams(MyActivity, "TestAdChaPingType");
		}
		
		// Three passes, so each enabled platform is added three times. Example: with BannerData
		// listing baidu and gdt, lsLayer ends with six layers ordered baidu, gdt, baidu, gdt,
		// baidu, gdt; with empty BannerData every name counts as enabled, and each pass adds
		// baidu, gdt and a second Baidu layer for "baitong", nine in all.
		int ADcount=3;
		int n=0;
		for(n=0;n<ADcount;n++){
			if(isBannerAdView("baidu")){
			AddBaiDuBanner();
			Log.v("getJson", "baiduLoad");
			}
			if(isBannerAdView("gdt")){
			AddGDTBanner();
			Log.v("getJson", "gdtLoad");
			}
			// A "baitong" entry also gets a Baidu banner.
			if(isBannerAdView("baitong")){
			AddBaiDuBanner();
			Log.v("getJson", "baitongLoad");
			}
		}
		// Each iteration targets index 0, so only the first layer is made visible here; the
		// rotation takes over after DELYED.
		for(n=0;n<lsLayer.size();n++){
			RelativeLayout layout = lsLayer.get(0);
			layout.setVisibility(View.VISIBLE);
		}		

		// Same three passes for interstitials: "baitong" adds the name "baidu" without building an
		// ad, "doding" only adds its name, and each baidu or gdt match builds a new interstitial
		// that replaces the previous one. With empty TableData all four names match in every pass,
		// giving twelve entries.
		for(n=0;n<ADcount;n++){
			if (isChapingAdView("baitong")) {
				nIndexSize++;
				lsChaPingString.add("baidu");
				Log.v("getJson", "CP_baitongLoad");
				}
			if (isChapingAdView("baidu")) {
			nIndexSize++;
			lsChaPingString.add("baidu");
			AddBaiDuInterstitial();
			Log.v("getJson", "CP_baiduLoad");
			}
			if (isChapingAdView("gdt")) {
				nIndexSize++;
				lsChaPingString.add("gdt");
				AddGDTInterstitial();
				Log.v("getJson", "CP_gdtLoad");
				}
			if (isChapingAdView("doding")) {
				nIndexSize++;
				lsChaPingString.add("doding");
				Log.v("getJson", "CP_dodingLoad");
				}
		}
	}

	/**
	 * Draws a platform from the TableData weights rather than from lsChaPingString, which matters
	 * here only through nIndexSize. Names are tested with contains, and both "baitong" and "baidu"
	 * reach the Baidu interstitial; a ready one shows now, otherwise loading starts and a later
	 * call can show it. GDT is only loaded here, and its onAdReceive callback shows it.
	 */
	public void ShowChaPing() {
		if (nIndexSize < 1)
			return;
		// 随机选取插屏广告平台
		String strCPValue = getChapinRandomAD();

		Log.e("Touch", "ChaPingValue:" + strCPValue);
		
		if (strCPValue.contains("baitong")) {
			if (baiDuChaPing != null) {
				if (baiDuChaPing.isAdReady()) {
					Log.e("Touch", "show:" + strCPValue);
					baiDuChaPing.showAd(MyActivity);
				} else {
					baiDuChaPing.loadAd();
				}
			}
		}
		
		if (strCPValue.contains("baidu")) {
			if (baiDuChaPing != null) {
				if (baiDuChaPing.isAdReady()) {
					Log.e("Touch", "show:" + strCPValue);
					baiDuChaPing.showAd(MyActivity);
				} else {
					baiDuChaPing.loadAd();
				}
			}
		}
		if (strCPValue.contains("gdt")) {
			if (gdtChaPing != null) {
				gdtChaPing.loadAd();
				
			}
		}
		nChaPingIndex++;
	}
	/**
	 * Same selection and show steps as ShowChaPing, but only when OpenData has switcher "on"; a
	 * missing key or unparsable OpenData makes it return without showing anything.
	 */
	public void ShowKaiPing() {
		if (nIndexSize < 1)
			return;
		if (getKaipinRandomAD()==false){
			return;
		}
		// 随机选取插屏广告平台
		String strCPValue = getChapinRandomAD();

		Log.e("Touch", "ChaPingValue:" + strCPValue);
		
		if (strCPValue.contains("baitong")) {
			if (baiDuChaPing != null) {
				if (baiDuChaPing.isAdReady()) {
					Log.e("Touch", "show:" + strCPValue);
					baiDuChaPing.showAd(MyActivity);
				} else {
					baiDuChaPing.loadAd();
				}
			}
		}
		
		if (strCPValue.contains("baidu")) {
			if (baiDuChaPing != null) {
				if (baiDuChaPing.isAdReady()) {
					baiDuChaPing.showAd(MyActivity);
				} else {
					baiDuChaPing.loadAd();
				}
			}
		}
		if (strCPValue.contains("gdt")) {
			if (gdtChaPing != null) {
				gdtChaPing.loadAd();
			}
		}
		nChaPingIndex++;
	}

	/**
	 * Built at field initialization with no Looper argument, so it posts to the Looper of the
	 * thread that constructs the instance; that thread must have one.
	 */
	Handler handlerTime = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// A destroyed Activity ends the rotation. Otherwise the next run is posted first so
				// rotation continues even when the body below throws. The catch keeps any
				// exception from reaching the Handler.
				if (MyActivity.isDestroyed())
					return;
				handlerTime.postDelayed(this, DELYED);
				// Hides every visible slot first, so at most one banner shows after a run; an
				// empty name from getBannerRandomAD leaves them all hidden.
				for(int n=0;n<lsLayer.size();n++){
					RelativeLayout layer=lsLayer.get(n);
					if(layer.getVisibility()==View.VISIBLE){
						layer.setVisibility(View.INVISIBLE);
					}
				}
				String RandomName = getBannerRandomAD();
				if(RandomName.equals("baidu")){
					Log.v("getJson", "show-banner:baidu");
					// While Baidu has not shown since its last failure, slot 0 gets a fresh Baidu
					// banner and slot 1 is shown meanwhile; otherwise slot 0 itself is shown. With
					// fewer than two layers, get(1) throws IndexOutOfBoundsException, which the
					// catch absorbs with the next run already posted.
					if(initBaiduFlag){
						AddBaiDuBanner(0);
						lsLayer.get(1).setVisibility(View.VISIBLE);
					}else{
						lsLayer.get(0).setVisibility(View.VISIBLE);
					}
				}else if(RandomName.equals("gdt")){
					Log.v("getJson", "show-banner:gdt");
					// Mirror for GDT: a pending rebuild replaces slot 1 and shows slot 0,
					// otherwise slot 1 is shown.
					if(initGDTFlag){
						AddGDTBanner(1);
						lsLayer.get(0).setVisibility(View.VISIBLE);
					}else{
						lsLayer.get(1).setVisibility(View.VISIBLE);
					}
				}else if(RandomName.equals("baitong")){
					// "baitong" takes exactly the Baidu path.
					Log.v("getJson", "show-banner:baitong");
					if(initBaiduFlag){
						AddBaiDuBanner(0);
						lsLayer.get(1).setVisibility(View.VISIBLE);
					}else{
						lsLayer.get(0).setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each container is full width and wrap height, is added on top of the Activity content
	 * through addContentView, and starts INVISIBLE so that AddBanner and the rotation alone decide
	 * which one shows.
	 */
	private RelativeLayout createLayout() {
		RelativeLayout bannerLayout = new RelativeLayout(MyActivity);
		LayoutParams parentLayputParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		MyActivity.addContentView(bannerLayout, parentLayputParams);
		bannerLayout.setVisibility(View.INVISIBLE);
		return bannerLayout;
	}

	private void AddBaiTongBanner(){
		RelativeLayout baiTongLayout = createLayout();
		Log.v("", "lsLayer.size():"+lsLayer.size());
		lsLayer.add(baiTongLayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				H, W);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		ApplicationInfo info = null;
		try {
			info = MyActivity.getPackageManager().getApplicationInfo(MyActivity.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String ChannelName = info.metaData.getString("UMENG_CHANNEL");

		if (!ChannelName.equals("") && ChannelName != null) {
		}
	}
	
	private void AddBaiTongInterstitial(){
		Log.v("getJson", "load_QIJIChaPing");
		Log.v("getJson", "load_QIJIChaPing-end");
	}

	
	/** 百度广告 */
	private void AddBaiDuBanner() {
		// Appends rather than replaces, so it serves the initial build; the rotation uses the
		// indexed overload.
		RelativeLayout baiDuLayout = createLayout();
		lsLayer.add(baiDuLayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 创建广告View
		Log.e("getJson", "Baidu_BannerId:"+Constants.getBaidu_BannerId());
		String adPlaceID = Constants.getBaidu_BannerId();
		AdSettings.setKey(new String[] {"baidu", "\u6d93\ue15e\u6d57" });
		AdView baiDuBanner = new AdView(MyActivity, adPlaceID);
		baiDuBanner.setListener(new AdViewListener() {
			
			@Override
			public void onAdSwitch() {
			}
			
			@Override
			public void onAdShow(JSONObject arg0) {
				Log.e("getJson", "onBaiduAdReceiv");
				// Clearing the shared flag lets the rotation reuse the existing Baidu slot.
				initBaiduFlag=false;
			}
			
			@Override
			public void onAdReady(AdView arg0) {
			}
			
			@Override
			public void onAdFailed(String arg0) {
				Log.e("getJson", "onBaiduNoAd");
				// Setting the flag makes the next Baidu turn rebuild slot 0.
				initBaiduFlag=true;
			}
			
			@Override
			public void onAdClick(JSONObject arg0) {
			}

		
		});
		baiDuLayout.addView(baiDuBanner, layoutParams);
	}
	/** 百度广告 */
	private void AddBaiDuBanner(int num) {
		RelativeLayout baiDuLayout = createLayout();
		// List.set needs num to be an existing index, else it throws IndexOutOfBoundsException;
		// the rotation calls this with 0.
		lsLayer.set(num,baiDuLayout) ;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 创建广告View
		String adPlaceID = Constants.getBaidu_BannerId();
		AdSettings.setKey(new String[] {"baidu", "中国" });
		AdView baiDuBanner = new AdView(MyActivity, adPlaceID);
		baiDuBanner.setListener(new AdViewListener() {
			
			@Override
			public void onAdSwitch() {
			}
			
			@Override
			public void onAdShow(JSONObject arg0) {
				Log.e("getJson", "onBaiduAdReceiv");
				initBaiduFlag=false;
			}
			
			@Override
			public void onAdReady(AdView arg0) {
			}
			
			@Override
			public void onAdFailed(String arg0) {
				Log.e("getJson", "onBaiduNoAd");
				initBaiduFlag=true;
			}
			
			@Override
			public void onAdClick(JSONObject arg0) {
			}

		
		});
		baiDuLayout.addView(baiDuBanner, layoutParams);
	}

	/** 百度插屏 */
	private void AddBaiDuInterstitial() {
		
		Log.v("", "gdt_onFail22");
		// Replaces any earlier Baidu interstitial; only the last one built is reachable from
		// ShowChaPing.
		baiDuChaPing = new com.baidu.mobads.InterstitialAd(MyActivity, Constants.getBaidu_InterteristalId());
		baiDuChaPing.setListener(new InterstitialAdListener() {
		   
			@Override
		    public void onAdReady() {}
		   
		    @Override
		    public void onAdPresent() {
		    }
		   
		    // On Baidu failure the GDT interstitial, if built, is loaded instead and shows itself
		    // from its own receive callback.
		    @Override
		    public void onAdFailed(String arg0) {
		    	Log.v("", "baidu_onFail11");
		    	if(gdtChaPing!=null){
					gdtChaPing.loadAd();
		    	}
		    }
		   
		    @Override
		    public void onAdDismissed() {
				// Reloading on dismiss prepares the next ad so a later ShowChaPing can show it at
				// once.
				baiDuChaPing.loadAd();
		    }
		   
		    @Override
		    public void onAdClick(com.baidu.mobads.InterstitialAd arg0) {
		    }
		});
		baiDuChaPing.loadAd();
		if (baiDuChaPing != null) {
			if (baiDuChaPing.isAdReady()) {
				baiDuChaPing.showAd(MyActivity);
			} else {
				baiDuChaPing.loadAd();
			}
		}
	}

	/** AppX广告 */
	private void AddAppXBanner() {
	}

	/** AppX插屏全屏 */
	private void AddAppXInterstitialAd() {
	}

	/** 广点通图文广告*/
	private void AddGDTBanner() {		
		RelativeLayout gdtLayout = createLayout();
		lsLayer.add(gdtLayout);
		// The width is H, the shorter display side, so the banner keeps the same width in either
		// orientation.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				H, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 创建广告View
		com.qq.e.ads.AdView gdtBanner = new com.qq.e.ads.AdView(MyActivity, AdSize.BANNER,
				Constants.getGDT_APPId(), Constants.getGDT_BannerId());
		gdtLayout.addView(gdtBanner, layoutParams);
		// 加载广告
		AdRequest adr = new AdRequest();
		adr.setRefresh(20);//设置自动刷新间隔
		adr.setShowCloseBtn(false);//隐藏广告右上角关闭按钮
		gdtBanner.setAdListener(new AdListener() {
			
			@Override
			public void onNoAd() {
				Log.e("getJson", "onGDTNoAd");
				// Marks GDT for a rebuild on its next rotation turn.
				initGDTFlag=true;
			}
			
			// This overload changes no flag.
			public void onNoAd(int arg0) {
				
			}
			
			@Override
			public void onAdReceiv() {
				Log.e("getJson", "onGDTAdReceiv");
				// Lets the rotation reuse the existing GDT slot.
				initGDTFlag=false;
			}
			
			@Override
			public void onBannerClosed() {
			}

			@Override
			public void onAdExposure() {
			}

			@Override
			public void onAdClicked() {				
			}
		});
		gdtBanner.fetchAd(adr);
	}
	private void AddGDTBanner(int num) {		
		RelativeLayout gdtLayout = createLayout();
		// Same replacement rule as the indexed Baidu overload; the rotation passes 1 here.
		lsLayer.set(num, gdtLayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				H, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 创建广告View
		com.qq.e.ads.AdView gdtBanner = new com.qq.e.ads.AdView(MyActivity, AdSize.BANNER,
				Constants.getGDT_APPId(), Constants.getGDT_BannerId());
		gdtLayout.addView(gdtBanner, layoutParams);
		// 加载广告
		AdRequest adr = new AdRequest();
		adr.setRefresh(20);//设置自动刷新间隔
		adr.setShowCloseBtn(false);//隐藏广告右上角关闭按钮
		gdtBanner.setAdListener(new AdListener() {
			
			@Override
			public void onNoAd() {
				Log.e("getJson", "onGDTNoAd");
				initGDTFlag=true;
			}
			
			public void onNoAd(int arg0) {
				
			}
			
			@Override
			public void onAdReceiv() {
				Log.e("getJson", "onGDTAdReceiv");
				initGDTFlag=false;
			}
			
			@Override
			public void onBannerClosed() {
			}

			@Override
			public void onAdExposure() {
			}

			@Override
			public void onAdClicked() {				
			}
		});
		gdtBanner.fetchAd(adr);
	}
	/** 广点通插屏 */
	private void AddGDTInterstitial() {
		// Builds the GDT interstitial without loading it; ShowChaPing, ShowKaiPing and the Baidu
		// failure callback call loadAd.
		gdtChaPing = new InterstitialAd(MyActivity, Constants.getGDT_APPId(),
				Constants.getGDT_InterteristalId());
		gdtChaPing.setAdListener(new com.qq.e.ads.InterstitialAdListener() {
			@Override
			public void onAdReceive() {
				// Stops the rotation and hides all banners before showing, so no banner is left
				// visible over the interstitial or switched on while it is up.
				handlerTime.removeCallbacks(runnable);
				for(int n=0;n<lsLayer.size();n++){
					RelativeLayout layer=lsLayer.get(n);
					if(layer.getVisibility()==View.VISIBLE){
						layer.setVisibility(View.INVISIBLE);
					}
				}
				gdtChaPing.show();
			}

			@Override
			public void onFail() {
				Log.e("getJson", "gdt_onFail");
				// Falls back to the Baidu interstitial, then restarts the rotation at once;
				// removeCallbacks first keeps a single pending run, since every run reposts
				// itself.
				if (baiDuChaPing != null) {
					if (baiDuChaPing.isAdReady()) {
						baiDuChaPing.showAd(MyActivity);
					} else {
						baiDuChaPing.loadAd();
					}
				}
				handlerTime.removeCallbacks(runnable);
				handlerTime.postDelayed(runnable, 0);
			}

			@Override
			public void onExposure() {
				
			}

			@Override
			public void onClicked() {
				
			}

			@Override
			public void onBack() {
				// Resumes the rotation that onAdReceive stopped, removing any pending run first
				// for the same reason.
				handlerTime.removeCallbacks(runnable);
				handlerTime.postDelayed(runnable, 0);
			}
		});
	}

	/**
	 * Returns this package's versionName, or "" when the lookup throws.
	 */
	private String getVersion() {
		String version = "";
		try {

			PackageManager manager = MyActivity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					MyActivity.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Copies BannerData and TableData from online config into preferences as BannerADData and
	 * TableADData; among the readers here only ifBannerAD uses that cache, the rest query online
	 * config directly.
	 */
	private void getJson(){
		String BannerData=MobclickAgent.getConfigParams(MyActivity,
				"BannerData");
		IoTools.saveStringInPreferences("BannerADData",BannerData,MyActivity);
		String TableData=MobclickAgent.getConfigParams(MyActivity,
				"TableData");
		IoTools.saveStringInPreferences("TableADData",TableData,MyActivity);
	}
	private boolean ifBannerAD(){
		String BannerData=IoTools.getStringInPreferences("BannerADData",MyActivity);
		boolean flag=false;
		try {
			// Expects BannerData shaped like {"switcher":[{"switcher":"on"}]}, and only the first
			// array element counts; any other value, a missing key or unparsable text yields
			// false.
			JSONObject jsonpet=new JSONObject(BannerData).getJSONArray("switcher").getJSONObject(0);
Log.v("getJson", "switcher:"+jsonpet.getString("switcher").toString());
			if(jsonpet.getString("switcher").toString().equals("on")){
				flag=true;
			}else{
				flag=false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	//获取Banner广告名字
	private String getBannerRandomAD()
	{
		String BannerData=MobclickAgent.getConfigParams(MyActivity, "BannerData");
		Log.v("getJson", "BannerData:"+BannerData);
		String ADName="";
		try {
			JSONArray platJsonArray = new JSONObject(BannerData).getJSONArray("platforms");
			// Math.random() is in [0,1), so key is an integer from 1 to 99. Entries are checked in
			// array order and the first whose percent is at least key wins, so percents act as
			// cumulative thresholds. Example: baidu 30 then gdt 99 with key 45 skips baidu and
			// returns gdt, while keys 1 to 30 pick baidu; if the last percent is below 99, high
			// keys return "".
			int key=(int)(Math.random() * 99 + 1);
			for(int i=0;i<platJsonArray.length();i++){
				JSONObject platJsonpet=platJsonArray.getJSONObject(i);
				Log.v("getJson", "key:"+key);
				Log.v("getJson", "name:"+platJsonpet.getString("name")+",percent:"+platJsonpet.getInt("percent"));
				if(key<=platJsonpet.getInt("percent")){
					ADName=platJsonpet.getString("name");
					Log.v("getJson", "NowName:"+ADName);
					return ADName;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ADName;
	}
	//获取插屏广告名字
	private String getChapinRandomAD()
	{
		String TableData=MobclickAgent.getConfigParams(MyActivity, "TableData");
		Log.v("getJson", "TableData:"+TableData);
		String ADName="";
		try {
			JSONArray platJsonArray = new JSONObject(TableData).getJSONArray("platforms");
			// Same cumulative draw as getBannerRandomAD, applied to TableData.
			int key=(int)(Math.random() * 99 + 1);
			for(int i=0;i<platJsonArray.length();i++){
				JSONObject platJsonpet=platJsonArray.getJSONObject(i);
				Log.v("getJson", "key:"+key);
				Log.v("getJson", "name:"+platJsonpet.getString("name")+",percent:"+platJsonpet.getInt("percent"));
				if(key<=platJsonpet.getInt("percent")){
					ADName=platJsonpet.getString("name");
					return ADName;
				}
				Log.v("getJson", "NowName:"+ADName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ADName;
	}
	//获取是否开插屏
	private boolean getKaipinRandomAD()
	{
		String OpenData=MobclickAgent.getConfigParams(MyActivity, "OpenData");
		Log.v("getJson", "OpenData:"+OpenData);
		boolean AdFlag=false;
		try {
			// Only a top-level "switcher" equal to "on" enables it; a missing key or unparsable
			// OpenData gives false through the caught JSONException.
			if(new JSONObject(OpenData).getString("switcher").equals("on")){
				AdFlag=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdFlag;
	}
	private boolean isBannerAdView(String AdName)
	{
		String BannerData=MobclickAgent.getConfigParams(MyActivity, "BannerData");
		// An empty config string counts every platform as enabled, so AddBanner builds them all
		// before any config has arrived. Otherwise only an exact name match in "platforms" counts,
		// percent is ignored, and a parse error gives false.
		if(BannerData.equals("")){
			return true;
		}
		boolean AdFlag=false;
		Log.v("getJson", "BannerData:"+BannerData);
		try {
			JSONArray platJsonArray = new JSONObject(BannerData).getJSONArray("platforms");
			for(int i=0;i<platJsonArray.length();i++){
				JSONObject platJsonpet=platJsonArray.getJSONObject(i);
				Log.v("getJson", "name:"+platJsonpet.getString("name")+",percent:"+platJsonpet.getInt("percent"));
				if(platJsonpet.getString("name").equals(AdName)){
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdFlag;
	}
	private boolean isChapingAdView(String AdName)
	{
		String TableData=MobclickAgent.getConfigParams(MyActivity, "TableData");
		// Same rule as isBannerAdView, applied to TableData for interstitials.
		if(TableData.equals("")){
			return true;
		}
		boolean AdFlag=false;
		Log.v("getJson", "TableData:"+TableData);
		try {
			JSONArray platJsonArray = new JSONObject(TableData).getJSONArray("platforms");
			for(int i=0;i<platJsonArray.length();i++){
				JSONObject platJsonpet=platJsonArray.getJSONObject(i);
				Log.v("getJson", "name:"+platJsonpet.getString("name")+",percent:"+platJsonpet.getInt("percent"));
				if(platJsonpet.getString("name").equals(AdName)){
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdFlag;
	}
}
