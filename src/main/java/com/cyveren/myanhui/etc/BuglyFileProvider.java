package com.cyveren.myanhui.etc;

import androidx.core.content.FileProvider;

/**
 * description ： Bugly 临时 Provider
 */
public class BuglyFileProvider extends FileProvider {
}
