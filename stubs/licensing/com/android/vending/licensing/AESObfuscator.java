// Stand-in for the licensing library's obfuscator, which no registry serves: only the
// constructor Settings calls. It stores and decodes nothing.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
