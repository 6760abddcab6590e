/*
 * Reads the system build.prop file, in the device's system root directory, into a Properties
 * object.
 */
package com.account.book.quanzi.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
  private final Properties properties = new Properties();
  
  /**
   * The stream is closed even when load throws, and any IOException reaches the caller.
   */
  private BuildProperties() throws IOException {
	FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
	try {
	  properties.load(in);
	} finally {
	  in.close();
	}
  }
}
