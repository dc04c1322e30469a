package com.mx.talbetia.lord.ui.activity;

/**
 * The home screen (outside this project); its title bar colour is shared by the other screens.
 */
public class HomeActivity extends BaseActivity {
	public static int TITLE_COLOR = 0xffe4393c;
}
