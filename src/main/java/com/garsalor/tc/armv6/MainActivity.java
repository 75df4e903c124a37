/*
 * Service with no behaviour; onBind returns null, so it cannot be bound.
 */
package com.garsalor.tc.armv6;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainActivity extends Service{

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
