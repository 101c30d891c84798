/*
 * Holds a static regex and timestamp format used to parse CSV rows.
 */
package vu.de.gunni.hotspotscanner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

final class CsvLineFormat {
	/**
	 * Matches three text fields with optional quotes, two unsigned numbers, one signed number and
	 * a yyyy-MM-dd HH:mm:ss timestamp, split by comma or semicolon.
	 */
	static final Pattern CSV_LINE_PATTERN = Pattern
			.compile("^\"?([^\"]*)\"?[,;]\"?([^\"]*?)\"?[,;]\"?([^\"]*?)\"?[,;]([0-9]+)[,;]([0-9]+)[,;](-?[0-9]+)[,;]([0-9]{4}-[0-9]{2}-[0-9]{2}[ ]+[0-9]{2}:[0-9]{2}:[0-9]{2})$");
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.US);
	static final Date scratchDate = new Date();
}
