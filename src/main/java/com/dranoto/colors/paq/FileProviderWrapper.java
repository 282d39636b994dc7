/*
 * Inherits FileProvider unchanged and adds no behaviour of its own.
 */
package com.dranoto.colors.paq;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
