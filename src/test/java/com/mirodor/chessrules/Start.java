package com.mirodor.chessrules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The README's start: runs the app in its host, Robolectric, as Android would.
 * Starts the activity that the manifest names for MAIN/LAUNCHER and prints what its screen shows.
 * Left out of the plain test run; run it with: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Starts whichever class the manifest names. asSubclass throws if that class is no
		// Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		System.out.println(activity.getTitle() + " - " + info.name);
		// android.R.id.content is the parent of the layout that the activity set.
		print(activity.findViewById(android.R.id.content), "");
	}

	private void print(View view, String indent) {
		// Views that are not shown are skipped, and their children with them.
		if (view.getVisibility() != View.VISIBLE) return;
		// getResourceEntryName cannot name NO_ID, so views without an id print none.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String shown = "";
		// EditText is a TextView, so it must be tested first. Brackets mark editable text.
		if (view instanceof EditText) shown = " [" + ((EditText) view).getText() + "]";
		else if (view instanceof TextView) shown = " \"" + ((TextView) view).getText() + "\"";
		// A CompoundButton is also a TextView, so its state follows its text.
		if (view instanceof CompoundButton) shown += ((CompoundButton) view).isChecked() ? " (checked)" : " (unchecked)";
		System.out.println(indent + view.getClass().getSimpleName() + id + shown);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
