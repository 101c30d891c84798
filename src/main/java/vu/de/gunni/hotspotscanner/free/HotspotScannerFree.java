/*
 * Application subclass that runs the parent's onCreate first and only then assigns the inherited
 * publicKey field.
 */
package vu.de.gunni.hotspotscanner.free;

import vu.de.gunni.hotspotscanner.HotspotApplication;
import vu.de.gunni.hotspotscanner.PaidApplication;

public class HotspotScannerFree extends HotspotApplication implements PaidApplication {

	@Override
	public void onCreate() {
		super.onCreate();
        this.publicKey = "YOUR_LICENSE_PUBLIC_KEY";
	}

}
