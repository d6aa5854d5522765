// Stand-in for the Baidu Frontia SDK (com.baidu.frontia): not the real SDK.
// FrontiaApplication is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
