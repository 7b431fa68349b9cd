/*
 * When a native ad finishes loading, it is swapped into the host RandomFragment. The previous ad
 * is destroyed, the new one is stored in the host, and a native ad view is inflated, filled by
 * populate and made the only child of the host's container. If the host has no activity, the new
 * ad is destroyed instead and the host keeps no ad. populate is static and shared: it registers
 * each asset view, fills or hides it, then attaches the ad and its media.
 */
package app.analysis;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.MediaContent;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.VideoController;

import java.util.Objects;

import net.gallatia.nzlotto.R;

/**
 * Event handler that inflates and populates a native ad view
 * when a native ad has been loaded.
 */
public final class NativeAdInflater implements NativeAd.OnNativeAdLoadedListener
{
    /**
     * Holds the current native ad, activity, container and binding that this listener reads and
     * replaces.
     */
    public final RandomFragment host;
    public NativeAdInflater(RandomFragment host)
    {
        this.host=host;
    }

    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd)
    {
        // Destroy the previous native ad
        if(host.nativeAd!=null) host.nativeAd.destroy();
		// The old ad was destroyed above, before this check, so no path leaves a stale ad alive in
		// the host.
		if(host.activity!=null)
		{
	        // Stored first so the next load finds and destroys this ad.
	        host.nativeAd=nativeAd;
	        LayoutInflater inflater=(LayoutInflater)host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(inflater!=null&&host.activity!=null)
			{
                // Inflated with the host container only for layout params, not attached (false).
                // It is attached below, after populate has filled it.
                final NativeAdView adView=(NativeAdView)inflater.inflate(R.layout.ads_native_draw_layout, host.container, false);
                populate(adView, host.nativeAd);
                // Clearing first keeps exactly one ad view in the container across repeated loads.
                host.binding.nativeAdViewContainer.removeAllViews();
                host.binding.nativeAdViewContainer.addView(adView);
            } //Inflater!=null
        } //activity!=null
        else
        {
            // The host has lost its activity: the new ad is not shown, and none stays in the host.
            nativeAd.destroy();
            host.nativeAd=null;
        }
    }//OnNativeLoad...

    /**
     * Fills the native ad view's parts from the ad; LatestFragment's inflater uses it too.
     */
    public static void populate(final NativeAdView adView, final NativeAd nativeAd)
    {
                // Every id looked up here must exist in the layout. A missing one is registered as
                // null, and the requireNonNull calls below then throw NullPointerException.
                MediaView mediaView=adView.findViewById(R.id.ad_media);
                // Images that the MediaView adds to itself get adjustViewBounds, so they keep
                // their aspect ratio.
                mediaView.setOnHierarchyChangeListener(new AdImageBoundsListener());
                // Registering each child tells NativeAdView which view shows which asset, and the
                // getters below read these registrations back.
                adView.setMediaView(adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                //Headline
                ((TextView)Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
                //Body
                if(nativeAd.getBody()==null) Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
                else
				{
                    // The body uses INVISIBLE when absent, so its space is still held, while the
                    // other optional assets collapse with GONE.
                    Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
                    ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
                }
                //Call to action
                if(nativeAd.getCallToAction()==null) Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
                else
				{
                    // Each optional asset is set visible or hidden on both branches, so the view
                    // shows exactly the assets this ad has.
                    Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
                    ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                //Icon
                if(nativeAd.getIcon()==null) Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
                else
				{
                    ((ImageView)Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                //Star rating
                if(nativeAd.getStarRating()==null) Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
                else
				{
                    ((RatingBar)Objects.requireNonNull(adView.getStarRatingView())).setRating(nativeAd.getStarRating().floatValue());
                    // The ad's rating is a Double, narrowed to float for RatingBar.
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                //Advertiser info
                if(nativeAd.getAdvertiser()==null) Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                //Price info
                if(nativeAd.getPrice()==null) Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getPriceView())).setText(nativeAd.getPrice());
                    adView.getPriceView().setVisibility(View.VISIBLE);
                }
                //Store info
                if(nativeAd.getStore()==null) Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getStoreView())).setText(nativeAd.getStore());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
                // The ad is attached only after every asset view is registered and filled.
                adView.setNativeAd(nativeAd);
                //Media content and video controller
                MediaContent mediaContent=nativeAd.getMediaContent();
                // Without media content the MediaView is hidden entirely rather than left empty.
                if(mediaContent!=null)
				{
                    Objects.requireNonNull(adView.getMediaView()).setMediaContent(mediaContent);
					VideoController controller=mediaContent.getVideoController();
					// Register lifecycle callbacks only when the media has video content
					boolean hasVideoContent=controller.hasVideoContent();
					// Callbacks are set only for video media; image-only media skips this.
					if(hasVideoContent) controller.setVideoLifecycleCallbacks(new EmptyAdCallback());
                }
				else
				{
                    MediaView mv=adView.getMediaView();
                    Objects.requireNonNull(mv);
                    mv.setVisibility(View.GONE);
                }
    }
}

