package com.fenvotor.android.ad;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

/**
 * View whose constructor only passes the activity to the superclass; the fields and message table
 * stay at their defaults.
 */
public class AdDialog extends RelativeLayout {

    String admobID;
    Handler handler;
    Activity activity;

    int lang=0;
    final String[][] message = { {"Are you sure you want to exit this app?","Cancel","Quit"},
            {"¿Estás seguro de que quieres cerrar esta app?","Cancelar","Cerrar"},
    };

    public AdDialog(Activity activity,Handler handler,String admobID){
        super(activity);
    }
}
