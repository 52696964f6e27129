/*
 * Builds a long-duration custom toast in the app's bold font and places it just above a given
 * view. makeText inflates the layout, fills the title and message according to the mode argument,
 * and sets the layout on the toast. Only after that does it call positionToast, which measures
 * toast.getView() to learn its height; the resulting offset goes to setGravity with top gravity
 * stretched to full width. The typeface sits in a static field that each makeText call reloads.
 */
package nl.vellalix.dartpro;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class FancyToast extends Toast {

	/**
	 * Values for makeText's checktoast argument; makeText compares against the literals 1 and 2,
	 * which match these starting values.
	 */
	public static int SAVECHECK = 1, CRICKET = 2;
	public static Typeface fLouisBold;

	public FancyToast(Context context) {
		super(context);
	}

	public static FancyToast makeText(Context context, String title, String message, View view, Window window, int checktoast) {
		FancyToast toast = new FancyToast(context);
		int myduration = Toast.LENGTH_LONG;
		toast.setDuration(myduration);
		// Loaded from assets on every call and stored statically.
		fLouisBold = Typeface.createFromAsset(context.getAssets(), "Louis-George-Cafe-Bold.ttf");
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.fancytoast_layout, null, false);

		TextView txttitle = (TextView) layout.findViewById(R.id.toast_text);
		TextView txtmessage = (TextView) layout.findViewById(R.id.toast_message);
		ImageView imageCheck = (ImageView) layout.findViewById(R.id.imageView1);
		
		txttitle.setTypeface(fLouisBold);
		txtmessage.setTypeface(fLouisBold);
		
		// Mode 1 shows title, message and image; mode 2 hides title and image and shows only the
		// message; any other value leaves the layout's own texts.
		if (checktoast == 1) {
			txttitle.setText(title);
			txtmessage.setText(message);
		} else if (checktoast == 2) {
			txttitle.setVisibility(View.GONE);
			txtmessage.setText(message);
			imageCheck.setVisibility(View.GONE);
		}

		toast.setView(layout);

		// Must follow setView, since positioning measures the toast's view.
		int ypos = positionToast(toast,view,window,context);

		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, ypos);

		return toast;
	}

	/**
	 * Returns a y offset that puts the toast's bottom at the view's top for CRBottomLayout, or at
	 * the view's vertical middle otherwise. Example: view top 800 in the window, frame top 50,
	 * toast height 120, view height 200 gives viewtop 750; for CRBottomLayout the result is 630,
	 * otherwise 630 + 100 = 730.
	 */
	public static int positionToast(Toast toast, View view, Window window, Context context) {
		
		Rect r = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(r);
		int[] coords = new int[2];
		view.getLocationInWindow(coords);
		// Converts the view's window y to a distance from the top of the visible display frame.
		int viewtop = coords[1] - r.top;
		DisplayMetrics displayMetrics = new DisplayMetrics();

		window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		// The toast view is not attached yet, so it is measured here against the screen size just
		// to obtain its height.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED);

		toast.getView().measure(widthMeasureSpec, heightMeasureSpec);
		int toastheight = toast.getView().getMeasuredHeight();
		
		int ypos=0;
		if(view.getId() == R.id.CRBottomLayout)
			ypos = (viewtop - toastheight);
		else
			ypos = (viewtop - toastheight + (view.getHeight()/2));
		
		// In full-screen mode the offset is raised by 24 dp on API 23 and later, or 25 dp before,
		// converted to pixels by Utils.dp2px.
		if(Utils.getFullScreen()){
			int val = Build.VERSION.SDK_INT >= 23 ? 24 : 25;
			ypos = (int)(ypos - Utils.dp2px(context.getResources(), val));
		}
		
		return ypos;
	}

}
