package com.obdevia.plugin;

import android.app.Activity;

// The app's main screen, opened by tapping an alarm's notification
public class MainActivity extends Activity {
}
