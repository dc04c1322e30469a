package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

/**
 * The screens' common base.
 */
public class BaseActivity extends Activity {
}
