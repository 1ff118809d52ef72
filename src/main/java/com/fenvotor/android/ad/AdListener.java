/*
 * Callback that AdLayer runs after each banner ad finishes loading.
 */
package com.fenvotor.android.ad;

public interface AdListener {
	public void onReceivedAd();
}
