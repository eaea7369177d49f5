package com.briretix.student.lib.activity;

import android.app.Activity;

/**
 * The launcher screen, which WXEntryActivity closes into.
 */
public class Login extends Activity {
}
