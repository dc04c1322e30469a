package com.mx.talbetia.lord.ui.activity;

/**
 * The goods list of a category, opened with the extras "name", "from" and "cid"; only the
 * target of the category browser's intents here.
 */
public class CommonGoodsListActivity extends BaseActivity {
}
