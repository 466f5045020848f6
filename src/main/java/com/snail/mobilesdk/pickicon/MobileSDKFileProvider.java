package com.snail.mobilesdk.pickicon;

import androidx.core.content.FileProvider;

/**
 * MobileSDKFileProvider
 *
 */
public class MobileSDKFileProvider extends FileProvider {

}
