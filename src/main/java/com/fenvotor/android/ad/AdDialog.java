/*
 * Builds a full-screen black exit prompt whose answer reaches the caller only as a Handler
 * message: 1 to leave, 0 to stay. The public constructor starts a banner request, and its listener
 * sends the result to onFailedToReceiveAd or to onReceiveAd. onReceiveAd lays out the text, the
 * buttons and the ad relative to one another. The two-argument constructor sets only the language
 * and the background, so a subclass must supply its own content view and then call the same two
 * methods.
 */
package com.fenvotor.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvotor.android.kernel.Kernel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Exit dialog: the message, Quit (sends 1) and Cancel (sends 0), and a banner for admobID below
 * them. The controls are built once the banner has loaded; a banner that fails to load sends 1.
 */
public class AdDialog extends RelativeLayout {

    String admobID;
    Handler handler;
    Activity activity;

    /**
     * Row of message to use: 0 for English, 1 for Spanish.
     */
    int lang=0;
    /**
     * Each row holds the prompt, the Cancel label and the Quit label, in that column order.
     */
    final String[][] message = { {"Are you sure you want to exit this app?","Cancel","Quit"},
            {"¿Estás seguro de que quieres cerrar esta app?","Cancelar","Cerrar"},
    };

    public AdDialog(Activity activity,Handler handler,String admobID){
        this(activity,handler);
        this.admobID=admobID;
        final AdView admob=new AdView(activity);
        admob.setAdUnitId(admobID);
        admob.setAdSize(AdSize.SMART_BANNER);
        admob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                onFailedToReceiveAd();
            }

            @Override
            public void onAdLoaded() {
                onReceiveAd(admob);
            }
        });
        // Nothing is added to the layout here; the banner only joins it from onAdLoaded.
        admob.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
    }

    AdDialog(Activity activity,Handler handler){
        super(activity);
        this.handler=handler;
        this.activity=activity;
        // Only a default locale whose country code is ESP picks the Spanish row; any other country
        // gets English.
        if (Locale.getDefault().getISO3Country().equals("ESP"))
            lang=1;
        else
            lang=0;

        this.setWillNotDraw(false);
        this.setBackgroundColor(Color.BLACK);
    }

    /**
     * Sends the same value as Quit, so the caller gets the same answer as a Quit press.
     */
    public void onFailedToReceiveAd() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds the message and the two buttons, with the ad below them, once.
     */
    public void onReceiveAd(View ad) {
        // An ad or page that loads again is already shown with its controls.
        if (ad.getParent() != null)
            return;
        // All sizes below are fractions of this width, read from Kernel.instance.
        int width=Kernel.instance.getWidth();

        TextView tv=new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setText(message[lang][0]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0,30,0,0);
        // With a width of 1000, the text is 850 wide and centered.
        tv.setWidth((int)(width*0.85));
        // IDs 1 and 2 anchor the RELATIVE BELOW rules for the buttons and the ad.
        tv.setId(1);

        this.addView(tv,lp);


        Button buttonQuit = new Button(activity);
        buttonQuit.setText(message[lang][2]);
        final AdDialog dialog=this;
        buttonQuit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                handler.sendEmptyMessage(1);
                // Hiding leaves the dialog attached to its parent; it only stops drawing and
                // receiving touches.
                dialog.setVisibility(INVISIBLE);
            }
        });
        buttonQuit.setId(2);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW,1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        buttonQuit.setWidth((int)(width*0.40));
        // At width 1000, Quit sits 75 from the left and is 400 wide, and Cancel mirrors it from
        // the right, which leaves 50 between them.
        lp.setMargins((int)(width*0.075),30,0,0);
        this.addView(buttonQuit,lp);


        Button buttonCancel = new Button(activity);
        buttonCancel.setText(message[lang][1]);
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
                dialog.setVisibility(INVISIBLE);
            }
        });


        buttonCancel.setWidth((int)(width*0.40));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW,1);
        lp.setMargins(0,30,(int)(width*0.075),0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        this.addView(buttonCancel,lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // BELOW 2 puts the ad under Quit; Cancel starts at the same top with the same margin.
        lp.addRule(RelativeLayout.BELOW,2);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At width 1000, the ad keeps 50 clear on each side and sits 80 below Quit.
        lp.setMargins((int) (width*0.05),80,(int)(width*0.05),0);

        this.addView(ad,lp);
    }
}
