/*
 * Binds scan results to an expandable list: each group is a ScanData entry of the static
 * NetworkList.networks, and its children are that entry's items. Group and child rows both go
 * through bindView, which reuses or inflates a list_ui_item row and fills in name, BSSID, channel,
 * frequency, signal and encryption. Group rows show an expander icon only when they have children.
 * NetworkList.networks is read on every call, and getGroupCount and the view methods expect it to
 * be set before the list asks for rows.
 */
package vu.de.gunni.hotspotscanner;

import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vu.de.gunni.hotspotscanner.free.R;
import vu.de.gunni.hotspotscanner.model.ScanData;

public final class AccessPointListAdapter extends BaseExpandableListAdapter {
	/**
	 * Child rows are indented and never get an expander; group rows use the parent background and
	 * an expander matching isExpanded only when canExpand is true, else no background and no icon.
	 */
	private static View bindView(final View inConvertView, final AccessPoint ap,
			final boolean isChild, final boolean isExpanded, final boolean canExpand) {
		final View convertView;
		// Any other view type is not reused, and a fresh list_ui_item row is inflated.
		if (inConvertView == null || !(inConvertView instanceof LinearLayout)) {
			convertView = View.inflate(HotspotApplication.getContext(),
					R.layout.list_ui_item, null);
		} else {
			convertView = inConvertView;
		}
		final TextView ssidTextView = (TextView) convertView
				.findViewById(R.id.dlgListUi_EditSSID);
		final TextView bssidTextView = (TextView) convertView
				.findViewById(R.id.dlgListUi_EditBSSID);
		if (isChild) {
			// The indent is 16 dp turned into pixels, e.g. density 2.0 gives 32 px.
			convertView.setPadding((int) (16f * ScreenMetrics.density), 0, 0, 0);
			convertView.setBackgroundResource(R.drawable.selector_list_ui_item_ap_group_child);
			ssidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			// Recycled views may come from child rows, so group rows reset the padding to zero.
			convertView.setPadding(0, 0, 0, 0);
			if (canExpand) {
				convertView.setBackgroundResource(R.drawable.selector_list_ui_item_ap_group_parent);
				ssidTextView.setCompoundDrawablesWithIntrinsicBounds(
						isExpanded ? R.drawable.png_expander_maximized
								: R.drawable.png_expander_minimized, 0, 0, 0);
			} else {
				convertView.setBackgroundResource(0);
				ssidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		// A null or empty SSID shows the strUnknown text.
		if (ap.ssid == null || ap.ssid.length() == 0) {
			ssidTextView.setText(HotspotApplication.getContext().getString(R.string.strUnknown));
		} else {
			ssidTextView.setText(ap.ssid);
		}
		// findViewById gives null when the inflated row has no BSSID view, so the BSSID is only
		// written when that view exists.
		if (bssidTextView != null) {
			if (ap.bssid == null || ap.bssid.length() == 0) {
				bssidTextView.setText(HotspotApplication.getContext()
						.getString(R.string.strUnknown));
			} else {
				bssidTextView.setText(ap.bssid);
			}
		}
		final TextView channelLabel = (TextView) convertView
				.findViewById(R.id.dlgListUi_LabelChannelNumber);
		final TextView frequencyLabel = (TextView) convertView
				.findViewById(R.id.dlgListUi_LabelFrequency);
		// An expandable group row whose frequency is 0xFFFFFFFF (-1 as an int) shows "..." and an
		// empty frequency instead of a channel.
		if (!isChild && canExpand && ap.frequency == 0xFFFFFFFF) {
			channelLabel.setText("...");
			frequencyLabel.setText("");
		} else {
			// A channel of 0 from absChannelForFrequency is shown as the strUnknown text.
			final int ch = WifiChannel.absChannelForFrequency(ap.frequency);
			channelLabel.setText(ch == 0 ? HotspotApplication.getContext().getString(
					R.string.strUnknown) : String.valueOf(ch));
			frequencyLabel.setVisibility(View.VISIBLE);
			frequencyLabel.setText(ap.frequency + " MHz");
		}
		final SignalStrengthView ssView = (SignalStrengthView) convertView
				.findViewById(R.id.dlgListUi_SignalStrengthView);
		// For -70 dBm the strength is (-70 + 100) * 100 / 60 = 50; any level above -40 counts as
		// -40 and gives 100.
		ssView.setText(ap.level + " dBm");
		// maps -100..-40 dBm onto 0..100 percent
		ssView.setStrength((Math.min(ap.level, -40) + 100) * 100 / 60);
		// calculateSignalLevel with colors.length + 1 levels returns 0..colors.length, so minus
		// one, clamped at 0, indexes colors; with 5 colors, levels 0 and 1 both pick index 0.
		final int colorIndex = Math.max(
				0,
				WifiManager.calculateSignalLevel(ap.level, GradientColors.colors.length + 1) - 1);
		convertView.findViewById(R.id.dlgListUi_LabelAdHoc).setVisibility(
				ap.adHoc ? View.VISIBLE : View.GONE);
		final ImageView encryptionImageView = (ImageView) convertView
				.findViewById(R.id.dlgListUi_ImageViewEncryption);
		encryptionImageView.setColorFilter(GradientColors.colors[colorIndex]);
		encryptionImageView
				.setImageResource(ap.wep || ap.wpa || ap.wpa2 ? R.drawable.png_wifilevel_locked
						: R.drawable.png_wifilevel);

		// The full setting shows the raw capabilities string; otherwise a short summary is built.
		if (AppSettings.showFullEncryption) {
			((TextView) convertView.findViewById(R.id.dlgListUi_LabelCapabilities))
					.setText(ap.capabilities);
		} else {
			// Names join with "+" and WPS with ",", e.g. WPA, WPA2 and WPS give "WPA+WPA2,WPS"; no
			// flags give an empty string.
			String encryption = "";
			if (ap.wep) {
				encryption += "WEP";
			}
			encryption += ap.wpa ? (encryption.length() > 0 ? "+WPA" : "WPA") : "";
			encryption += ap.wpa2 ? (encryption.length() > 0 ? "+WPA2" : "WPA2") : "";
			encryption += ap.wps ? (encryption.length() > 0 ? ",WPS" : "WPS") : "";
			((TextView) convertView.findViewById(R.id.dlgListUi_LabelCapabilities)).setText(encryption);
		}
		return convertView;
	}

	AccessPointListAdapter() {
	}

	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		// Returns null when the list or the group's items are null.
		if (NetworkList.networks == null) {
			return null;
		}
		final ScanData sd = (ScanData) NetworkList.networks.get(groupPosition);
		if (sd.items == null) {
			return null;
		}
		return sd.items.get(childPosition);
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, final View convertView, final ViewGroup parent) {
		// isChild is true here, so the row is indented and has no expander.
		return bindView(convertView, (AccessPoint) ((ScanData) NetworkList.networks
				.get(groupPosition)).items.get(childPosition), true, false, false);
	}

	@Override
	public final int getChildrenCount(final int groupPosition) {
		final ArrayList<AccessPoint> items = ((ScanData) NetworkList.networks
				.get(groupPosition)).items;
		// A group with null items counts as having no children.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getGroup(final int groupPosition) {
		if (NetworkList.networks == null) {
			return null;
		}
		return NetworkList.networks.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return NetworkList.networks.size();
	}

	@Override
	public final long getGroupId(final int groupPosition) {
		// Ids are just positions, which change when the list is re-sorted, so hasStableIds reports
		// false.
		return groupPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded,
			final View convertView, final ViewGroup parent) {
		final ScanData sd = (ScanData) NetworkList.networks.get(groupPosition);
		// The group can expand only when it has at least one child item.
		return bindView(convertView, sd.accessPoint, false, isExpanded, sd.items != null
				&& sd.items.size() > 0);
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
