// Stand-in for the b4a runtime's layout loader, written from this project's calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.util.*;
import android.view.*;
import android.widget.TextView;

import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static DisplayMetrics metrics;
	private static float scale;

	public static class ViewWrapperAndAnchor {
		public final View view;

		public ViewWrapperAndAnchor(View view) {
			this.view = view;
		}
	}

	/** Inflates res/layout/name.xml into the activity and runs its designer script. */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String name, Activity activity) throws Exception {
		String pkg = activity.getPackageName();
		ViewGroup root = (ViewGroup) activity.getLayoutInflater().inflate(activity.getResources().getIdentifier(name, "layout", pkg), null);
		activity.setContentView(root);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			views.put(activity.getResources().getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(v));
		}
		metrics = activity.getResources().getDisplayMetrics();
		Class.forName(pkg + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, metrics.widthPixels, metrics.heightPixels, metrics.density);
		return views;
	}

	/** 320 x 430 dip is the reference screen. */
	public static void setScaleRate(double rate) {
		scale = (float) (1 + rate * ((metrics.widthPixels + metrics.heightPixels) / metrics.density / 750 - 1));
	}

	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor w : views.values()) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) w.view.getLayoutParams();
			lp.leftMargin *= scale;
			lp.topMargin *= scale;
			lp.width *= scale;
			lp.height *= scale;
			if (w.view instanceof TextView)
				((TextView) w.view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) w.view).getTextSize() * scale);
		}
	}
}
