// Stand-in for RePlugin's PluginActivity base class: outside the RePlugin host a plug-in Activity
// is an ordinary Activity.
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

public class PluginActivity extends Activity {
}
