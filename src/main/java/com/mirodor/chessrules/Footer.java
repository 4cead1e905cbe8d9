/*
 * Single shared instance that turns a screen's footer text view into a tappable link; call
 * displayFooter only after the activity has set a layout that contains tvUrl.
 */
package com.mirodor.chessrules;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class Footer {
	private static Footer footerInstance = null;
	private TextView tvUrl;
	
	protected Footer() {}

	public static Footer getInstance() {
		if (footerInstance == null) footerInstance = new Footer(); 
		return footerInstance;
	}
	
	public void displayFooter(Activity parent) {
		tvUrl = (TextView) parent.findViewById(R.id.tvUrl);
		String linkText = "<a href='https://www.exam-portal.example'>exam-portal.example</a>";
		tvUrl.setText(Html.fromHtml(linkText));
		// LinkMovementMethod makes the anchor from Html.fromHtml respond to taps.
		tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
