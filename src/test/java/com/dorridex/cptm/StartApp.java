/*
 * Starts a stub service, builds MainActivity under Robolectric, and prints the stub's URL, the
 * home title and each grid cell's first non-empty text. The finally block stops the service even
 * when building the activity fails.
 */
package com.dorridex.cptm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorridex.cptm.ui.MainActivity;
import com.dorridex.stub.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start here: `mvn test -Dtest=StartApp` runs MainActivity on Robolectric and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ServiceStub service = ServiceStub.startAsAppService();
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			System.out.println("Service: " + service.url());
			System.out.println("Home: " + ((TextView) home.findViewById(R.id.systv)).getText());
			GridView grid = (GridView) home.findViewById(R.id.my_grid);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// Each cell view is built from the adapter with no view to recycle, then searched
				// for text.
				System.out.println("  [" + i + "] " + label(grid.getAdapter().getView(i, null, grid)));
			}
		} finally {
			service.stop();
		}
	}

	/**
	 * Depth-first in child order, it returns the first non-empty text under v, or "" when there is
	 * none. A TextView's own text is returned as is, even when empty, and the caller then moves on
	 * to the next child.
	 */
	private static String label(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = label(((ViewGroup) v).getChildAt(i));
				if (s.length() > 0) {
					return s;
				}
			}
		}
		return "";
	}
}
