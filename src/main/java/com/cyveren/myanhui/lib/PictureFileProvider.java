/*
 * Adds nothing to FileProvider; all file-sharing behaviour is inherited.
 */
package com.cyveren.myanhui.lib;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
