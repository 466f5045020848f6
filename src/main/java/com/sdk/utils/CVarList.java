/*
 * Holds an ordered list of typed values (int, long, float, double, String) and converts it to and
 * from a compact little-endian byte layout: a four-byte element count, then for each element a
 * one-byte type tag followed by its payload. Values are appended with the add methods and read
 * back by zero-based position with typed getters that return a fallback on a miss, while the
 * private getData is one-based and is used only by the encoder. decodeByteArray rebuilds a list
 * from bytes, and encodeByteArray produces them, sizing the output in a first pass before writing
 * in a second.
 */
package com.sdk.utils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 变参类型参数
 */
public class CVarList
{
	/**
	 * These tags are written as single bytes by the encoder and matched against read bytes by
	 * decodeByteArray, so changing a value breaks data encoded with the old one.
	 */
	private static final int DATA_UNKNOWN = 0;
	private static final int INT_32  = 1;  //int 32位 4字节
	private static final int INT_64  = 2;  //long 64位  8字节.
	private static final int FLOAT_32  = 3;
	private static final int FLOAT_64  = 4;
	private static final int STRING  = 5;
	private List<Data> paramList = new ArrayList<Data>();
	/**
	 * Only the field that matches nType carries a value; the others keep their defaults.
	 */
	private class Data
	{
		private int nType;   //数据的类型（int/long/float/double/string）
		private int intValue;
		private long longValue;
		private float floatValue;
		private double doubleValue;
		private String stringValue;

		/**
		 * The no-argument form marks an empty slot; getData returns one for an out-of-range
		 * position.
		 */
		public Data()
		{
			nType = DATA_UNKNOWN;
			
		}
		
		public Data(int value)
		{
			nType = INT_32;
			intValue = value;
			
		}
		
		public Data(long value)
		{
			nType = INT_64;
			longValue = value;
			
		}
		
		public Data(float fvalue)
		{
			nType = FLOAT_32;
			floatValue = fvalue;
		}
		
		public Data(double dvalue)
		{
			nType = FLOAT_64;
			doubleValue = dvalue;
		}
		
		public Data(String svalue)
		{
			nType = STRING;
			stringValue = svalue;
		}
		
	}
	
	@Override
	public String toString()
	{
		int len = paramList.size();
		String ret = "\nparamList:\n";
		if ( len > 0 )
		{
			for (int ii = 0; ii < len; ++ii)
			{
				Data d = paramList.get(ii);
				ret += ( "\n[" + ii + "]=" );
				switch (d.nType)
				{
				case INT_32:
					ret += ("type:INT, data：" + d.intValue);
					break;
				case FLOAT_32:
					ret += ("type:FLOAT,  data" + d.floatValue);
					break;
				case INT_64:
					ret += ("type:LONG,  data" + d.longValue);
					break;
				case FLOAT_64:
					ret += ("type:DOUBLE,  data" + d.doubleValue);
					break;
				case STRING:
					ret += ("type:STRING,  data" + d.stringValue);
					break;
				}
				ret += ";";
			}
		}
		
		return ret;
	}
	
	
	public int getDataType(Data data)
	{
	    return data.nType;
	}

	public void toObjectArray()
	{
		paramList.toArray();
	}
	
	public int size()
	{
		return paramList.size();
	}
	
	public boolean addInt(int data)
	{
		Data d = new Data(data);
		paramList.add(d);
		return true;
	}
	
	public boolean addLong(long data)
	{
		Data d = new Data(data);
		paramList.add(d);
		return true;
	}
	
	public boolean addFloat(float data)
	{
		Data d = new Data(data);
		paramList.add(d);
		return true;
	}
	
	public boolean addDouble(double data)
	{
		Data d = new Data(data);
		paramList.add(d);
		return true;
	}
	
	public boolean addString(String data)
	{
		Data d = new Data(data);
		paramList.add(d);
		return true;
	}
	
	/**
	 * Positions are one-based here: order 1 is the first element, and 0 or anything above size
	 * yields an UNKNOWN Data rather than an exception.
	 */
	private Data getData(int order)
	{
		int len = paramList.size();
		if ( order > 0 && order <= len)
		{
			return paramList.get(order - 1);
		}else
		{
			return new Data();
		}
	}
	
	/**
	 * Zero-based, unlike getData; returns -1 when the index is out of range or the element is not
	 * an INT_32, so a stored -1 cannot be told apart from a miss.
	 */
	public int getInt(int order)
	{
		int len = paramList.size();
		if ( order >= 0 && order < len )
		{
			Data d = paramList.get(order);
			if (d.nType != INT_32)
			{
				return -1;
			}
			return d.intValue;
		}else
		{
			return -1;
		}
	}
	
	/**
	 * Returns 0 on a bad index or a non-INT_64 element; an int added with addInt is not widened
	 * and also yields 0.
	 */
	public long getLong(int order)
	{
		int len = paramList.size();
		if ( order >= 0 && order < len )
		{
			Data d = paramList.get(order);
			if (d.nType != INT_64)
			{
				return 0;
			}
			return d.longValue;
		}else
		{
			return 0;
		}
	}
	
	public float getFloat(int order)
	{
		int len = paramList.size();
		if ( order >= 0 && order < len )
		{
			Data d = paramList.get(order);
			if (d.nType != FLOAT_32)
			{
				return 0;
			}
			return d.floatValue;
		}else
		{
			return 0;
		}
	}
	
	public double getDouble(int order)
	{
		int len = paramList.size();
		if ( order >= 0 && order < len )
		{
			Data d = paramList.get(order);
			if (d.nType != FLOAT_64)
			{
				return 0;
			}
			return d.doubleValue;
		}else
		{
			return 0;
		}
	}
	
	/**
	 * Returns null on a bad index or a non-STRING element; a decoded zero-length string comes back
	 * as an empty string, not null.
	 */
	public String getString(int order)
	{
		int len = paramList.size();
		if ( order >= 0 && order < len )
		{
			Data d = paramList.get(order);
			if (d.nType != STRING)
			{
				return null;
			}
			return d.stringValue;
		}else
		{
			return null;
		}
	}

	public static CVarList decodeByteArray(byte[] cvarBuffer) throws IOException
	{
		int len = cvarBuffer.length;
		// Fewer than four bytes cannot hold the element count, so null is returned instead of an
		// empty list.
		if (len < 4)
		{
			return null;
		}

		CVarList cl = new CVarList();

		/////// extract binary

		// 拷贝参数二进制数据
		byte[] copyBuffer = new byte[len];
		System.arraycopy(cvarBuffer, 0, copyBuffer, 0, len);
		
		// 转换成ByteBuffer对象
		ByteBuffer byteb = ByteBuffer.wrap(copyBuffer);
		byteb = byteb.order(ByteOrder.LITTLE_ENDIAN);

		// 取出参数个数并设置byteb位移自動向前移动4个位置
		int index = 0;
		// Reads use absolute offsets tracked in index, so the buffer position never moves; a count
		// or length that runs past the array end makes ByteBuffer throw IndexOutOfBoundsException.
		int count = byteb.getInt(index);
		index += 4;

		for (int ii = 0; ii < count; ++ii)
		{
			// 取出参数类型并设置byteb位移自动向前移动1个位置
			byte dataType = byteb.get(index);
			index++;
			switch (dataType)
			{
			case INT_32: // 取出整型参数值并设置byteb位移自动向前移动4个位置
				int int_data = byteb.getInt(index);
				index += 4;
				cl.addInt(int_data);
				break;
			case FLOAT_32: // 取出浮点型参数值并设置byteb位移自动向前移动4个位置
				float float_data = byteb.getFloat(index);
				index += 4;
				cl.addFloat(float_data);
				break;
			case INT_64: // 取出长整型参数值并设置byteb位移自动向前移动8个位置
				long long_data = byteb.getLong(index);
				index += 8;
				cl.addLong(long_data);
				break;
			case FLOAT_64: // 取出双精度浮点型参数值并设置byteb位移自动向前移动8个位置
				double double_data = byteb.getDouble(index);
				index += 8;
				cl.addDouble(double_data);
				break;
			case STRING: // 取出字符串长度并设置byteb位移自动向前移动4个位置
				int str_len = byteb.getInt(index);
				index += 4;
				// A negative length adds nothing and leaves index just after the length field.
				if (str_len > 0)
				{ 	//取出字符串参数值
					byte[] bytechars = new byte[str_len];
					{ 
						int jj = index, kk = 0;  
						for (; jj < index + str_len;)
						{
							bytechars[kk++] = byteb.get(jj); // 取出第jj坐标的字符值
							jj++;
						}
						index = jj;
					}
					//根据UTF-8规则解码字符串参数值
					cl.addString(new String(bytechars, Charset.forName("UTF-8")));
				} else if (str_len == 0)
				{ 	//空字符串数据，直接把空字符串添加即可
					cl.addString("");
				}
				break;
			// An unrecognized tag adds nothing and consumes only its tag byte.
			case DATA_UNKNOWN: // 未知类型字段，不做处理
				break;
			default: // 不是预定义数据类型，不做处理
				break;
			}
		}
		return cl;
	}

	public static byte[] encodeByteArray(CVarList cl) throws Exception
	{
		if ( cl == null )
		{
			return null;
		}
			
		
		int paramCount = cl.size();
		// An empty list encodes to null rather than to a four-byte zero count, so it does not
		// round-trip to an empty decoded list.
		if ( paramCount <= 0 )
		{
			return null;
		}
		
		/////// encode binary
	    /////// 首先计算参数二进制数据占用空间大小（paramCount(4字节) + type + data）
		int binaryLen = 4;
		// The first pass sizes the output: 5 bytes for an int or float (tag plus value), 9 for a
		// long or double, and 5 plus the UTF-8 length for a string; for example, addInt(7) then
		// addString("ab") gives 4 + 5 + 5 + 2 = 16 bytes.
		for ( int ii = 0; ii < paramCount; ++ii)
		{		
			Data d = cl.getData(ii + 1);
			switch (d.nType)
			{
			case INT_32:
			case FLOAT_32:
				binaryLen += 5;             
				break;
			case INT_64:
			case FLOAT_64:
				binaryLen += 9;
				break;
			case STRING:
				// A null string is replaced by "" in the stored element itself, so encoding
				// changes the list and both passes see the same byte length.
				if ( d.stringValue == null ) 
				{
					d.stringValue = "";
				}
				byte[] bb = d.stringValue.getBytes(Charset.forName("UTF-8"));		
				binaryLen += 5 + bb.length;
				break;
			default:
				break;
			}
		}

		// 写参数二进制数据(binaryBuffer)
		ByteBuffer binaryBuffer = ByteBuffer.allocate(binaryLen);
		binaryBuffer = binaryBuffer.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer)binaryBuffer).clear();

		// 写入参数个数并设置binaryBuffer当前写入位置自动向前移动四个位置
		binaryBuffer.putInt(paramCount);

		for ( int ii = 0; ii < paramCount; ++ii )
		{
			Data d = cl.getData(ii + 1);
			switch (d.nType)
			{
			case INT_32:  //写入整型
				binaryBuffer.put((byte) INT_32); //写入参数类型
				binaryBuffer.putInt(d.intValue); //写入int参数值
				break;
			case INT_64:  //写入长整型
				binaryBuffer.put((byte) INT_64);//写入参数类型
				binaryBuffer.putLong(d.longValue);//写入long参数值
				break;
			case FLOAT_32://写入浮点型
				binaryBuffer.put((byte) FLOAT_32);//写入参数类型
				binaryBuffer.putFloat(d.floatValue); //写入float参数值
				break;
			case FLOAT_64://写入双精度浮点型
				binaryBuffer.put((byte) FLOAT_64);//写入参数类型
				binaryBuffer.putDouble(d.doubleValue); //写入double参数值
				break;
			case STRING:
				binaryBuffer.put((byte) STRING); //写入参数类型
				if ( d.stringValue == null ) 
				{
					d.stringValue = "";
				}
				byte[] bb = d.stringValue.getBytes(Charset.forName("UTF-8"));
				int len = bb.length;
				binaryBuffer.putInt(len);
				for ( int jj = 0; jj < len; ++jj)
				{
					binaryBuffer.put(bb[jj]);
				}
				break;
			default:
				break;
			}
		}

		((Buffer)binaryBuffer).flip();
		
		// binaryLen matches exactly what the second pass wrote, so the flipped buffer holds
		// precisely binaryLen bytes to copy out.
		byte[] ret_byte = new byte[binaryLen];
		binaryBuffer.get(ret_byte,0,binaryLen);
		return ret_byte;
	}
}
