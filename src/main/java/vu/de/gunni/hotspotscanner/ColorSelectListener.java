/*
 * Holds the color picker's result handler, which writes the chosen color into the palette and
 * reapplies it through ColorConfigDialog. It also holds a static helper that at random shows an
 * interstitial or a banner ad and preloads the next one into AdCache, with a chance that grows
 * with uptime.
 */
package vu.de.gunni.hotspotscanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorSelectListener implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	final ColorConfigDialog dialog;
	private final View view;
	ColorSelectListener(final ColorConfigDialog dialog, final View view)
	{
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void onCancel(final AmbilWarnaDialog colorDialog)
	{
		view.setSelected(false);
	}

	@Override
	public void onOk(final AmbilWarnaDialog colorDialog, final int chosen_color)
	{
		view.setSelected(false);

		// A selectedPosition of -1 means the "add new" cell was chosen, so the color is appended
		// instead of replacing one.
		if(-1 == dialog.selectedPosition)
		{
			// The palette grows by one, and the chosen color is appended after a copy of the
			// existing entries.
			final int[] new_colors = new int[(null == AppSettings.colorPalette ? 0 : AppSettings.colorPalette.length) + 1];
			System.arraycopy(AppSettings.colorPalette, 0, new_colors, 0, new_colors.length - 1);
			new_colors[new_colors.length - 1] = chosen_color;
			ColorConfigDialog.applyColors(dialog, new_colors);
		}
		else
		{
			// While the palette is still the shared default array, it is cloned first so that
			// editing one entry leaves ColorPalette.colors unchanged.
			if(AppSettings.colorPalette == ColorPalette.colors)
				AppSettings.colorPalette = ColorPalette.colors.clone();
			AppSettings.colorPalette[dialog.selectedPosition] = chosen_color;
			ColorConfigDialog.applyColors(dialog, AppSettings.colorPalette);
		}
	}

	public static void addAds(final ViewGroup parent)
	{
		final float MIN_P = 0.05f;
		final float RANGE_P = 0.35f;
		final float IDEAL_MINUTES = 45f;

		if(!BuildFlags.adsDisabled)
		{
			// The probability rises linearly from 0.05 to a cap of 0.40 as uptime reaches 45
			// minutes in milliseconds. Half that uptime gives 0.05 + 0.35 * 0.5 = 0.225.
			final float showAdProbability = MIN_P + RANGE_P * Math.min(1f,
					Uptime.accumulateUptime() / (IDEAL_MINUTES * 60f * 1e3f));
			final float chooser = RandomUtil.nextFloat();
			if(chooser < showAdProbability)
			{
				// The lower half of the hit range picks an interstitial and the upper half a
				// banner, so each gets half the chance; at 0.40, draws below 0.20 choose an
				// interstitial.
				if(chooser < (showAdProbability / 2f))
				{
					final Context context = parent.getContext();
					InterstitialAd next_ad = null;
					
					Object existingAd = AdCache.pendingInterstitial;
					// show the preloaded interstitial, then preload the next one
					if (existingAd == null || (existingAd instanceof InterstitialAd && ((InterstitialAd)existingAd).isLoaded())) {
						if (existingAd != null) {
							ScreenMetrics.setConfigChanged();
							((InterstitialAd) existingAd).show();
						}
						next_ad = new InterstitialAd(context);
						next_ad.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
						next_ad.loadAd(AdRequestFactory.buildRequest(context));
					}
					// When the pending ad had not finished loading, next_ad is still null here, so
					// the pending slot is cleared.
					AdCache.pendingInterstitial = next_ad;
				}
				else
				{
					AdView next_ad = null;
					final View existingAd = AdCache.pendingBanner;
					if(null == existingAd || "loaded" == existingAd.getTag())
					{						
						final Context context = parent.getContext();
						if (existingAd != null) {
							// The ready banner is added with a layout rule picked at random from
							// BannerAds.layoutRules, then handed to a DelayedRemover on a
							// minimum-priority thread.
							parent.addView(existingAd, BannerAds.layoutRules.get(RandomUtil.nextInt(BannerAds.layoutRules.size())));
							final Thread removerThread = new Thread(new DelayedRemover(existingAd));
							removerThread.setPriority(Thread.MIN_PRIORITY);
							removerThread.start();
						}
						next_ad = new AdView(context);
						next_ad.setAdSize(AdSize.BANNER);
						next_ad.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
						next_ad.setAdListener(new AdLoadedListener(next_ad));
						next_ad.loadAd(AdRequestFactory.buildRequest(context));
					}
					AdCache.pendingBanner = next_ad;
				}
			}
		}
	}

}
