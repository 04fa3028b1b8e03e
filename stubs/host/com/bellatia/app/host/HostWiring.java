/*
 * Host wiring for Robolectric, used by the start command and the tests: it registers the contacts
 * stand-in, hands the SIP stand-in's binder to HomeSIP's bindService, starts the provisioning
 * stand-in and points the app's default server link at it. Robolectric's TabHost only records
 * tabs, so the wiring starts each tab's activity when its tab is shown, as Android's TabHost does.
 */
package com.bellatia.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.pm.IPackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TabHost;

import com.bellatia.app.server.AppStrings;
import com.bellatia.app.service.SipService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

public class HostWiring implements Application.ActivityLifecycleCallbacks {
	public static void install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
				Robolectric.setupService(SipService.class).onBind(null));
		// Tab activities start through ActivityThread, which needs a system context and a package
		// manager that answers the SDK sandbox check.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		IPackageManager packageManager = ReflectionHelpers.getField(app.getPackageManager(), "mPM");
		ReflectionHelpers.setField(app.getPackageManager(), "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] {IPackageManager.class}, (proxy, method, args) -> method.getName().equals("getSdkSandboxPackageName")
						? "com.android.sdksandbox" : method.invoke(packageManager, args)));
		app.registerActivityLifecycleCallbacks(new HostWiring());
		AppStrings.defaultOpxmlLink = ProvisioningServer.start();
	}

	@Override
	public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof TabActivity) {
			TabActivity tabs = (TabActivity) activity;
			TabHost tabHost = tabs.getTabHost();
			TabHost.OnTabChangeListener starter = tag -> tabs.getLocalActivityManager().startActivity(tag,
					Shadow.<ShadowTabHost.ShadowTabSpec>extract(Shadow.<ShadowTabHost>extract(tabHost).getSpecByTag(tag)).getContentAsIntent());
			tabHost.setOnTabChangedListener(starter);
			starter.onTabChanged(tabHost.getCurrentTabTag());
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
