/*
 * Shows the help layout with the navigation bar in help mode and the shared footer link.
 */
package com.mirodor.chessrules;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity implements Constants
{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.help);
			(NavigationBar.getInstance()).display(HELP_SCREEN, this);
			(Footer.getInstance()).displayFooter(this);
		}
}
