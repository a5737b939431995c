package com.obvezo.app;

import com.obvezo.appbase.app.BaseActivity;

/**
 * The activity that hosts a fragment opened by class through Activities.startActivity. The
 * fragment and its arguments come in the intent (see BaseActivity.KEY_FRAGMENT_NAME); results
 * set with setResult go back to the caller's onActivityResult. CommonPanActivity (for screens
 * with an input pan) and CommonDialogActivity (for dialog-like screens) are its variants, which
 * differ by their declared window settings.
 */
public class CommonActivity extends BaseActivity {
}
