/*
 * Writes the object into an in-memory byte array with ObjectOutputStream and reads it straight
 * back. The copy shares no reachable objects with the input, and transient fields come back with
 * default values.
 */
package cn.dordanor.manystores.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies through Java serialization, so every object reached must be Serializable.
 */
public class CloneUtils {

	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T clone(T obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			// Closing flushes the buffered block data into bytes; reading before that could see a
			// cut-off stream.
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
					bytes.toByteArray()));
			T copy = (T) in.readObject();
			in.close();
			return copy;
		} catch (IOException e) {
			// Checked failures, including NotSerializableException for a member that cannot be
			// serialized, surface as an unchecked exception.
			throw new IllegalStateException("Cannot copy " + obj, e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Cannot copy " + obj, e);
		}
	}
}
