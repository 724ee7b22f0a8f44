/*
 * Resolves the token refresh action, limited to the app's own package, against the app's manifest
 * under Robolectric. It checks that MyFirebaseInstanceIDService is the service that takes the
 * action; a null result means no service declares it.
 */
package com.dranolin.amoge.dranolin;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    @Test
    public void theTokenRefreshEventReachesTheService() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertNotNull("no service takes the event", service);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.serviceInfo.name);
    }
}
