/* Stand-in for the UC game SDK (cn.uc.gamesdk), a sign-in service that is not served here. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
