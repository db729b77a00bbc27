package com.prirefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConvRomanosTest {

	@Test
	public void launcherIntentOpensMainScreen() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		assertEquals(ConvRomanos.class.getName(), found.get(0).activityInfo.name);

		ConvRomanos activity = Robolectric.buildActivity(ConvRomanos.class,
				launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).setup().get();
		for (int id : new int[] {R.id.TextView_EntraRomano, R.id.TextView_EntraEntero}) {
			assertTrue(activity.findViewById(id) instanceof TextView);
		}
		for (int id : new int[] {R.id.ImageButton_Porta_Romano, R.id.ImageButton_Porta_Entero,
				R.id.ImageButton_Salir_Principal, R.id.ImageView_titulo}) {
			View v = activity.findViewById(id);
			assertTrue(v instanceof ImageButton && v.isShown());
		}
	}
}
