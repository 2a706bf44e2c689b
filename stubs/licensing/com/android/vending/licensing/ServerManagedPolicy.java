// Stand-in for the licensing library's policy, which no registry serves: only the constructor
// Settings calls. It grants nothing.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
