package vu.de.gunni.hotspotscanner.model;

import vu.de.gunni.hotspotscanner.AccessPoint;

/**
 * Key class identifying an Access Point by SSID and BSSID. 
 *
 */
public final class ChannelKey {
	
	// SSID name of the network
	private String ssid;
	
	// BSSID access point MAC address
	private String bssid;

	/**
	 * Leaves both fields null until update is called.
	 */
	public ChannelKey() {
	}
	
	public ChannelKey(AccessPoint accessPoint) {
		this.ssid = accessPoint.ssid;
		this.bssid = accessPoint.bssid;
	}

	/**
	 * Changing a key that is already stored in a hash map changes its hash and loses the entry.
	 */
	public final void update(AccessPoint accessPoint) {
		this.ssid = accessPoint.ssid;
		this.bssid = accessPoint.bssid;
	}
	
	@Override
    public final boolean equals(Object obj) {
		if (obj.getClass() != this.getClass()) {
			return false;
		}
		ChannelKey key = (ChannelKey) obj;
		return ssid.equals(key.ssid) && bssid.equals(key.bssid);
	}
    
	@Override
    public final int hashCode() {
		return (ssid.hashCode() << 5) | bssid.hashCode();
	}

}
