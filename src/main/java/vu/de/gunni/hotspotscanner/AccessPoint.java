package vu.de.gunni.hotspotscanner;

import android.net.wifi.ScanResult;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * One access point of a scan: what the radio reported plus the values derived from it (channel,
 * band, overlap width, label and the security flags read from the capability string).
 */
public class AccessPoint {
	/**
	 * By name: SSID ignoring case, then BSSID.
	 */
	public static final Comparator<AccessPoint> primaryOrder = new Comparator<AccessPoint>() {
		@Override
		public int compare(final AccessPoint a, final AccessPoint b) {
			final int diff = a.getSsid().compareToIgnoreCase(b.getSsid());
			return diff != 0 ? diff : a.bssid.compareTo(b.bssid);
		}
	};

	/**
	 * Strongest first.
	 */
	public static final Comparator<AccessPoint> secondaryOrder = new SignalStrengthComparator();

	public String ssid;
	public String bssid;
	public String capabilities;
	/**
	 * The SSID, or the BSSID when the SSID is empty.
	 */
	public String label;
	public int frequency;
	public int level;
	/**
	 * Channel number, always positive; 0 when the frequency is unknown.
	 */
	public int channel;
	/**
	 * Width in MHz within which another frequency overlaps this network.
	 */
	public int width;
	/**
	 * Band index: 0 = 2.4 GHz, 1 = 5 GHz (and above).
	 */
	public int band;
	/**
	 * Time of the scan in ms since the epoch.
	 */
	public long timestamp;
	public boolean wep;
	public boolean wpa;
	public boolean wpa2;
	public boolean wps;
	public boolean adHoc;
	public boolean dashed;
	/**
	 * The entry of ScanHistory.knownAccessPoints this one was matched to; not copied.
	 */
	public AccessPoint match;

	public AccessPoint(final AccessPoint copy) {
		ssid = copy.ssid;
		bssid = copy.bssid;
		capabilities = copy.capabilities;
		label = copy.label;
		frequency = copy.frequency;
		level = copy.level;
		channel = copy.channel;
		width = copy.width;
		band = copy.band;
		timestamp = copy.timestamp;
		wep = copy.wep;
		wpa = copy.wpa;
		wpa2 = copy.wpa2;
		wps = copy.wps;
		adHoc = copy.adHoc;
		dashed = copy.dashed;
	}

	public AccessPoint(final String ssid, final String bssid) {
		this(ssid, bssid, "", 0, 0, 0);
	}

	public AccessPoint(final ScanResult result) {
		this(result.SSID == null ? "" : result.SSID, result.BSSID, result.capabilities,
				result.frequency, result.level, System.currentTimeMillis());
	}

	public AccessPoint(final String ssid, final String bssid, final String capabilities,
			final int frequency, final int level, final long timestamp) {
		this.ssid = ssid;
		this.bssid = bssid;
		this.capabilities = capabilities;
		this.frequency = frequency;
		this.level = level;
		this.timestamp = timestamp;
		label = getSsid().length() > 0 ? ssid : bssid;
		channel = WifiChannel.absChannelForFrequency(frequency);
		band = frequency < 3000 ? 0 : 1;
		// 2.4 GHz channels are 22 MHz wide and 5 MHz apart; 5 GHz channels are 20 MHz apart.
		width = band == 0 ? 22 : 20;
		wep = capabilities.contains("[WEP");
		wpa = capabilities.contains("[WPA-");
		wpa2 = capabilities.contains("[WPA2-") || capabilities.contains("[RSN-");
		wps = capabilities.contains("WPS");
		adHoc = capabilities.contains("[IBSS]");
	}

	/**
	 * Never null.
	 */
	public final String getSsid() {
		return ssid == null ? "" : ssid;
	}

	/**
	 * Position of the entry with the same SSID and BSSID, or -1.
	 */
	public final int indexIn(final List<?> list) {
		return list.indexOf(this);
	}

	/**
	 * Orders by openness: open first, then WEP, WPA and WPA2.
	 */
	public final int compareOpenness(final AccessPoint other) {
		return openness(other) - openness(this);
	}

	private static int openness(final AccessPoint ap) {
		return ap.wpa2 ? 0 : ap.wpa ? 1 : ap.wep ? 2 : 3;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof AccessPoint && Objects.equals(ssid, ((AccessPoint) o).ssid)
				&& Objects.equals(bssid, ((AccessPoint) o).bssid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ssid, bssid);
	}

	/**
	 * The label, followed by the BSSID when the label is the SSID.
	 */
	@Override
	public String toString() {
		return bssid == null || getSsid().length() == 0 ? label : ssid + " (" + bssid + ")";
	}
}
