package vu.de.gunni.hotspotscanner;

/**
 * Marker interface of the flavour's application class.
 */
public interface PaidApplication
{
}
