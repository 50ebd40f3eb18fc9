package org.Jaltevio.com;

/**
 * Created once when the player confirms leaving through the UC SDK's exit prompt.
 */
public class ExitListener {
}
