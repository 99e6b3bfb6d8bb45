package com.raldarix.goutrip;

import android.support.v4.app.FragmentActivity;

/**
 * @describe 主页面的基类，页面里的各个标签页都是support包里的Fragment
 */
public abstract class AbsMainActivity extends FragmentActivity {
}
