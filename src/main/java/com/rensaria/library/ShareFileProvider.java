/*
 * Subclasses the support-library FileProvider without changes, giving a separate provider class.
 */
package com.rensaria.library;

import android.support.v4.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
