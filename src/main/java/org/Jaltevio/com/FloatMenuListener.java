package org.Jaltevio.com;

/**
 * Created once when the UC SDK's float button first calls back.
 */
public class FloatMenuListener {
}
