/*
 * Unchecked exception whose fixed message tells the user to log in first.
 */
package info.quanovan.funemo.util.excep;

public class LoginException extends RuntimeException{

    public LoginException() {
        super("请先登录!");
    }
}
