/*
 * Turns serializable objects and lists into Base64 text and back through Java object
 * serialization, so they can be kept as plain strings. Encoding writes the object into an
 * in-memory byte buffer, then Base64-encodes those bytes; decoding reverses both steps. Text from
 * list2String or obj2Str is meant to be read back by str2Obj or string2List.
 */
package com.drararel.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class SerializableUtil {

    /**
     * 将list转换为String
     *
     * @param list
     * @return
     */
    public static <E> String list2String(List<E> list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // 然后将得到的字符数据装载到ObjectOutputStream对象中
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        // writeObject 方法负责写入特定类的对象的状态
        oo.writeObject(list);
        // Base64.DEFAULT breaks long output into lines; decoding with DEFAULT accepts those line
        // breaks.
        String str = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT));
        oo.close();
        return str;
    }

    /**
     * 将对象obj转换为String
     *
     * @param obj
     * @return
     */
    public static String obj2Str(Object obj) throws IOException {
        // A null object becomes an empty string instead of a serialized null.
        if (obj == null) {
            return "";
        }
        // 实例化一个ByteArrayOutputStream对象
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        // 然后将得到的字符数据装载到ObjectOutputStream对象中
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        // writeObject 方法负责写入特定类的对象的状态
        oo.writeObject(obj);
        String str = new String(Base64.encode(bo.toByteArray(),
                Base64.DEFAULT));
        oo.close();
        return str;
    }

    /**
     * 将String转换为对象
     *
     * @param str
     * @return
     * @throws IOException
     * @throws StreamCorruptedException
     */
    public static Object str2Obj(String str) throws StreamCorruptedException,
            IOException {
        // 读取字节
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);

        // 字节数组输入流
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);

        // 反序列化对象
        ObjectInputStream oi = new ObjectInputStream(bi);
        try {
            // If the stored class is absent from this app, the trace is printed and null is
            // returned; stream or format errors still throw IOException.
            return oi.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将String转换为List
     *
     * @param str
     * @return
     * @throws IOException
     * @throws StreamCorruptedException
     */
    public static <E> List<E> string2List(String str)
            throws StreamCorruptedException, IOException {
        // 读取字节
        byte[] bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);

        // 字节数组输入流
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);

        // 反序列化对象
        ObjectInputStream oi = new ObjectInputStream(bi);
        // Stays null when the stored class cannot be found.
        List<E> list = null;
        try {
            // The cast is unchecked, so a wrong element type only fails later when an element is
            // used.
            list = (List<E>) oi.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }
}
