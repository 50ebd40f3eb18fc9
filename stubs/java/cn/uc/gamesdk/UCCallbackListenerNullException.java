/* Stand-in for the UC game SDK (cn.uc.gamesdk): thrown when a call gets no listener. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
