package com.cyveren.myanhui.etc;

import androidx.core.content.FileProvider;

/**
 * description ： Bugly 临时 给融云提供的 Provider
 */
public class RongImProvider extends FileProvider {
}
