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

import e3.b3_2;

import h4.v30;
import h4.w90;

import java.util.Objects;

import net.gallatia.nzlotto.R;

/**
 * Event handler that inflates and populates a native ad view
 * when a native ad has been loaded.
 */
public final class NativeAdInflater implements l3.b_2.c_2
{
    public final RandomFragment host;
    public NativeAdInflater(RandomFragment host)
    {
        this.host=host;
    }

    @Override
    public final void a(final v30 nativeAd)
    {
        // Destroy the previous native ad
        if(host.nativeAd!=null) host.nativeAd.a();
		if(host.activity!=null)
		{
	        host.nativeAd=nativeAd;
	        LayoutInflater inflater=(LayoutInflater)host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        if(inflater!=null&&host.activity!=null)
			{
                final NativeAdView adView=(NativeAdView)inflater.inflate(R.layout.ads_native_draw_layout, host.container, false);
                final l3.b_2 nad=host.nativeAd;
                MediaView mediaView=adView.findViewById(R.id.ad_media);
                mediaView.setOnHierarchyChangeListener(new AdImageBoundsListener());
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
                ((TextView)Objects.requireNonNull(adView.getHeadlineView())).setText(nad.e());
                //Body
                if(nad.c()==null) Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
                else
				{
                    Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
                    ((TextView)adView.getBodyView()).setText(nad.c());
                }
                //Call to action
                if(nad.d()==null) Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
                else
				{
                    Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
                    ((Button)adView.getCallToActionView()).setText(nad.d());
                }
                //Icon
                if(nad.f()==null) Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
                else
				{
                    ((ImageView)Objects.requireNonNull(adView.getIconView())).setImageDrawable(nad.f().b);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                //Star rating
                if(nad.j()==null) Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
                else
				{
                    ((RatingBar)Objects.requireNonNull(adView.getStarRatingView())).setRating(nad.j().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                //Advertiser info
                if(nad.b()==null) Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getAdvertiserView())).setText(nad.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                //Price info
                if(nad.h()==null) Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getPriceView())).setText(nad.h());
                    adView.getPriceView().setVisibility(View.VISIBLE);
                }
                //Store info
                if(nad.k()==null) Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
                else
				{
                    ((TextView)Objects.requireNonNull(adView.getStoreView())).setText(nad.k());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
                adView.setNativeAd(nad);
                //Media content and video controller
                b3_2 mc=nad.g();
                if(mc!=null)
				{
                    Objects.requireNonNull(adView.getMediaView()).setMediaContent(mc);
					try
					{
						if(mc.a.e()!=null) mc.b.b(mc.a.e());
					}
					catch(RemoteException e)
					{
						w90.e("Exception occurred while getting video controller", e);
					}
					x2.q_2 controller=mc.b;
					// Register lifecycle callbacks only when a video controller is attached
					boolean hasVideoController=false;
					synchronized(controller.a) { if(controller.b!=null) hasVideoController=true; }
					if(hasVideoController) controller.a(new EmptyAdCallback());
                }
				else
				{
                    MediaView mv=adView.getMediaView();
                    Objects.requireNonNull(mv);
                    mv.setVisibility(View.GONE);
                }
                host.binding.nativeAdContainer.removeAllViews();
                host.binding.nativeAdContainer.addView(adView);
            } //Inflater!=null
        } //activity!=null
    }//OnNativeLoad...
}
