/* Stand-in for the UC game SDK (cn.uc.gamesdk): the float button could not be created. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
	public UCFloatButtonCreateException(String message) {
		super(message);
	}
}
