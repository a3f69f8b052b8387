package com.valvinor.texas.component.webview;

import android.app.Activity;

/**
 * @description 游戏中Activity的基类
 */
public class ValvinorTexasActivity extends Activity {
}
