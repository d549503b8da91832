// Stand-in for sls.ssf.gmb, an obfuscated third-party ad SDK that can't be had here.
// BPRecorderMain calls a(Context) when it starts; this does nothing.
package sls.ssf;

import android.content.Context;

public class gmb {
	public static void a(Context context) {
	}
}
