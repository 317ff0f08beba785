/*
 * Empty FileProvider subclass; all content URI handling comes from FileProvider.
 */
package com.dalrafen.smartkitchen.utils;

import androidx.core.content.FileProvider;

public class ImageFileProvider extends FileProvider {
}
