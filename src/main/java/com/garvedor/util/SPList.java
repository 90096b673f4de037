/*
 * Converts a List to a string and back by Java object serialization wrapped in Base64 text, so a
 * list can be kept wherever only strings fit, such as SharedPreferences.
 */
package com.garvedor.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * stringToList reads only text produced by listToString, and every list element must be
 * Serializable or writing throws NotSerializableException, an IOException.
 */
public class SPList {
	/*********************** 序列化开始 ******************************/
	// Base64 序列化
	public static String listToString(List<?> list)
			throws IOException {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// 然后将得到的字符数据装载到ObjectOutputStream
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		// writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
		objectOutputStream.writeObject(list);
		// 最后，用Base64.encode将字节文件转换成Base64编码，保存在String中
		String listString = new String(Base64.encode(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

		// 关闭objectOutputStream
		objectOutputStream.close();
		return listString;
	}

	/********************** 序列化结束 *****************************/

	/**
	 * 反序列化
	 * 
	 * @param listString
	 *            序列化后的字符串
	 * @return List
	 * @throws StreamCorruptedException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 *             没有找到类异常
	 **/
	public static List<?> stringToList(String listString)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {
        // Base64.DEFAULT wraps encoded lines and the same flag on decode accepts them; malformed
        // Base64 makes decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(listString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // If the stored object is not a List, the cast throws ClassCastException, which is not
        // among the declared exceptions.
        List<?> list = (List<?>) objectInputStream.readObject();
        objectInputStream.close();

        return list;

	}

}
