// Stand-in for the licensing library's checker, which no registry serves. There is no licence
// server here: every check is refused.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// The library's checker asks a licence server and may call allow; this one always calls
		// dontAllow, at once.
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
