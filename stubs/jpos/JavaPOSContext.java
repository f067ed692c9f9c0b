// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves.
package jpos;

import android.content.Context;

/** The one shared holder of the app's Context. */
public class JavaPOSContext {
	private static final JavaPOSContext instance = new JavaPOSContext();

	private Context context;

	public static JavaPOSContext getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
