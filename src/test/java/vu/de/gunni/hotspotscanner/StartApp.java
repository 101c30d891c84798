package vu.de.gunni.hotspotscanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app, not a test: it plays only the Android host's part, under Robolectric.
 * It reads a scan file in the app's own snapshot CSV format (-Dscan, default
 * stubs/sample_scan.csv) as what the Wi-Fi radio sees, creates the application and the launcher
 * activity from the manifest, lets the main looper run so that the app scans and draws, and
 * writes a PNG of the window (-Dpng, default target/start.png). It asserts nothing.
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscan=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		List<ScanResult> seen = new ArrayList<ScanResult>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("scan", "stubs/sample_scan.csv")),
				StandardCharsets.UTF_8)) {
			Matcher m = CsvLineFormat.CSV_LINE_PATTERN.matcher(line.trim());
			if (m.matches()) {
				ScanResult r = new ScanResult();
				r.SSID = m.group(1);
				r.BSSID = m.group(2);
				r.capabilities = m.group(3);
				r.frequency = Integer.parseInt(m.group(4));
				r.level = Integer.parseInt(m.group(6));
				seen.add(r);
			}
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(seen);

		vu.de.gunni.hotspotscanner.free.MainActivity activity =
				Robolectric.buildActivity(vu.de.gunni.hotspotscanner.free.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		String png = System.getProperty("png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window of " + seen.size() + " access points written to " + png);
	}
}
