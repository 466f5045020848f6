/*
 * Parses INI-style text into a map from section name to Properties, reading from either the app's
 * assets or a file path, and answers lookups by section and key.
 */
package com.sdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class IniReader
{
		protected HashMap<String, Properties> sections = new HashMap<String, Properties>();
		private transient String currentSection;
		private transient Properties current;
		
		public IniReader(Context context, String filename, boolean read_from_assets) throws IOException
		{
			BufferedReader reader = null;
			if ( read_from_assets )
			{
			
				reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
				  
			}else
			{
				reader = new BufferedReader(new FileReader(filename));
			}
			try {
				read(reader);
			} finally {
				reader.close();
			}
		}
		
		/**
		 * 读取ini文件
		 */
		protected void read(BufferedReader reader) throws IOException
		{
			//读取每一行
			String line;
			while ((line = reader.readLine()) != null)
			{
				parseLine(line);
			}
		}
		
		/**
		 * 解析ini文件
		 */
		private void parseLine(String line)
		{
			line = line.trim();
			//匹配[key]
			if (line.matches("\\[.*\\]"))
			{
				//获取key
				this.currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
				//新建Properties
				current = new Properties();
				// A repeated section header replaces the earlier one, discarding its keys.
				sections.put(currentSection, current);
			} else if (line.matches(".*=.*")) //匹配=
			{
				// Key lines before the first section header are ignored.
				if ( current != null )
				{
				    // Splitting at the first '=' keeps any later '=' characters in the value, so
				    // "a=b=c" stores key a with value "b=c".
				    int i = line.indexOf('=');
				    String name = line.substring(0, i).trim();
				    String value = line.substring(i + 1).trim();
				    current.setProperty(name, value);
				}
			}
		}

		/**
		 * 获取值
		 */
		public String getValue(String section, String name)
		{
			Properties p = sections.get(section);
			if (p == null)
			{
				// A missing section and a missing key both return null.
				return null;
			}
			return p.getProperty(name);
		}
}
