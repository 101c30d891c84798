/*
 * Holds a fixed twenty-byte array that AdvertisingInitThread passes as the first argument when it
 * builds its a_2 object.
 */
package vu.de.gunni.hotspotscanner;

final class KeyData
{
	// placeholder salt for the license obfuscator
	final static byte[]	key	= new byte[]
		{ 
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
		};
}
