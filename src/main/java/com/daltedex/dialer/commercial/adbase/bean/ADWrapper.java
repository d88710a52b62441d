/*
 * Adapts one ad record from CommercialData into the BaseADWrapper contract. Its text and image
 * getters read fields straight from that record, and it reports exposures, deep-link launches and
 * clicks through DavinciAdHttpHelper. Whether the ad is available depends on whether a required
 * deep-link package is installed. A click first tries the record's deep link. Only when that is
 * not treated as handled does it build a browser or in-app web page intent from the click URL, and
 * the click report is sent only after an activity actually starts.
 */
package com.daltedex.dialer.commercial.adbase.bean;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.dialer.commercial.adbase.net.DavinciAdHttpHelper;
import com.daltedex.dialer.commercial.adbase.util.AdUtils;
import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.net.URISyntaxException;
import java.util.List;

public class ADWrapper extends BaseADWrapper {
	
	//original ad
	private final CommercialData.AdData raw;

	public ADWrapper(CommercialData.AdData raw, String placementId) {
		this.raw = raw;
		setPlacementId(placementId);
	}
	@Override
	public int getType() {
		return 0;
	}
	@Override
	public String getImageUrl() {
		if (raw!=null){
			return raw.material;
		}
		return null;
	}
	@Override
	public List<String> getImageUrls() {
		return null;
	}
	@Override
	public String getBrand() {
		if (raw != null){
			return raw.brand;
		}
		return null;
	}
	@Override
	public String getIconUrl() {
		if (raw!=null){
			// The icon uses the same material field as the main image.
			return raw.material;
		}
		return null;
	}
	@Override
	public String getDesc() {
		if (raw != null){
			return raw.desc;
		}
		return null;
	}
	@Override
	public String getTitle() {
		if (raw !=null){
			return raw.title;
		}
		return null;
	}
	@Override
	public boolean isApp() {
		return false;
	}
	@Override
	public boolean isExpress() {
		return false;
	}
	@Override
	public Object getRaw() {
		return raw;
	}
	@Override
	public void onExposed(View view) {
		if (raw != null){
			DavinciAdHttpHelper.getInst().sendEdByAdData(raw);
		}
	}
	@Override
	public boolean isAvailable(Context context) {
		if(raw==null){
			return false;
		}
		// With deepLinkAct 1 and a package named, the ad is available only if PackageManager finds
		// that package. With no package named, or any other deepLinkAct value, a non-null record
		// is available.
		if (raw != null && raw.deepLinkAct == 1){
			PackageManager pm = context.getPackageManager();
			if (!TextUtils.isEmpty(raw.deepLinkPkg)){
				try {
					PackageInfo info = pm.getPackageInfo(raw.deepLinkPkg,0);
					return info!=null;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
			
		}
		return true;
	}

	/**
	 * Returns whether the click counts as handled by the deep link, which decides whether
	 * onClicked falls back to the click URL.
	 */
	private boolean handleDeepLink(Context context){
		if (raw.deepLinkAct > 0 && raw.deepLinkUri != null){
			Intent intent = null;
			try{
				// On API 22 and later, android-app: URIs are also accepted. A parse failure leaves
				// intent null and skips the launch.
				intent = Intent.parseUri(raw.deepLinkUri,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME : Intent.URI_INTENT_SCHEME);
			}catch (URISyntaxException e) {

			}

			if (intent != null){
				// Clearing the component and selector stops the parsed URI from naming an explicit
				// target, so resolution goes through the action, data and optional package only.
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					intent.setSelector(null);
				}
				if (raw.deepLinkPkg != null && raw.deepLinkPkg.length() > 0){
					intent.setPackage(raw.deepLinkPkg);
				}

				if (!(context instanceof Activity)){
					// Starting an activity from a non-Activity context needs a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				try {
					context.startActivity(intent);
					// The deep-link report is sent only after startActivity returns without
					// throwing.
					DavinciAdHttpHelper.getInst().sendDeepLinkByAdData(raw);
					return true;
				}catch (Exception e) {

				}
			}
		}

		// Reached when no launch happened. A deepLinkAct of 1 still counts as handled, so
		// onClicked opens nothing else, while 0 or 2 lets it fall back to the click URL.
		return raw.deepLinkAct == 1;
	}

	/**
	 * Builds an intent for the in-app web page, or null if that page class cannot be loaded.
	 */
	public Intent getTouchLifePageActivityIntent(Context context, String redirectUrl, boolean showMaterialBar, boolean showBackCloseBtn){
		Intent intent = null;
		try{
			AdUtils.showLog("达芬奇 ad onClicked url : " + redirectUrl);
			// The class is loaded by name at runtime. If it is absent, the exception is swallowed
			// and null is returned, so onClicked starts nothing.
			Class targetActivityClass = Class.forName("com.daltedex.smartdialer.touchlife.TouchLifePageActivity");
			intent = new Intent(context, targetActivityClass);
			intent.putExtra("EXTRA_URL_STRING", redirectUrl);
			intent.putExtra("EXTRA_SHOW_TITLE", showMaterialBar);
			intent.putExtra("EXTRA_SHOW_BACKCLOSE_BTN", showBackCloseBtn);
			intent.putExtra("EXTRA_ALLOW_TEXT_COPY", true);
		}catch (Exception e){

		}

		return intent;
	}

	@Override
	public AdRequestStateMessage getRequestMsg() {
		return null;
	}

	@Override
	public void onClicked(View view) {
		AdUtils.showLog("达芬奇 ad onClicked entry");
		if (raw == null) {
			return;
		}
		Context context = view.getContext();
		boolean deepLinkHandled = handleDeepLink(context);
		Intent intent = null;
		if (!deepLinkHandled){
			String clkUrl = raw.clkUrl;
			if (clkUrl == null){
				return;
			}
			if ("TengXunDsp".equals(raw.source)) {
				// Appends the view size, e.g. "...?a=1" on a 300x200 view becomes
				// "...?a=1&width=300&height=200".
				clkUrl += ("&width=" + view.getWidth() + "&height=" + view.getHeight());
				if (view instanceof IMotion) {
					IMotion motion = (IMotion) view;
					// Touch coordinates are cast to int, so 12.7 is sent as 12.
					clkUrl += ("&downx=" + (int) motion.getDownX() + "&downy=" + (int) motion.getDownY() + "&upx=" + (int) motion.getUpX() + "&upy=" + (int) motion.getUpY());
				}
			}
			// Matches by simple class name, so any context class whose name contains PopupActivity
			// takes this branch.
			if (context != null && context.getClass().getSimpleName().contains("PopupActivity")){
				// popup screens open the link in the system browser
				AdUtils.showLog("达芬奇 get system web Intent");
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(clkUrl));
			}else {
				AdUtils.showLog("达芬奇 get TouchLifePageActivity Intent");
				intent = getTouchLifePageActivityIntent(context, clkUrl, true, true);
			}
		}
		if (intent != null){
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Set on either kind of intent, overriding the value passed to
			// getTouchLifePageActivityIntent.
			intent.putExtra("EXTRA_SHOW_BACKCLOSE_BTN",true);
			try {
				context.startActivity(intent);
				// The click report follows a successful start. If no activity resolves,
				// ActivityNotFoundException is swallowed and nothing is reported.
				DavinciAdHttpHelper.getInst().sendClkByAdData(raw);
			} catch (ActivityNotFoundException e) {

			}
		}
	}
}
